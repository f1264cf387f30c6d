/*
 * Drives the wait for a driver on the generic service. onStart disables the tabs and shows a
 * waiting bar with a cancel button. A 200 result stores the trip on the fragment and shows it; any
 * other result asks again 5000 ms later through scheduleRideRefresh. Errors appear in the message
 * bar with a back button, while a lost connection offers an immediate retry. All UI steps run on
 * the UI thread, only while the fragment has an activity, and onFinish enables the tabs again.
 */
package app.payment.ui;

import app.helpers.TabLayoutHelper;
import app.helpers.ToastHelper;

import android.view.View;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;

/**
 * Callback for the trip request to the generic service. It keeps polling until the server reports
 * status 200.
 */
class TripServiceFragmentOtherServiceTripCallback implements BaseResponseNetwork {
    /**
     * The screen whose message bar, tabs and trip field this callback updates.
     */
    final TripServiceFragment fragment;

    TripServiceFragmentOtherServiceTripCallback(TripServiceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Listener for the back button; the view argument is ignored.
     */
    private void goBack(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    private void handleError(String msg) {
        // Unlike the contains("401") match in the other callbacks, this needs the whole message to
        // equal "401". The expiry toast names fragment.serviceName, and the screen is then left
        // via back.
        if (msg.contentEquals(String.valueOf(401))) {
            String text = String.format("%s %s %s", "کاربری شما در ", fragment.serviceName, "پایان یافته است ، مجدد وارد شوید");
            ToastHelper.showToast(fragment.getActivity(), text);
            fragment.getActivity().onBackPressed();
        } else {
            String text;
            // Code 603 is shown as the trip-history string. Any other message is shown verbatim,
            // with a back button.
            if (msg.contentEquals(String.valueOf(603))) {
                text = fragment.getString(R.string.text_trip_history);
            } else {
                text = msg;
            }
            // Both error branches end with a back button, never retry; in this callback only a
            // lost connection offers retry.
            fragment.messageBar.showMessageWithButton(text, fragment.getString(R.string.text_back), this::goBack);
        }
    }

    /**
     * A delay of 0 refreshes immediately, unlike the 5000 ms automatic retry.
     */
    private void retryLoad(View v) {
        fragment.scheduleRideRefresh(0);
    }

    /**
     * Shown in the message bar rather than as a toast, with a retry button that refreshes at once.
     */
    private void showNoInternetDialog() {
        fragment.messageBar.showMessageWithButton(
                fragment.getString(R.string.text_no_internet),
                fragment.getString(R.string.text_retry),
                this::retryLoad);
    }

    private void hideLoading() {
        TabLayoutHelper.enableTabs(fragment.serviceTabs);
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> {
                TabLayoutHelper.disableTabs(fragment.serviceTabs);
                // The waiting text and the cancel button, which calls cancelOtherServiceTrip, are
                // set before show(), so the bar appears fully filled.
                fragment.messageBar.showPinJumpWithButton(
                        fragment.getString(R.string.title_waiting_driver_accept_your_request),
                        fragment.getString(R.string.text_cancel_trip),
                        v -> fragment.cancelOtherServiceTrip());
                fragment.messageBar.show();
            });
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The cast expects an OtherServiceCheckTripResponse; any other type throws
        // ClassCastException before anything is posted.
        dispatchResponse((OtherServiceCheckTripResponse) response);
    }

    public void dispatchResponse(final OtherServiceCheckTripResponse response) {
        // A detached fragment drops the result, and no refresh is scheduled.
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(() -> {
            // Only status 200 counts as a result. A null response or any other status retries
            // after 5000 ms.
            if (response != null && response.getStatus() == 200) {
                // Stored on the fragment before it is shown, so the fragment keeps the accepted
                // trip after this callback returns.
                fragment.otherServiceTripResponse = response;
                fragment.messageBar.hide();
                fragment.showOtherActiveRide(response);
            } else {
                // For example, status 404 or a null response waits 5000 ms and then asks again;
                // this callback sets no limit on the number of attempts.
                fragment.scheduleRideRefresh(5000);
            }
        });
    }

    @Override
    public void onError(String msg) {
        if (fragment.getActivity() != null) {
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
        // Handed to NetworkCallbacks.notifyErrorMessage with this callback and the message.
        NetworkCallbacks.notifyErrorMessage(this, msg);
    }

    @Override
    public void onExpireToken() {
        // Handed to NetworkCallbacks.notifyFinish with this callback.
        NetworkCallbacks.notifyFinish(this);
    }

    @Override
    public void onFinish() {
        // hideLoading only enables the tabs; the waiting bar stays until a 200 result hides it.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(this::hideLoading);
        }
    }
}
