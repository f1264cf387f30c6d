/*
 * Runs on the UI thread when a trip-status request starts. It disables the service tabs so they
 * cannot be switched mid-request, then shows a waiting bar whose cancel button is handled by
 * CancelTripTrueClickListener.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.ServiceTabsHelper;

class ShowLoadingTask implements Runnable {
    final TripResponseCallback callback;

    ShowLoadingTask(final TripResponseCallback tripResponseCallback) {
        this.callback = tripResponseCallback;
    }

    @Override
    public void run() {
        ServiceTabsHelper.disable(callback.task.fragment.tabsService);
        String loadingMessage = callback.task.fragment.getString(R.string.please_wait);
        // The cancel label is a fixed literal, while the waiting text comes from a string
        // resource.
        String cancelMessage = "انصراف";
        callback.task.fragment.messageBar.showPinJump(loadingMessage, cancelMessage, new CancelTripTrueClickListener(ShowLoadingTask.this));
    }
}
