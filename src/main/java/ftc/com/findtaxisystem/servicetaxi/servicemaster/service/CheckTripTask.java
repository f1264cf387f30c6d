/*
 * Runnable that asks the fragment's trip-status controller for the current trip and hands it a
 * TripResponseCallback, which sends every network event back to this task's fragment.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

class CheckTripTask implements Runnable {
    final FragmentRunningServiceMapIr fragment;
    final String token;

    CheckTripTask(final FragmentRunningServiceMapIr fragmentRunningServiceMapIr, String token) {
        this.fragment = fragmentRunningServiceMapIr;
        this.token = token;
    }

    @Override
    public void run() {
        fragment.snappServicesTaxiController.getTripStatus(new TripResponseCallback(CheckTripTask.this));
    }
}
