/*
 * Runs on the UI thread after a connection error during translation. It hides the sort controls
 * and shows the connection error with a retry button that translates the same response data again.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.view.View;

import ftc.com.findtaxisystem.R;

class TrainRetryInternetRunnable implements Runnable {
    final TrainTranslateCallback callback;

    TrainRetryInternetRunnable(TrainTranslateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.setupSort(View.GONE);
        callback.fragment.messageBar.showMessageWithButton(callback.fragment.getString(R.string.error_net_connection),
                callback.fragment.getString(R.string.key_retry_try),
                new TrainRetryClickListener(this));
    }
}
