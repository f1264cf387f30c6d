/*
 * Turns the network layer's callbacks for the generic service's status check into changes on the
 * owning TripServiceFragment. The service tabs are disabled at onStart and enabled again at
 * onFinish. A result either shows the driver, clears the message bar, or loads the trip again.
 * Every UI change is posted with runOnUiThread and is skipped once the fragment has no activity.
 * onNoData and onExpireToken are passed to NetworkCallbacks together with this callback.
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

/**
 * Callback for generic-service status polling. 200 shows the driver, 404 only clears the bar, and
 * anything else re-requests the trip.
 */
class TripServiceFragmentOtherServiceStatusCallback implements BaseResponseNetwork {
    /**
     * The screen whose message bar, bottom sheet, tabs and fields this callback changes; it is
     * read anew on every call.
     */
    final TripServiceFragment fragment;

    TripServiceFragmentOtherServiceStatusCallback(TripServiceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Listener for the message bar's back button; the view argument is ignored.
     */
    private void goBack(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    /**
     * The retry button calls the fragment's scheduleSnappFetch with a delay of 0 rather than
     * repeating this status check directly.
     */
    private void retryLoad(View v) {
        if (fragment.getActivity() != null) {
            fragment.scheduleSnappFetch(0);
        }
    }

    private void handleError(String msg) {
        // The whole message must equal "401". The toast names fragment.serviceName before the
        // screen is left.
        if (msg.contentEquals(String.valueOf(401))) {
            String text = String.format("%s %s %s", "کاربری شما در ", fragment.serviceName, "پایان یافته است ، مجدد وارد شوید");
            ToastHelper.showToast(fragment.getActivity(), text);
            fragment.getActivity().onBackPressed();
        } else if (msg.contentEquals(String.valueOf(603))) {
            String text = fragment.getString(R.string.text_trip_history);
            fragment.hidden = true;
            fragment.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            fragment.messageBar.showMessageWithButton(text, fragment.getString(R.string.text_back), this::goBack);
        } else {
            // Any other message is shown verbatim with a retry button that runs retryLoad.
            fragment.messageBar.showMessageWithButton(msg, fragment.getString(R.string.text_retry), this::retryLoad);
        }
    }

    /**
     * A lost connection only produces a toast here; no retry button is offered.
     */
    private void showErrorToast() {
        ToastHelper.showToast(
                fragment.getActivity(),
                fragment.getString(R.string.text_no_internet)
        );
    }

    private void hideLoading() {
        TabLayoutHelper.enableTabs(fragment.serviceTabs);
    }

    @Override
    public void onStart() {
        // The tabs stay disabled while the request runs, so the service cannot be switched until
        // onFinish enables them.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() ->
                    TabLayoutHelper.disableTabs(fragment.serviceTabs));
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The cast expects an OtherServiceCheckTripResponse; any other type throws
        // ClassCastException before anything is posted to the UI thread.
        dispatchResponse((OtherServiceCheckTripResponse) response);
    }

    public void dispatchResponse(final OtherServiceCheckTripResponse response) {
        // A detached fragment drops the result without posting anything.
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(() -> {
            // A null response fails both status checks and falls through to reloading the trip.
            if (response != null && response.getStatus() == 200) {
                fragment.messageBar.hide();
                fragment.showOtherDriverOnMap(response);
            } else if (response != null && response.getStatus() == 404) {
                fragment.messageBar.hide();
            } else {
                // Any status other than 200 or 404 starts loadOtherServiceTrip again; for example,
                // status 500 reloads the trip.
                fragment.loadOtherServiceTrip();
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
            fragment.getActivity().runOnUiThread(this::showErrorToast);
        }
    }

    @Override
    public void onNoData(String msg) {
        // Handed to NetworkCallbacks.notifyErrorMessage with this callback and the message; no UI
        // work is done here.
        NetworkCallbacks.notifyErrorMessage(this, msg);
    }

    @Override
    public void onExpireToken() {
        // Handed to NetworkCallbacks.notifyFinish with this callback.
        NetworkCallbacks.notifyFinish(this);
    }

    @Override
    public void onFinish() {
        // When the fragment has no activity, the tabs are not enabled again.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(this::hideLoading);
        }
    }
}
