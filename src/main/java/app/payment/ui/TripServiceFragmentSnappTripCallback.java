/*
 * Handles the result of a request for the user's current ride and turns each network event into
 * fragment work on the UI thread. onStart disables the service tabs and shows a waiting bar whose
 * button cancels the trip for tripId, and onFinish enables the tabs again. A success falls into
 * one of three outcomes. With no trip, the user is offered a way back to the map. A started ride
 * still in state 1 is polled again after 5000 ms. Any other ride is stored on the fragment and
 * shown. Errors either reload the status or, when the message contains 401, go to the login check,
 * and a lost connection shows a bar with a retry button.
 */
package app.payment.ui;

import app.helpers.TabLayoutHelper;

import android.view.View;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;

/**
 * Callback for the trip request. Its onError and retry both lead back to loadSnappTripStatus, or
 * to a login check on a 401.
 */
class TripServiceFragmentSnappTripCallback implements BaseResponseNetwork {
    /**
     * The fragment whose views and methods every callback drives. Its views are touched only
     * inside runnables posted after a getActivity() null check.
     */
    final TripServiceFragment fragment;
    /**
     * Ride id that the cancel button in onStart passes to cancelSnappTrip. The retry and the
     * status poll do not use it.
     */
    final String tripId;

    TripServiceFragmentSnappTripCallback(TripServiceFragment fragment, String tripId) {
        this.fragment = fragment;
        this.tripId = tripId;
    }

    private void handleError(String msg) {
        // This is a substring match, so any message containing "401" sends the user to the login
        // check. msg must be non-null.
        if (msg.contains("401")) {
            fragment.checkSnappLogin();
        } else {
            fragment.loadSnappTripStatus();
        }
    }

    /**
     * Bound as the listener of the message-bar button. The view argument is unused, and each press
     * repeats the status request.
     */
    private void retryClick(View v) {
        fragment.loadSnappTripStatus();
    }

    private void showNoInternetDialog() {
        fragment.messageBar.showMessageWithButton(
                fragment.getString(R.string.text_no_internet),
                fragment.getString(R.string.text_retry),
                this::retryClick);
    }

    /**
     * Counterpart of the disableTabs call in onStart. It runs from onFinish.
     */
    private void hideLoading() {
        TabLayoutHelper.enableTabs(fragment.serviceTabs);
    }

    /**
     * The hosting activity must be a MainActivityTaxi360MapIr, or this cast throws. selectPage(0)
     * switches it to page 0.
     */
    private void openMainMap(View v) {
        ((MainActivityTaxi360MapIr) fragment.getActivity()).selectPage(0);
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null) {
            // The network layer may call from a background thread, so the tab and message-bar
            // changes are posted to the main thread.
            fragment.getActivity().runOnUiThread(() -> {
                TabLayoutHelper.disableTabs(fragment.serviceTabs);
                fragment.messageBar.showPinJumpWithButton(
                        fragment.getString(R.string.title_waiting_driver_accept_your_request),
                        "انصراف",
                        v -> fragment.cancelSnappTrip(fragment.hasActiveRide(), tripId));
            });
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The cast is unchecked, so a response of another type throws ClassCastException here,
        // before the activity check. A null response passes through and reaches the no-trip
        // branch.
        dispatchResponse((SnappTripResponse2) response);
    }

    public void dispatchResponse(final SnappTripResponse2 response) {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(() -> {
            // A null response, or data that holds neither a ride nor a started ride, is treated as
            // "no trip". When getData() itself is null, both checks below are false and the else
            // branch runs.
            try {
                if (response == null || (response.getData() != null
                        && response.getData().getSnapRide() == null
                        && response.getData().getStartedRide() == null)) {
                    fragment.messageBar.showMessageWithButton(
                            fragment.getString(R.string.text_trip_history),
                            fragment.getString(R.string.text_back),
                            this::openMainMap);
                    fragment.messageBar.playNoTripAnimation();
                } else if (response.getData() != null
                        && response.getData().getStartedRide() != null
                        && response.getData().getStartedRide().getSnappRideInfo().getCurrent_state() == 1) {
                    // A started ride whose state is 1 is not shown yet. Instead, the status of
                    // that ride id is checked again after 5000 ms (5 s).
                    fragment.scheduleSnappStatusCheck(
                            response.getData().getStartedRide().getSnappRideInfo().getRide_id(), 5000);
                } else {
                    // Stored before showSnappActiveRide runs, so later fragment code reads the
                    // same response that was shown.
                    fragment.snappTripResponse = response;
                    fragment.messageBar.hide();
                    fragment.showSnappActiveRide(response);
                    // The credit status is applied only after the active ride has been shown from
                    // the stored response.
                    fragment.applySnappCreditStatus();
                }
            } catch (Exception e) {
                // Any failure above falls back to another status check. If the ride id can't be
                // read either, the second exception is dropped and nothing more is scheduled.
                try {
                    fragment.scheduleSnappStatusCheck(
                            response.getData().getStartedRide().getSnappRideInfo().getRide_id(), 5000);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onError(String msg) {
        if (fragment.getActivity() != null) {
            // Posted to the UI thread because both outcomes of handleError start fragment work.
            fragment.getActivity().runOnUiThread(() -> handleError(msg));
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
        // No-data gets no handling of its own here. The message is forwarded, together with this
        // callback, to NetworkCallbacks.notifyErrorMessage.
        NetworkCallbacks.notifyErrorMessage(this, msg);
    }

    /**
     * Token expiry gets no separate handling here and is passed to NetworkCallbacks.notifyFinish.
     */
    @Override
    public void onExpireToken() {
        NetworkCallbacks.notifyFinish(this);
    }

    @Override
    public void onFinish() {
        // Re-enables the tabs disabled in onStart whenever the network layer reports the end of
        // the request.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(this::hideLoading);
        }
    }
}
