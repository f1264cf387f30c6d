/*
 * Runs when a cancel request finishes and re-enables the service tabs that StartLoadingRunnable
 * disabled.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.util.ServiceTabsHelper;

class HideLoadingRunnable implements Runnable {
    final CancelTripCallback callback;

    HideLoadingRunnable(CancelTripCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ServiceTabsHelper.enable(callback.fragment.tabsService);
    }
}
