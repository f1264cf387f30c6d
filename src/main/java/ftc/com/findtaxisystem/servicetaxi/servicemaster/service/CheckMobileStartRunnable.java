/*
 * Prepares the screen when the check-mobile request starts. The tabs are locked so the user cannot
 * switch services, and a connecting bar with a button labelled for cancelling the trip is shown.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.ServiceTabsHelper;

class CheckMobileStartRunnable implements Runnable {
    final CheckMobileCallback callback;
    CheckMobileStartRunnable(CheckMobileCallback checkMobileCallback) {
        this.callback = checkMobileCallback;
    }

    @Override
    public void run() {

        ServiceTabsHelper.disable(callback.fragment.tabsService);
        callback.fragment.messageBar.showPinJumpWithButton(callback.fragment.getString(R.string.connect_to_server), callback.fragment.getString(R.string.cancel_trip), v -> { });
        callback.fragment.messageBar.show();
    }
}
