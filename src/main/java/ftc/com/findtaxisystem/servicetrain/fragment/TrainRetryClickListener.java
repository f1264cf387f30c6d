/*
 * Retry button for a translation that failed for lack of connection; it reruns translateTrainJson
 * on the response data kept in TrainTranslateCallback.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.view.View;

class TrainRetryClickListener implements View.OnClickListener {
    final TrainRetryInternetRunnable runnable;

    TrainRetryClickListener(TrainRetryInternetRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.translateTrainJson(runnable.callback.data);
    }
}
