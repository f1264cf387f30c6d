/*
 * Retry button of the no-connection bar after a failed cancellation; it resends cancelTripSnapp
 * with the same forced flag and trip id.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.view.View;

class RetryCancelClickListener implements View.OnClickListener {
    final ShowNoInternetRunnable runnable;

    RetryCancelClickListener(ShowNoInternetRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onClick(View v) {

        runnable.callback.fragment.cancelTripSnapp(runnable.callback.forced, runnable.callback.tripId);
    }
}
