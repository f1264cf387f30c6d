/*
 * Closes the hosting activity from the return button that ShowTrainListRunnable shows when the
 * translated list is null or empty.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final ShowTrainListRunnable runnable;

    FinishActivityClickListener(ShowTrainListRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.getActivity().finish();
    }
}
