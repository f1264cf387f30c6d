/*
 * Button handler of the error bar in the check-mobile flow; pressing it calls cancelTripTap30 with
 * the trip id held by the callback.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.view.View;

class CheckMobileErrorClickListener implements View.OnClickListener {
    final CheckMobileErrorRunnable runnable;

    CheckMobileErrorClickListener(CheckMobileErrorRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onClick(View v) {

        runnable.callback.fragment.cancelTripTap30(runnable.callback.tripId);
    }
}
