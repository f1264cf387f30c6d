/*
 * Handles a cancel request the server rejected, on the main thread. An error text containing "401"
 * asks for a new token with step 2 and the original fromUser flag. Any other error shows the text
 * with a retry button that resends the cancel.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import ftc.com.findtaxisystem.R;

class CancelErrorTask implements Runnable {
    final SnapCancelCallback callback;
    final String message;

    CancelErrorTask(SnapCancelCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        if (message.contains("401")) {
            callback.fragment.createReToken(2, callback.fromUser);
        } else {
            callback.fragment.messageBar.showMessageWithButton(message, callback.fragment.getString(R.string.retry),
                    new RetryCancelErrorClickListener(this));
        }
    }
}
