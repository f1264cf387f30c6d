/*
 * Follows one Tap30 trip, identified by tripId, until ServiceStatusFragment can show it. onStart
 * disables tabs and shows a tracking bar whose button cancels this trip, and onFinish enables the
 * tabs again. A successful result is stored and shown; a null result retries the status for the
 * same trip. An expired token refreshes the active ride, and any error reloads it.
 */
package app.payment.ui;

import app.helpers.TabLayoutHelper;

import android.view.View;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;

class TapTripCallback implements BaseResponseNetwork {
    final ServiceStatusFragment fragment;
    /**
     * The trip id is captured at construction and used for both cancel and retry.
     */
    final String tripId;

    TapTripCallback(ServiceStatusFragment fragment, String tripId) {
        this.fragment = fragment;
        this.tripId = tripId;
    }

    @Override
    public void onError(String error) {
        // The error text is not inspected; every error reloads the Tap active ride.
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(this::resetTrip);
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(this::showRetryBar);
    }

    @Override
    public void onExpireToken() {
        // Unlike the Snapp callbacks, an expired token is handled here by refreshing the active
        // ride on the UI thread.
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(this::openRoute);
    }

    @Override
    public void onFinish() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(this::hideProgress);
    }

    @Override
    public void onNoData(String s) {
        // An empty result is passed to NetworkCallbacks.notifyErrorMessage together with this
        // callback.
        NetworkCallbacks.notifyErrorMessage(this, s);
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(() -> showLoadingAndRetry(tripId));
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes a Tap30MakeTripResponse; any other type throws ClassCastException.
        onTripResponse((Tap30MakeTripResponse) response);
    }

    private void resetTrip() {
        fragment.loadTapActiveRide();
    }

    private void resetTripOnClick(View v) {
        fragment.loadTapActiveRide();
    }

    private void showRetryBar() {
        fragment.messageBar.showMessageWithButton(fragment.getString(R.string.error_network_connection), fragment.getString(R.string.label_action_button_retry), this::resetTripOnClick);
    }

    private void openRoute() {
        fragment.refreshTapActiveRide();
    }

    private void hideProgress() {
        TabLayoutHelper.enableTabs(fragment.tabLayout);
    }

    private void retryRequestOnClick(String tripId, View v) {
        // The button on the tracking bar cancels the trip with the captured id rather than
        // retrying the request.
        fragment.cancelTapTrip(tripId);
    }

    private void showLoadingAndRetry(String tripId) {
        TabLayoutHelper.disableTabs(fragment.tabLayout);
        fragment.messageBar.showPinJumpWithButton(fragment.getString(R.string.label_tracking_trip), fragment.getString(R.string.label_action_cancle_trip), (View v) -> retryRequestOnClick(tripId, v));
        fragment.messageBar.show();
    }

    public void onTripResponse(Tap30MakeTripResponse res) {
        if (fragment.getActivity() != null) {
            // The trip id is passed along so a null response can retry the same trip.
            fragment.getActivity().runOnUiThread(() -> handleTripResponse(res, tripId));
        }
    }

    private void handleTripResponse(Tap30MakeTripResponse res, String tripId) {
        // A null response retries the status for the same trip with 5000; any non-null response is
        // accepted without checking its content.
        if (res == null) {
            fragment.retryTapStatus(tripId, 5000);
        } else {
            // The response is stored on the fragment before the bar is hidden and the ride is
            // drawn.
            fragment.tapMakeResponse = res;
            fragment.messageBar.hide();
            fragment.showTapMakeRide(res);
        }
    }
}
