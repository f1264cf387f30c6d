/*
 * Cancel button of the waiting bar shown while a trip is being requested; it follows the runnable
 * and callback back to the fragment and trip id, then cancels that trip.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.view.View;

class CancelTripTap30ClickListener implements View.OnClickListener {
    final MakeTripStartRunnable runnable;

    CancelTripTap30ClickListener(MakeTripStartRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onClick(View v) {

        runnable.callback.runnable.fragment.cancelTripTap30(runnable.callback.runnable.tripId);
    }
}
