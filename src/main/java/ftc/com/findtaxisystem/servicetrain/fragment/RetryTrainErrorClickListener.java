/*
 * Retry button for a failed translation; it runs translateTrainJson again on the same response
 * data that TrainTranslateCallback kept.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.view.View;

class RetryTrainErrorClickListener implements View.OnClickListener {
    final ShowTrainErrorRunnable runnable;

    RetryTrainErrorClickListener(ShowTrainErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.translateTrainJson(runnable.callback.data);
    }
}
