/*
 * Tracks another service's trip check for ServiceStatusFragment and turns each network callback
 * into changes to the fragment's message bar and tab layout. onStart and onFinish bracket the
 * request: tabs are disabled with a tracking bar, then enabled again. A successful result is cast
 * and passed to handleCheckResponse, which either keeps polling or stores the response and shows
 * the ride. Work that touches views is posted with runOnUiThread, and only while the fragment
 * still has an activity.
 */
package app.payment.ui;

import app.helpers.TabLayoutHelper;
import app.helpers.ToastHelper;

import android.view.View;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;

class OtherServiceCheckCallback implements BaseResponseNetwork {
    /**
     * All state this callback reads or writes lives on this fragment: tabLayout, messageBar,
     * serviceName and otherServiceResponse.
     */
    final ServiceStatusFragment fragment;

    OtherServiceCheckCallback(ServiceStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String error) {
        // A null activity means the fragment is detached, so the error is dropped instead of
        // touching views.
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
        // An expired token shows nothing here; it is forwarded to NetworkCallbacks.notifyFinish
        // with this callback.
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
            fragment.getActivity().runOnUiThread(this::showLoadingAndRetry);
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes the request was made for OtherServiceCheckTripResponse; any other type
        // throws ClassCastException before anything is posted to the UI thread.
        onCheckResponse((OtherServiceCheckTripResponse) response);
    }

    private void goBackOnClick(View view) {
        if (fragment.getActivity() != null)
            fragment.getActivity().onBackPressed();
    }

    private void handleError(String error) {
        // contentEquals needs the whole error text to be "401", so a string like "401
        // Unauthorized" falls through to the message-bar branch.
        if (error.contentEquals(String.valueOf(401))) {
            String message = String.format("%s %s %s", "کاربری شما در ", fragment.serviceName, "پایان یافته است ، مجدد وارد شوید");
            ToastHelper.showToast(fragment.getActivity(), message);
            fragment.getActivity().onBackPressed();
        } else {
            // Only an exact "603" is replaced by the localized no-active-ride text; any other
            // error is shown as received, and in both cases the button goes back.
            if (error.contentEquals(String.valueOf(603)))
                error = fragment.getString(R.string.error_load_no_active_ride);
            fragment.messageBar.showMessageWithButton(error, fragment.getString(R.string.label_action_button_finish), this::goBackOnClick);
        }
    }

    private void reloadOnClick(View view) {
        // Retries the check with argument 0, where the polling path in handleCheckResponse passes
        // 5000.
        fragment.retryOtherServiceCheck(0);
    }

    private void showInternetErrorBar() {
        fragment.messageBar.showMessageWithButton(fragment.getString(R.string.error_network_connection), fragment.getString(R.string.label_action_button_retry), this::reloadOnClick);
    }

    private void hideProgress() {
        TabLayoutHelper.enableTabs(fragment.tabLayout);
    }

    private void retryOnClick(View v) {
        // The tracking bar's button cancels the current trip through the fragment rather than
        // retrying the request.
        fragment.cancelCurrentTrip();
    }

    private void showLoadingAndRetry() {
        TabLayoutHelper.disableTabs(fragment.tabLayout);
        fragment.messageBar.showPinJumpWithButton(fragment.getString(R.string.label_tracking_trip), fragment.getString(R.string.label_action_cancle_trip), this::retryOnClick);
        fragment.messageBar.show();
    }

    public void onCheckResponse(OtherServiceCheckTripResponse response) {
        // Public so a response can be fed in directly; it takes the same UI-thread path as
        // onSuccess.
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(() -> handleCheckResponse(response));
    }

    private void handleCheckResponse(OtherServiceCheckTripResponse response) {
        // A null response or any status but 200, such as 404, schedules another check with 5000,
        // so polling repeats until a 200 arrives.
        if (response == null || response.getStatus() != 200) {
            fragment.retryOtherServiceCheck(5000);
        } else {
            // The response is stored on the fragment before the message bar is hidden and the ride
            // is drawn.
            fragment.otherServiceResponse = response;
            fragment.messageBar.hide();
            fragment.showOtherServiceActiveRide(response);
        }
    }
}
