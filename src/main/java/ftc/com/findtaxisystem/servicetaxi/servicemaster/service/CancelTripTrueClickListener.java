/*
 * Click handler that resends the cancel request for the trip held by the task chain, always with
 * forced set to true.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.view.View;

class CancelTripTrueClickListener implements View.OnClickListener {
    final ShowLoadingTask task;

    CancelTripTrueClickListener(ShowLoadingTask task) {
        this.task = task;
    }
    @Override
    public void onClick(View v) {

        task.parent.task.fragment.cancelTripSnapp(true, task.parent.task.tripId);
    }
}
