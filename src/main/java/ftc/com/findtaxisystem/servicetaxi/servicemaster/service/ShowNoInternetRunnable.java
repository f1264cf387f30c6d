/*
 * Shows the connection error bar when a cancel request cannot reach the server, with a retry
 * button that resends the same cancellation.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;

class ShowNoInternetRunnable implements Runnable {
    final CancelTripCallback callback;

    ShowNoInternetRunnable(CancelTripCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.messageBar.showMessageWithButton(callback.fragment.getString(R.string.err_internet_connection), callback.fragment.getString(R.string.retry), new RetryCancelClickListener(this));

    }
}
