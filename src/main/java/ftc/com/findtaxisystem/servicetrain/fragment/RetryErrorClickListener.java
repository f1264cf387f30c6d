/*
 * Retries the service request stage after a general error, resending the same request data that
 * ServiceSearchCallback kept.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.view.View;

class RetryErrorClickListener implements View.OnClickListener {
    final ShowErrorRunnable runnable;

    RetryErrorClickListener(ShowErrorRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.requestService(runnable.callback.data);
    }
}
