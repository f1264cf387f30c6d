/*
 * After a connection error on the active-ride lookup, repeats the lookup at once without waiting
 * or prompting.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

class TripStatusRetryTask implements Runnable {
    final TripStatusCallback callback;

    TripStatusRetryTask(TripStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.firstCheckTrip();
    }
}
