/*
 * Shows an error message bar with a retry button when a trip-status request cannot reach the
 * network. The button's RetryClickListener starts the trip check again from the beginning.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;

class NoInternetTask implements Runnable {
    final TripResponseCallback callback;

    NoInternetTask(final TripResponseCallback tripResponseCallback) {
        this.callback = tripResponseCallback;

    }

    @Override
    public void run() {
        callback.task.fragment.messageBar.showMessageWithButton(callback.task.fragment.getString(R.string.error), callback.task.fragment.getString(R.string.retry), new RetryClickListener(NoInternetTask.this));
    }
}
