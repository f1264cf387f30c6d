/*
 * Handles a failed active-ride lookup. An error text containing "401" refreshes the token with
 * step 1, which then repeats the lookup; any other error repeats the lookup at once.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

class TripStatusErrorTask implements Runnable {
    final TripStatusCallback callback;
    final String message;

    TripStatusErrorTask(TripStatusCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        if (message.contains("401")) {
            callback.fragment.createReToken(1, null);
        } else {
            callback.fragment.firstCheckTrip();
        }
    }
}
