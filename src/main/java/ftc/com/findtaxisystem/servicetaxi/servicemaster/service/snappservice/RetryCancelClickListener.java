/*
 * Retry button for a cancel that failed on connection; it sends the cancel again through
 * cancelTripSnapp with the original fromUser flag.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import android.view.View;

class RetryCancelClickListener implements View.OnClickListener {
    final ConnectionErrorTask task;

    RetryCancelClickListener(ConnectionErrorTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.callback.fragment.cancelTripSnapp(task.callback.fromUser);
    }
}
