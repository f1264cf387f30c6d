/*
 * Decides on the UI thread what the fragment shows for a trip-status reply. It can show an error
 * bar whose button returns to the main menu, ask for another check of a started ride whose state
 * is 1, or show the taxi details.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;

class HandleTripResponseTask implements Runnable {
    final TripResponseCallback callback;
    final SnappTripResponse2 response;

    HandleTripResponseTask(final TripResponseCallback tripResponseCallback, SnappTripResponse2 snappTripResponse2) {
        this.callback = tripResponseCallback;
        this.response = snappTripResponse2;
    }

    @Override
    public void run() {
        try {
            // The error bar is shown when there is no reply at all, or when the reply's data holds
            // neither a ride request nor a started ride.
            if (response == null || ((response.getData() != null && response.getData().getSnapRide() == null) && response.getData().getStartedRide() == null)) {

                callback.task.fragment.messageBar.showMessageWithButton(callback.task.fragment.getString(R.string.request_num_row_factor_has_error), callback.task.fragment.getString(R.string.ok), new OpenMenuClickListener(HandleTripResponseTask.this));
            } else if (response.getData() != null && response.getData().getStartedRide() != null && response.getData().getStartedRide().getSnappRideInfo().getCurrent_state() == 1) {

                // A started ride in state 1 is not shown yet. Instead the check is scheduled again
                // for the same ride id, with 5000 passed as the delay argument.
                callback.task.fragment.checkTripSnapp(response.getData().getStartedRide().getSnappRideInfo().getRide_id(), 5000);
            } else {
                // Any other reply first hides the message bar, then hands the whole reply to
                // showTaxiInfoSnapp.
                callback.task.fragment.messageBar.hide();
                callback.task.fragment.showTaxiInfoSnapp(response);
            }
        } catch (
                Exception e) {
            // If reading the reply throws, it still tries to check the started ride again. A
            // second exception is ignored, so the screen stays as it was.
            try {
                callback.task.fragment.checkTripSnapp(response.getData().getStartedRide().getSnappRideInfo().getRide_id(), 5000);
            } catch (Exception ex) {
            }
        }

    }
}
