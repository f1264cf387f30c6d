/*
 * Shows a notification with a retry button when translating the train response fails. The retry
 * reruns only the translation, not the network request before it.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import ftc.com.findtaxisystem.R;

class ShowTrainErrorRunnable implements Runnable {
    final TrainTranslateCallback callback;

    ShowTrainErrorRunnable(TrainTranslateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.messageBar.showMessageWithButton(callback.fragment.getString(R.string.msg_notification),
                callback.fragment.getString(R.string.key_retry_try),
                new RetryTrainErrorClickListener(this));
    }
}
