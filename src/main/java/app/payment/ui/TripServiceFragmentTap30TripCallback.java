/*
 * Handles the result of requesting a new ride and drives the fragment on the UI thread. onStart
 * disables the service tabs and shows a waiting bar with a cancel button for tripId. A non-null
 * success is stored on the fragment and shown as the trip result, while a null success schedules a
 * ride check after 5 s. Errors and the retry button on the no-connection bar both fall back to
 * loadTapTripStatus. An expired token leads to checkTapAccount.
 */
package app.payment.ui;

import app.helpers.TabLayoutHelper;

import android.view.View;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;

/**
 * Callback for the trip request. Between onStart and onFinish the service tabs stay disabled, so
 * the user can't switch services mid-request.
 */
class TripServiceFragmentTap30TripCallback implements BaseResponseNetwork {
    final TripServiceFragment fragment;
    /**
     * Used both by the cancel button and by the delayed ride check after a null response.
     */
    final String tripId;

    TripServiceFragmentTap30TripCallback(TripServiceFragment fragment, String tripId) {
        this.fragment = fragment;
        this.tripId = tripId;
    }

    /**
     * The error text is ignored; any error falls back to a fresh status request.
     */
    private void handleError() {
        fragment.loadTapTripStatus();
    }

    /**
     * Listener for the retry button on the no-internet bar. The view argument is unused.
     */
    private void retryClick(View v) {
        fragment.loadTapTripStatus();
    }

    /**
     * Unlike the error path, which reloads at once, this waits until the user presses retry before
     * reloading the status.
     */
    private void showNoInternetDialog() {
        fragment.messageBar.showMessageWithButton(
                fragment.getString(R.string.text_no_internet),
                fragment.getString(R.string.text_retry),
                this::retryClick);
    }

    /**
     * An expired token leads to the account check, not to a status reload.
     */
    private void onTokenExpired() {
        fragment.checkTapAccount();
    }

    private void hideLoading() {
        TabLayoutHelper.enableTabs(fragment.serviceTabs);
    }

    /**
     * Each callback checks getActivity() for null so nothing touches a detached fragment.
     * runOnUiThread keeps view work on the main thread whichever thread the network layer calls
     * from.
     */
    @Override
    public void onStart() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> {
                TabLayoutHelper.disableTabs(fragment.serviceTabs);
                // The cancel action is bound to the tripId given at construction, not to any later
                // trip.
                fragment.messageBar.showPinJumpWithButton(
                        fragment.getString(R.string.title_waiting_driver_accept_your_request),
                        fragment.getString(R.string.text_cancel_trip),
                        v -> fragment.cancelTapTrip(tripId));
                fragment.messageBar.show();
            });
        }
    }

    /**
     * The response must be a Tap30MakeTripResponse or null. Any other type throws
     * ClassCastException before the activity check.
     */
    @Override
    public void onSuccess(Object response) {
        dispatchResponse((Tap30MakeTripResponse) response);
    }

    public void dispatchResponse(final Tap30MakeTripResponse response) {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(() -> {
            // A null response means no result yet, so the check is retried after 5000 ms (5 s)
            // instead of being shown.
            if (response == null) {
                fragment.scheduleTapRideCheck(tripId, 5000);
            } else {
                // The response is stored on the fragment before the result view is built from it.
                fragment.tapMakeTripResponse = response;
                fragment.messageBar.hide();
                fragment.showTapMakeTripResult(response);
            }
        });
    }

    @Override
    public void onError(String msg) {
        if (fragment.getActivity() != null) {
            // The message is not passed on, because handleError takes no argument.
            fragment.getActivity().runOnUiThread(this::handleError);
        }
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(this::showNoInternetDialog);
        }
    }

    @Override
    public void onNoData(String msg) {
        // No-data is forwarded unchanged to NetworkCallbacks.notifyErrorMessage, together with
        // this callback.
        NetworkCallbacks.notifyErrorMessage(this, msg);
    }

    @Override
    public void onExpireToken() {
        if (fragment.getActivity() != null) {
            // Posted to the UI thread because checkTapAccount is fragment work.
            fragment.getActivity().runOnUiThread(this::onTokenExpired);
        }
    }

    @Override
    public void onFinish() {
        if (fragment.getActivity() != null) {
            // Re-enables the tabs disabled in onStart, so the user can switch services again.
            fragment.getActivity().runOnUiThread(this::hideLoading);
        }
    }
}
