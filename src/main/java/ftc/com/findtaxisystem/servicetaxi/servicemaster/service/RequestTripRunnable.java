/*
 * Starts a trip check for the stored trip id through the fragment's tap30ServicesTaxiController,
 * and MakeTripCallback receives the result.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

class RequestTripRunnable implements Runnable {
    final FragmentRunningServiceMapIr fragment;
    final String tripId;

    RequestTripRunnable(FragmentRunningServiceMapIr fragment, String tripId) {
        this.fragment = fragment;
        this.tripId = tripId;
    }

    @Override
    public void run() {
        Boolean fastGo = false;
        // Any positive fragment id turns fastGo on; an id of 0 or below keeps it false.
        if (fragment.id > 0)
            fastGo = true;
        fragment.tap30ServicesTaxiController.checkTrip(fastGo, tripId, new MakeTripCallback(RequestTripRunnable.this));
    }
}
