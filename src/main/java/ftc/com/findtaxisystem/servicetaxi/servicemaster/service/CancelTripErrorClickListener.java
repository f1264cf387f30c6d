/*
 * Retry action for the error bar shown after a failed cancellation; it resends the cancel request
 * with the original forced flag and trip id.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.view.View;

class CancelTripErrorClickListener implements View.OnClickListener {
    final CancelTripErrorRunnable runnable;

    CancelTripErrorClickListener(CancelTripErrorRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onClick(View v) {

        runnable.callback.fragment.cancelTripSnapp(runnable.callback.forced, runnable.callback.tripId);
    }
}
