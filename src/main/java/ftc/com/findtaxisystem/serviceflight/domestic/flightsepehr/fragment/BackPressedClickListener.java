/*
 * Click handler for the back button of the waiting message that ShowToolbarRunnable shows. A click
 * makes the fragment's activity handle a back press.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment;

import android.view.View;

class BackPressedClickListener implements View.OnClickListener {
    final ShowToolbarRunnable runnable;

    BackPressedClickListener(ShowToolbarRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.callback.fragment.getActivity().onBackPressed();
    }
}
