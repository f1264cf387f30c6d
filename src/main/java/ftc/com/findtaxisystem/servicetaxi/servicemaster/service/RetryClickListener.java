/*
 * Handles the no-connection bar's retry button by calling firstCheckTripSnapp on the fragment,
 * which runs the whole trip check again.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final NoInternetTask task;

    RetryClickListener(final NoInternetTask noInternetTask) {
        this.task = noInternetTask;
    }

    @Override
    public void onClick(View view) {
        task.callback.task.fragment.firstCheckTripSnapp();
    }
}
