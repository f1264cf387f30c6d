/*
 * Handles this provider's ride status check on the owning TripServiceFragment. The tabs are
 * disabled for the request and enabled again at onFinish. A reply either reloads the status, hides
 * the sheet behind a no-trip message, or puts the ride's driver on the map. A 401 anywhere in an
 * error message hands over to checkSnappLogin; other errors, and any exception while a reply is
 * applied, only show the generic error toast. All UI work is posted with runOnUiThread and is
 * skipped when the fragment has no activity.
 */
package app.payment.ui;

import app.helpers.TabLayoutHelper;
import app.helpers.ToastHelper;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;

/**
 * Callback for ride status polling. A 401 triggers the login check; other errors only toast.
 */
class TripServiceFragmentSnappStatusCallback implements BaseResponseNetwork {
    /**
     * The screen whose sheet, message bar, tabs and map this callback changes.
     */
    final TripServiceFragment fragment;

    TripServiceFragmentSnappStatusCallback(TripServiceFragment fragment) {
        this.fragment = fragment;
    }

    private void handleError(String msg) {
        // contains matches the code anywhere in the message, so a message like "HTTP 401
        // Unauthorized" also triggers the login check.
        if (msg.contains("401")) {
            fragment.checkSnappLogin();
        } else {
            ToastHelper.showToast(
                    fragment.getActivity(),
                    fragment.getString(R.string.title_error)
            );
        }
    }

    /**
     * Despite its name, this shows the no-internet text, not the generic error.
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

    /**
     * Back-button listener that switches the host to page 0. The cast requires the fragment to sit
     * in MainActivityTaxi360MapIr; otherwise the click throws ClassCastException.
     */
    private void openMainMap(View v) {
        ((MainActivityTaxi360MapIr) fragment.getActivity()).selectPage(0);
    }

    @Override
    public void onStart() {
        // The tabs stay disabled until onFinish enables them, so the service cannot be switched
        // during the request.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() ->
                    TabLayoutHelper.disableTabs(fragment.serviceTabs));
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The cast expects a SnappTripResponse2; any other type throws ClassCastException before
        // anything is posted.
        dispatchResponse((SnappTripResponse2) response);
    }

    public void dispatchResponse(final SnappTripResponse2 response) {
        // A detached fragment drops the reply without posting anything.
        if (fragment.getActivity() == null) return;
        fragment.getActivity().runOnUiThread(() -> {
            try {
                // A null response reloads the trip status right away.
                if (response == null) {
                    fragment.loadSnappTripStatus();
                } else if (response.getData() != null
                        && response.getData().getSnapRide() == null
                        && response.getData().getStartedRide() == null) {
                    // "No trip" hides the sheet: the hidden flag and setState(STATE_HIDDEN) change together, then a
                    // back button leads to page 0.
                    fragment.hidden = true;
                    fragment.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    fragment.messageBar.showMessageWithButton(
                            fragment.getString(R.string.text_no_trip_subtitle),
                            fragment.getString(R.string.text_back),
                            this::openMainMap);
                    fragment.messageBar.playNoTripAnimation();
                } else {
                    fragment.messageBar.hide();
                    // This branch is also reached when only a started ride exists, so
                    // getSnapRide() can be null here. When getData() is null the call throws, and
                    // the catch shows the error toast.
                    fragment.showSnappDriverOnMap(response.getData().getSnapRide());
                }
            } catch (Exception e) {
                // No reload follows an exception; this toast is the only reaction.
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
        if (fragment.getActivity() != null) {
            // When the fragment has no activity, the tabs are not enabled again.
            fragment.getActivity().runOnUiThread(this::hideLoading);
        }
    }
}
