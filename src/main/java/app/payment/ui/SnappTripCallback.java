/*
 * Follows one Snapp trip, identified by tripId, from the tracking state to an active ride in
 * ServiceStatusFragment. onStart disables tabs and shows a tracking bar whose cancel button
 * cancels this trip. handleSnappResponse picks one of three outcomes: a no-active-ride message,
 * waiting through waitForSnappLogin while the started ride has current_state 1, or storing the
 * response, showing the ride and updating the credit status. Errors other than "401" and the retry
 * button both reload the active ride.
 */
package app.payment.ui;

import app.helpers.TabLayoutHelper;

import android.view.View;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;

class SnappTripCallback implements BaseResponseNetwork {
    final ServiceStatusFragment fragment;
    /**
     * The trip id is captured when the callback is built and is passed to the cancel action.
     */
    final String tripId;

    SnappTripCallback(ServiceStatusFragment fragment, String tripId) {
        this.fragment = fragment;
        this.tripId = tripId;
    }

    @Override
    public void onError(String error) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(() -> handleError(error));
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(this::showInternetErrorBar);
    }

    @Override
    public void onExpireToken() {
        // An expired token is forwarded to NetworkCallbacks.notifyFinish with this callback.
        NetworkCallbacks.notifyFinish(this);
    }

    @Override
    public void onFinish() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(this::hideProgress);
    }

    @Override
    public void onNoData(String s) {
        NetworkCallbacks.notifyErrorMessage(this, s);
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(() -> showLoadingAndRetry(tripId));
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes a SnappTripResponse2; any other type throws ClassCastException.
        onSnappResponse((SnappTripResponse2) response);
    }

    private void handleError(String error) {
        // Any error text that contains "401" runs the Snapp login check; every other error reloads
        // the active ride without showing a message.
        if (error.contains("401"))
            fragment.checkSnappLogin();
        else
            fragment.loadSnappActiveRide();
    }

    private void resetRideOnClick(View v) {
        fragment.loadSnappActiveRide();
    }

    private void showInternetErrorBar() {
        fragment.messageBar.showMessageWithButton(fragment.getString(R.string.error_network_connection), fragment.getString(R.string.label_action_button_retry), this::resetRideOnClick);
    }

    private void hideProgress() {
        TabLayoutHelper.enableTabs(fragment.tabLayout);
    }

    private void retryOnClick(String tripId, View v) {
        // Cancels using the fragment's current hasSnappRide() value together with the captured
        // trip id.
        fragment.cancelSnappTrip(fragment.hasSnappRide(), tripId);
    }

    private void showLoadingAndRetry(String tripId) {
        TabLayoutHelper.disableTabs(fragment.tabLayout);
        // The cancel label here is a fixed Persian string rather than a string resource.
        fragment.messageBar.showPinJumpWithButton(fragment.getString(R.string.label_tracking_trip), "انصراف", (View v) -> retryOnClick(tripId, v));
    }

    private void openMainOnClick(View v) {
        ((MainActivityTaxi360) fragment.getActivity()).selectPage(0);
    }

    public void onSnappResponse(SnappTripResponse2 response) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> handleSnappResponse(response));
        }
    }

    private void handleSnappResponse(SnappTripResponse2 response) {
        try {
            // A null response, or data with neither a Snapp ride nor a started ride, is treated as
            // having no active ride.
            if (response == null || (response.getData() != null && response.getData().getSnapRide() == null && response.getData().getStartedRide() == null)) {
                fragment.messageBar.showMessageWithButton(fragment.getString(R.string.error_load_no_active_ride), fragment.getString(R.string.label_action_button_finish), this::openMainOnClick);
                fragment.messageBar.playNoTripAnimation();
            } else if (response.getData() != null && response.getData().getStartedRide() != null && response.getData().getStartedRide().getSnappRideInfo().getCurrent_state() == 1) {
                fragment.waitForSnappLogin(response.getData().getStartedRide().getSnappRideInfo().getRide_id(), 5000);
            } else {
                // Other responses, including ones where getData() is null, are stored on the
                // fragment and then shown, followed by the credit status update.
                fragment.snappResponse = response;
                fragment.messageBar.hide();
                fragment.showSnappActiveRide(response);
                fragment.updateSnappCreditStatus();
            }
        } catch (Exception e) {
            try {
                // After any exception, the same waitForSnappLogin call is tried once more; if the
                // chain still throws, for example because the started ride is missing, the error
                // is ignored.
                fragment.waitForSnappLogin(response.getData().getStartedRide().getSnappRideInfo().getRide_id(), 5000);
            } catch (Exception ignored) {}
        }
    }
}
