/*
 * Handles the result of polling a ride's status and updates the fragment's bottom sheet, message
 * bar and map on the UI thread. onStart disables the service tabs and onFinish enables them. On
 * success there are three outcomes. A null response reloads the status. A ride whose status is
 * CANCELED hides the sheet and shows the ride's own status text with a back button. Any other ride
 * hides the bar and draws the driver on the map. An expired token leads to checkTapAccount instead
 * of another poll.
 */
package app.payment.ui;

import app.helpers.TabLayoutHelper;
import app.helpers.ToastHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;

/**
 * Callback for trip status polling. Unlike the trip request, its errors only show toasts and leave
 * the message bar as it is.
 */
class TripServiceFragmentTap30StatusCallback implements BaseResponseNetwork {
    /**
     * The fragment whose sheet, message bar and tabs these callbacks change.
     */
    final TripServiceFragment fragment;

    TripServiceFragmentTap30StatusCallback(TripServiceFragment fragment) {
        this.fragment = fragment;
    }

    private void showErrorToast() {
        ToastHelper.showToast(
                fragment.getActivity(),
                fragment.getString(R.string.title_error)
        );
    }

    private void showNoInternetToast() {
        ToastHelper.showToast(
                fragment.getActivity(),
                fragment.getString(R.string.text_no_internet)
        );
    }

    /**
     * Sends the user to the account check instead of polling again.
     */
    private void onTokenExpired() {
        fragment.checkTapAccount();
    }

    private void hideLoading() {
        TabLayoutHelper.enableTabs(fragment.serviceTabs);
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null) {
            // Only the tabs are disabled. Unlike the trip request, a poll shows no waiting bar.
            fragment.getActivity().runOnUiThread(() ->
                    TabLayoutHelper.disableTabs(fragment.serviceTabs));
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be a Tap30MakeTripResponse or null. Any other type throws
        // ClassCastException here.
        dispatchStatus((Tap30MakeTripResponse) response);
    }

    public void dispatchStatus(final Tap30MakeTripResponse response) {
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(() -> {
            try {
                // A null status triggers an immediate reload rather than a delayed retry.
                if (response == null) {
                    fragment.loadTapTripStatus();
                } else if (response.getData().getRide().getStatus().contentEquals("CANCELED")) {
                    // The hidden flag is set before setState(STATE_HIDDEN) so that both change together when the
                    // trip is cancelled.
                    fragment.hidden = true;
                    fragment.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    // The text comes from the ride's own status info. If that info is null, the
                    // catch below shows the generic error toast.
                    fragment.messageBar.showMessageWithButton(
                            response.getData().getRide().getStatusInfo().getText(),
                            fragment.getString(R.string.text_back),
                            v -> fragment.getActivity().onBackPressed());
                    fragment.messageBar.playNoTripAnimation();
                } else {
                    // Any status other than CANCELED counts as a live ride. The bar is cleared and
                    // the driver is drawn from this response, with null as the second argument.
                    fragment.messageBar.hide();
                    fragment.showTapDriverOnMap(response, null);
                }
            } catch (Exception e) {
                // An exception in either branch, for example when data, ride or status is null,
                // ends in this generic error toast, and no new poll is started from here.
                ToastHelper.showToast(
                        fragment.getActivity(),
                        fragment.getString(R.string.title_error)
                );
            }
        });
    }

    @Override
    public void onError(String msg) {
        if (fragment.getActivity() != null) {
            // The error message is dropped, and only the generic error text is shown.
            fragment.getActivity().runOnUiThread(this::showErrorToast);
        }
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(this::showNoInternetToast);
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
            fragment.getActivity().runOnUiThread(this::onTokenExpired);
        }
    }

    @Override
    public void onFinish() {
        if (fragment.getActivity() != null) {
            // Re-enables the tabs disabled in onStart once the network layer reports the end of
            // the poll.
            fragment.getActivity().runOnUiThread(this::hideLoading);
        }
    }
}
