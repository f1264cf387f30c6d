/*
 * Retry button for the connection error shown by RetryInternetRunnable; it reruns the service
 * request with the data kept in ServiceSearchCallback.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.view.View;

class RetryRequestClickListener implements View.OnClickListener {
    final RetryInternetRunnable runnable;

    RetryRequestClickListener(RetryInternetRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.requestService(runnable.callback.data);
    }
}
