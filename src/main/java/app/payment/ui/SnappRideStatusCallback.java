/*
 * Handles the result of a ride-status request to the Snapp service and updates
 * ServiceStatusFragment. onStart and onFinish disable and re-enable the fragment's tabs, and
 * network failures surface as toasts. A successful result is cast to SnappTripResponse2 and
 * handled on the UI thread by handleRideStatus. Depending on the response, that method reloads the
 * active ride, shows a no-active-ride message, or shows the driver's location.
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
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;

class SnappRideStatusCallback implements BaseResponseNetwork {
    final ServiceStatusFragment fragment;

    SnappRideStatusCallback(ServiceStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String error) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(() -> handleError(error));
    }

    @Override
    public void onErrorInternetConnection() {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(this::showInternetError);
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
            fragment.getActivity().runOnUiThread(this::showProgress);
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes a SnappTripResponse2; any other type throws ClassCastException.
        onRideStatusResponse((SnappTripResponse2) response);
    }

    private void handleError(String error) {
        // contains matches "401" anywhere in the text, so "HTTP 401" also triggers the login
        // check, while every other error shows the generic request-error toast.
        if (error.contains("401"))
            fragment.checkSnappLogin();
        else
            ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.errot_request));
    }

    private void showInternetError() {
        ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.error_network_connection));
    }

    private void hideProgress() {
        TabLayoutHelper.enableTabs(fragment.tabLayout);
    }

    private void showProgress() {
        TabLayoutHelper.disableTabs(fragment.tabLayout);
    }

    /**
     * Assumes the host activity is MainActivityTaxi360 and switches it to page 0.
     */
    private void openMainOnClick(View v) {
        ((MainActivityTaxi360) fragment.getActivity()).selectPage(0);
    }

    public void onRideStatusResponse(SnappTripResponse2 response) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(() -> handleRideStatus(response));
    }

    private void handleRideStatus(SnappTripResponse2 response) {
        try {
            // A null response does not end tracking; it requests the active ride again.
            if (response == null) {
                fragment.loadSnappActiveRide();
            } else if (response.getData() != null && response.getData().getSnapRide() == null && response.getData().getStartedRide() == null) {
                // Both ride fields being null means there is no ride: the bottom sheet is hidden,
                // isHidden is set, and the finish button sends the user to the main page.
                fragment.isHidden = true;
                fragment.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                fragment.messageBar.showMessageWithButton(fragment.getString(R.string.label_snappp_no_active_ride), fragment.getString(R.string.label_action_button_finish), this::openMainOnClick);
                fragment.messageBar.playNoTripAnimation();
            } else {
                // This branch is also reached when getData() is null; that call then throws, and
                // the catch below shows the request-error toast.
                fragment.messageBar.hide();
                fragment.showSnappDriverLocation(response.getData().getSnapRide());
            }
        } catch (Exception e) {
            // Any exception from the response chain is logged under the tag "LogTx360" and
            // reported as a request error instead of crashing.
            Log.e("LogTx360", e.getMessage());
            ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.errot_request));
        }
    }
}
