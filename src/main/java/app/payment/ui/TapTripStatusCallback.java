/*
 * Handles Tap30 ride-status results and updates ServiceStatusFragment's tabs, message bar and
 * bottom sheet. onStart and onFinish disable and re-enable the tabs, request and network errors
 * show toasts, and an expired token refreshes the active ride. handleStatus reloads the ride on a
 * null response, shows the server's status text when the ride is "CANCELED", and otherwise shows
 * the driver's location.
 */
package app.payment.ui;

import app.helpers.TabLayoutHelper;
import app.helpers.ToastHelper;

import android.util.Log;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;

class TapTripStatusCallback implements BaseResponseNetwork {
    final ServiceStatusFragment fragment;

    TapTripStatusCallback(ServiceStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String error) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(this::showErrorToast);
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(this::showInternetErrorToast);
    }

    @Override
    public void onExpireToken() {
        // An expired token refreshes the Tap active ride on the UI thread instead of forwarding to
        // NetworkCallbacks.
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
            fragment.getActivity().runOnUiThread(this::showProgress);
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes a Tap30MakeTripResponse; any other type throws ClassCastException.
        onStatusResponse((Tap30MakeTripResponse) response);
    }

    private void showErrorToast() {
        ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.errot_request));
    }

    private void showInternetErrorToast() {
        ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.error_network_connection));
    }

    private void openRoute() {
        fragment.refreshTapActiveRide();
    }

    private void hideProgress() {
        TabLayoutHelper.enableTabs(fragment.tabLayout);
    }

    private void showProgress() {
        TabLayoutHelper.disableTabs(fragment.tabLayout);
    }

    public void onStatusResponse(Tap30MakeTripResponse response) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(() -> handleStatus(response));
    }

    private void handleStatus(Tap30MakeTripResponse response) {
        try {
            // A null response requests the active ride again rather than ending tracking.
            if (response == null) {
                fragment.loadTapActiveRide();
            } else if (response.getData().getRide().getStatus().contentEquals("CANCELED")) {
                fragment.isHidden = true;
                fragment.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                // The message shown is the text the server sent in statusInfo, not a local string.
                fragment.messageBar.showMessageWithButton(response.getData().getRide().getStatusInfo().getText(), fragment.getString(R.string.label_action_button_finish), this::goBackOnClick);
                fragment.messageBar.playNoTripAnimation();
            } else {
                fragment.messageBar.hide();
                // The second argument of showTapDriverLocation is always null from this path.
                fragment.showTapDriverLocation(response, null);
            }
        } catch (Exception e) {
            // A null data, ride or status anywhere in the chain lands here and is logged under
            // "LogTx360" and reported as a request error.
            Log.e("LogTx360", e.getMessage());
            ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.errot_request));
        }
    }

    private void goBackOnClick(View v) {
        // This button goes back without checking the activity first, unlike the other callbacks.
        fragment.getActivity().onBackPressed();
    }
}
