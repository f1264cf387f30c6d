/*
 * Re-enables the fragment's service tabs on the UI thread once a trip-status request finishes,
 * undoing ShowLoadingTask's disable.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.util.ServiceTabsHelper;

class HideLoadingTask implements Runnable {
    final TripResponseCallback callback;

    HideLoadingTask(final TripResponseCallback tripResponseCallback) {
        this.callback = tripResponseCallback;

    }

    @Override
    public void run() {
        ServiceTabsHelper.enable(callback.task.fragment.tabsService);
    }
}
