/*
 * Handles the status request for another service's trip and updates ServiceStatusFragment to
 * match. Unlike the trip check, onStart only disables the tabs and shows no tracking bar, and a
 * lost connection produces a toast. Errors show a message bar: code 603 also hides the bottom
 * sheet and offers to go back, while other errors offer a retry through scheduleOtherServiceCheck.
 * A successful result goes to handleStatusResponse, which either shows the driver, only clears the
 * bar, or reloads the service status.
 */
package app.payment.ui;

import app.helpers.TabLayoutHelper;
import app.helpers.ToastHelper;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;

class OtherServiceStatusCallback implements BaseResponseNetwork {
    final ServiceStatusFragment fragment;

    OtherServiceStatusCallback(ServiceStatusFragment fragment) {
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
            fragment.getActivity().runOnUiThread(this::showErrorToast);
    }

    @Override
    public void onExpireToken() {
        // An expired token is forwarded to NetworkCallbacks.notifyFinish with this callback and
        // changes no views here.
        NetworkCallbacks.notifyFinish(this);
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
        // The cast assumes an OtherServiceCheckTripResponse; any other type throws
        // ClassCastException before the UI-thread check.
        onStatusResponse((OtherServiceCheckTripResponse) response);
    }

    private void goBackOnClick(View view) {
        if (fragment.getActivity() != null)
            fragment.getActivity().onBackPressed();
    }

    private void reloadOnClick(View view) {
        if (fragment.getActivity() != null)
            fragment.scheduleOtherServiceCheck(0);
    }

    private void handleError(String error) {
        // Only an error that is exactly "401" shows the session-expired toast with serviceName and
        // leaves the screen.
        if (error.contentEquals(String.valueOf(401))) {
            String message = String.format("%s %s %s", "کاربری شما در ", fragment.serviceName, "پایان یافته است ، مجدد وارد شوید");
            ToastHelper.showToast(fragment.getActivity(), message);
            fragment.getActivity().onBackPressed();
        } else {
            if (error.contentEquals(String.valueOf(603))) {
                error = fragment.getString(R.string.error_load_no_active_ride);
                // For 603 the fragment's isHidden flag is set and the bottom sheet is collapsed to
                // STATE_HIDDEN before the no-active-ride message, so nothing of a ride stays
                // visible.
                fragment.isHidden = true;
                fragment.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                fragment.messageBar.showMessageWithButton(error, fragment.getString(R.string.label_action_button_finish), this::goBackOnClick);
            } else {
                // Any other error text is shown as received, with a retry button that schedules a
                // new check with argument 0.
                fragment.messageBar.showMessageWithButton(error, fragment.getString(R.string.label_action_button_retry), this::reloadOnClick);
            }
        }
    }

    private void showErrorToast() {
        ToastHelper.showToast(fragment.getActivity(), fragment.getString(R.string.error_network_connection));
    }

    private void hideProgress() {
        TabLayoutHelper.enableTabs(fragment.tabLayout);
    }

    private void showProgress() {
        TabLayoutHelper.disableTabs(fragment.tabLayout);
    }

    public void onStatusResponse(OtherServiceCheckTripResponse response) {
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(() -> handleStatusResponse(response));
    }

    private void handleStatusResponse(OtherServiceCheckTripResponse response) {
        // Status 200 clears the bar and shows the driver.
        if (response != null && response.getStatus() == 200) {
            fragment.messageBar.hide();
            fragment.showOtherServiceDriver(response);
        } else if (response != null && response.getStatus() == 404) {
            // Status 404 only clears the bar and starts no further request.
            fragment.messageBar.hide();
        } else {
            // A null response or any other status, for example 500, falls back to reloading the
            // whole service status.
            fragment.loadServiceStatus();
        }
    }
}
