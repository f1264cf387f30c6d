/*
 * Shows the connection error bar for the check-mobile request. Its button carries the retry label
 * but runs CheckMobileCancelClickListener, which cancels the trip.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;

class CheckMobileNoInternetRunnable implements Runnable {
    final CheckMobileCallback callback;
    CheckMobileNoInternetRunnable(CheckMobileCallback checkMobileCallback) {
        this.callback = checkMobileCallback;
    }
    @Override
    public void run() {

        callback.fragment.messageBar.showMessageWithButton(callback.fragment.getString(R.string.err_internet_connection), callback.fragment.getString(R.string.retry), new CheckMobileCancelClickListener(CheckMobileNoInternetRunnable.this));

    }
}
