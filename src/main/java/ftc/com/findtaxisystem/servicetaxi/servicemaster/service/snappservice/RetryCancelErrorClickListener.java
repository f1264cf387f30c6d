/*
 * Retry button for a cancel the server rejected; it sends the cancel again through cancelTripSnapp
 * with the original fromUser flag.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import android.view.View;

class RetryCancelErrorClickListener implements View.OnClickListener {
    final CancelErrorTask task;

    RetryCancelErrorClickListener(CancelErrorTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.callback.fragment.cancelTripSnapp(task.callback.fromUser);
    }
}
