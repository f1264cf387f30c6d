/*
 * Retry button for a trip check that failed for lack of connection; it restarts the flow from
 * firstCheckTripTap30.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.view.View;

class RetryFirstCheckClickListener implements View.OnClickListener {
    final MakeTripNoInternetRunnable runnable;

    RetryFirstCheckClickListener(MakeTripNoInternetRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onClick(View v) {

        runnable.callback.runnable.fragment.firstCheckTripTap30();
    }
}
