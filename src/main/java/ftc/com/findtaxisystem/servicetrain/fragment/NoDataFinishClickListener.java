/*
 * Closes the hosting activity from the return button that ShowNoDataRunnable shows when the
 * translation stage reports no data.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.view.View;

class NoDataFinishClickListener implements View.OnClickListener {
    final ShowNoDataRunnable runnable;

    NoDataFinishClickListener(ShowNoDataRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.getActivity().finish();
    }
}
