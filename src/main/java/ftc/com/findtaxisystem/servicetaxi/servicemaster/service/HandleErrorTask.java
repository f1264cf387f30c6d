/*
 * Runs on the UI thread after a trip-status request fails, and picks how to recover from the error
 * text.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

class HandleErrorTask implements Runnable {
    final TripResponseCallback callback;
    final String message;

    HandleErrorTask(final TripResponseCallback tripResponseCallback, String message) {
        this.callback = tripResponseCallback;
        this.message = message;

    }

    @Override
    public void run() {
        // This is a plain substring test, so any message containing 401 anywhere renews the token.
        // Every other message restarts the trip check from the beginning.
        if (message.contains("401")) {
            //snapp token expire
            callback.task.fragment.createReToken();
        } else {
            callback.task.fragment.firstCheckTripSnapp();
        }
    }
}
