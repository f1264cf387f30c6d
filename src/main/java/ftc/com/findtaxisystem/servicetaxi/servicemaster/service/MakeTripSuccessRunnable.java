/*
 * Handles a trip-check result on the UI thread, either checking again or replacing the waiting bar
 * with the taxi details.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;

class MakeTripSuccessRunnable implements Runnable {
    final MakeTripCallback callback;
    final Tap30MakeTripResponse response;

    MakeTripSuccessRunnable(MakeTripCallback callback, Tap30MakeTripResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {

        if (response == null) {
            // No trip yet: check again after a delay
            callback.runnable.fragment.checkTripTap30(callback.runnable.tripId, 5000);
        } else {
            // Hiding the bar ends the waiting display started by MakeTripStartRunnable.
            callback.runnable.fragment.messageBar.hide();
            callback.runnable.fragment.showTaxiInfoTap30(response);
        }

    }
}
