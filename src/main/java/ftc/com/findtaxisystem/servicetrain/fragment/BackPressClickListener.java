/*
 * Handles the back button on the service stage's loading message by passing a back press to the
 * fragment's hosting activity.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    final ShowLoadingRunnable runnable;

    BackPressClickListener(ShowLoadingRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.getActivity().onBackPressed();
    }
}
