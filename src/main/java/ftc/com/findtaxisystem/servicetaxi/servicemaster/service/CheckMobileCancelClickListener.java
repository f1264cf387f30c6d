/*
 * Button handler attached to the no-connection bar of the check-mobile flow; pressing it cancels
 * the stored trip through cancelTripTap30.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.view.View;

class CheckMobileCancelClickListener implements View.OnClickListener {
    final CheckMobileNoInternetRunnable runnable;

    CheckMobileCancelClickListener(CheckMobileNoInternetRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onClick(View v) {

        runnable.callback.fragment.cancelTripTap30(runnable.callback.tripId);
    }
}
