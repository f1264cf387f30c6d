/*
 * Ends the check-mobile flow on success by showing the trip-cancelled toast and leaving the screen
 * with the activity's back action.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.ToastUtil;

class CheckMobileSuccessRunnable implements Runnable {
    final CheckMobileCallback callback;

    CheckMobileSuccessRunnable(CheckMobileCallback checkMobileCallback) {
        this.callback = checkMobileCallback;
    }

    @Override
    public void run() {
        ToastUtil.show(callback.fragment.getActivity(), callback.fragment.getString(R.string.cancel_trip_successful));

            callback.fragment.getActivity().onBackPressed();
    }
}
