/*
 * Shows the connection error bar for the trip check. Its retry button runs
 * RetryFirstCheckClickListener, which starts the flow again through firstCheckTripTap30.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;

class MakeTripNoInternetRunnable implements Runnable {
    final MakeTripCallback callback;

    MakeTripNoInternetRunnable(MakeTripCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.runnable.fragment.messageBar.showMessageWithButton(callback.runnable.fragment.getString(R.string.err_internet_connection), callback.runnable.fragment.getString(R.string.retry),
                new RetryFirstCheckClickListener(MakeTripNoInternetRunnable.this));
    }
}
