/*
 * On any error from the trip check, it restarts the flow with firstCheckTripTap30 and shows no
 * message.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

class MakeTripErrorRunnable implements Runnable {
    final MakeTripCallback callback;

    MakeTripErrorRunnable(MakeTripCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.runnable.fragment.firstCheckTripTap30();
    }
}
