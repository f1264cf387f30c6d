/*
 * Reports a check-mobile error on the UI thread, either by renewing the token or by showing the
 * message with a button.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;

class CheckMobileErrorRunnable implements Runnable {
    final CheckMobileCallback callback;
    final String errorMessage;

    CheckMobileErrorRunnable(CheckMobileCallback callback, String error) {
        this.callback = callback;
        this.errorMessage = error;
    }
    @Override
    public void run() {

        // A message containing the text 401 leads to createReToken, and no bar is shown in that
        // case.
        if (errorMessage.contains("401")) {
            callback.fragment.createReToken();
        } else {
            callback.fragment.messageBar.showMessageWithButton(errorMessage, callback.fragment.getString(R.string.retry), new CheckMobileErrorClickListener(CheckMobileErrorRunnable.this));
        }

    }
}
