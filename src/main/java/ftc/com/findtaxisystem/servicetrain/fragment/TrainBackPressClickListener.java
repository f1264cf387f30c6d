/*
 * Back button on the translation stage's loading message; it passes a back press to the fragment's
 * hosting activity.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.view.View;

class TrainBackPressClickListener implements View.OnClickListener {
    final TrainShowLoadingRunnable runnable;

    TrainBackPressClickListener(TrainShowLoadingRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.getActivity().onBackPressed();
    }
}
