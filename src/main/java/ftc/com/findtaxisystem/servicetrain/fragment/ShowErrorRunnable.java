/*
 * Shows a notification with a retry button after the service request stage reports an error.
 * ServiceSearchCallback.onError posts it to the UI thread.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import ftc.com.findtaxisystem.R;

class ShowErrorRunnable implements Runnable {
    final ServiceSearchCallback callback;

    ShowErrorRunnable(ServiceSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.messageBar.showMessageWithButton(callback.fragment.getString(R.string.msg_notification),
                callback.fragment.getString(R.string.key_retry_try),
                new RetryErrorClickListener(this));
    }
}
