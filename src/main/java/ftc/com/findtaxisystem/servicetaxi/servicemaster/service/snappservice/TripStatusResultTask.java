/*
 * Decides, on the main thread, the next step after a lookup started by firstCheckTrip.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;

class TripStatusResultTask implements Runnable {
    final TripStatusCallback callback;
    final SnappTripResponse2 response;

    TripStatusResultTask(TripStatusCallback callback, SnappTripResponse2 response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // A null reply counts as no active ride, so a new trip is created.
            if (response == null) {
                callback.fragment.startTrip();
            } else if (response.getData() != null && response.getData().getStartedRide() != null
                    && response.getData().getStartedRide().getSnappRideInfo().getCurrent_state() == 1) {
                // A started ride whose current_state is 1 is polled again after 5000 ms through
                // checkTrip.
                callback.fragment.checkTrip(5000);
            } else if (response.getData() != null && response.getData().getSnapRide() != null) {
                // A reply with a ride is stored and marked as sent, and its payment status then
                // decides whether the activity finishes.
                callback.fragment.hasSentData = true;
                callback.fragment.snappTripResponse = response;
                callback.fragment.paymentStatus();
            } else {
                callback.fragment.checkTrip(5000);
            }
        } catch (Exception e) {
            // Any exception while reading the reply, such as a missing ride info inside a started
            // ride, falls back to polling.
            callback.fragment.checkTrip(5000);
        }
    }
}
