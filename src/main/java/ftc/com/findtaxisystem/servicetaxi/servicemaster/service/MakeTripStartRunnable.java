/*
 * Sets up the screen when the trip check begins. The tabs are disabled so the service cannot
 * change during the request, and a waiting bar offers a cancel button.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.ServiceTabsHelper;

class MakeTripStartRunnable implements Runnable {
    final MakeTripCallback callback;

    MakeTripStartRunnable(MakeTripCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        ServiceTabsHelper.disable(callback.runnable.fragment.tabsService);
        // The button's listener keeps this runnable so it can reach the trip id for
        // cancelTripTap30.
        callback.runnable.fragment.messageBar.showPinJumpWithButton(callback.runnable.fragment.getString(R.string.please_wait_limited), callback.runnable.fragment.getString(R.string.cancel_trip), new CancelTripTap30ClickListener(this));
        callback.runnable.fragment.messageBar.show();
    }
}
