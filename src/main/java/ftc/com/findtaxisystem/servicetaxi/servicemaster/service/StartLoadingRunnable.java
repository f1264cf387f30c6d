/*
 * Prepares the screen when a cancel request starts. The tabs are disabled, the bottom sheet is
 * hidden, and a connecting message is shown.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.ServiceTabsHelper;

class StartLoadingRunnable implements Runnable {

    final CancelTripCallback callback;
    StartLoadingRunnable(CancelTripCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ServiceTabsHelper.disable(callback.fragment.tabsService);
        callback.fragment.sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // showPinJump takes no button, so unlike the trip-check bar, this one offers no action
        // while the request runs.
        callback.fragment.messageBar.showPinJump(callback.fragment.getString(R.string.connect_to_server));
        callback.fragment.messageBar.show();
    }
}
