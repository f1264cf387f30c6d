/*
 * Shows a failed cancellation on the UI thread with a retry button, unless the error calls for a
 * fresh token.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;

class CancelTripErrorRunnable implements Runnable {
    final CancelTripCallback callback;
    final String errorMessage;

    CancelTripErrorRunnable(CancelTripCallback callback, String responseError) {
        this.callback = callback;
        this.errorMessage = responseError;
    }

    @Override
    public void run() {

        // Any message containing the text 401 makes the fragment request a new token instead of
        // offering a retry.
        if (errorMessage.contains("401")) {
            callback.fragment.createReToken();
        } else {
            callback.fragment.messageBar.showMessageWithButton(errorMessage, callback.fragment.getString(R.string.retry), new CancelTripErrorClickListener(this));
        }

    }
}
