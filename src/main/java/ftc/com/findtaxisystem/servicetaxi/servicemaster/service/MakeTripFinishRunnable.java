/*
 * Re-enables the service tabs once the trip check ends, whatever its outcome.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.util.ServiceTabsHelper;

class MakeTripFinishRunnable implements Runnable {
    final MakeTripCallback callback;


    MakeTripFinishRunnable(MakeTripCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ServiceTabsHelper.enable(callback.runnable.fragment.tabsService);
    }
}
