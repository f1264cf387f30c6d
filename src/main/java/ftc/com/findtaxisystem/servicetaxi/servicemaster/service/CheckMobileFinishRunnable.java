/*
 * Re-enables the service tabs when the check-mobile request ends, which undoes the disable done by
 * CheckMobileStartRunnable.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.util.ServiceTabsHelper;

class CheckMobileFinishRunnable implements Runnable {
    final CheckMobileCallback callback;
    CheckMobileFinishRunnable(CheckMobileCallback checkMobileCallback) {
        this.callback = checkMobileCallback;
    }
    @Override
    public void run() {
        ServiceTabsHelper.enable(callback.fragment.tabsService);
    }
}
