/*
 * Acts on a cancellation response on the UI thread. Status 200 confirms the cancellation with a
 * toast and leaves the screen through the back action, and any other response sends the
 * cancellation again.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapCancelTripResponse;
import ftc.com.findtaxisystem.util.ToastUtil;

class CancelTripSuccessRunnable implements Runnable {
    final CancelTripCallback callback;
    final SnapCancelTripResponse response;

    CancelTripSuccessRunnable(CancelTripCallback callback, SnapCancelTripResponse response) {
        this.callback = callback;
        this.response = response;
    }
    @Override
    public void run() {
        try {
            // The null check comes first, so a missing response falls through to the last branch
            // instead of throwing.
            if (response != null && response.getStatus() == 200) {
                ToastUtil.show(callback.fragment.getActivity(), callback.fragment.getString(R.string.cancel_trip_successful));
                callback.fragment.getActivity().onBackPressed();
            } else if (response != null && response.getStatus() == 1020) {
                // Status 1020 retries the cancellation with the forced flag set
                callback.fragment.cancelTripSnapp(true, callback.tripId);
            } else {
                // Any other status, or a null response, resends the request with forced set to
                // false; for example, a status of 500 lands here.
                callback.fragment.cancelTripSnapp(false, callback.tripId);
            }
        } catch (Exception e) {

        }
    }
}
