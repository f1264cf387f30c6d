/*
 * Lets the user confirm a rushed ride at a new cost and sends that ride to the chosen provider.
 * The new cost arrives through the arguments bundle, and the provider data is copied from the
 * CheckTaxi into fields when the view is first built. The confirm button routes by provider key to
 * one of two request methods. Each method shows progress on the confirm button while the request
 * runs and shows errors as toasts. On success, each reports true and the same CheckTaxi to the
 * result listener. The cancel button and any unknown key dismiss the sheet.
 */
package app.payment.ui;

import app.snapp.api.SnappApiClient;

import app.helpers.ToastHelper;
import app.helpers.PriceFormatter;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ride.api.PassengerApi;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDataDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappMakeTripResponse;
import ftc.com.findtaxisystem.view.Button360;

/**
 * Bottom sheet that shows a provider's old and new price and, on confirm, sends a ride request for
 * that provider. Call setTaxi before the view is first created, because setUp reads checkTaxi
 * right away. Call setResultListener before a request can finish, because a successful request
 * calls the listener.
 */
public class UrgentTripSheet extends BottomSheetDialogFragment {
    /**
     * Every field here except newCost is copied from checkTaxi by loadTaxiFields. newCost comes
     * from the arguments or from saved state.
     */
    private String providerKey, rideId, servicePrice, providerTitle, newCost;
    private Button360 confirmButton, cancelButton;
    /**
     * Inflated once and reused by later onCreateView calls. It stays null until the first call.
     */
    private View rootView;
    private CheckTaxi checkTaxi;
    /**
     * Both request routes call this with (true, checkTaxi) on success. The second route also calls
     * it with (null, null) when an exception is thrown.
     */
    private OnFinishResultDataDialog resultListener;

    /**
     * The order matters: the fields must be loaded before fillLabels reads them, and initButtons
     * and fillLabels both need rootView, which onCreateView sets before calling this.
     */
    private void setUp() {
        loadTaxiFields();
        initButtons();
        fillLabels();
    }

    private void onCancel(View view) {
        dismiss();
    }

    private void onConfirm(View view) {
        submitRequest();
    }

    /**
     * The cost is kept under the same key that onSaveInstanceState and onViewStateRestored use.
     */
    public static UrgentTripSheet newInstance(String newCost) {
        UrgentTripSheet confirmSheet = new UrgentTripSheet();
        Bundle args = new Bundle();
        // This key is also the one onCreate reads back.
        args.putString("INTENT_NEW_COST", newCost);
        confirmSheet.setArguments(args);
        return confirmSheet;
    }

    /**
     * Routes by the checkTaxi.getNameE() value. A null key throws here. Any key other than the two
     * listed goes to dismiss().
     */
    private void submitRequest() {
        // The match is exact and case-sensitive. For example, "snapp" takes the first route, but
        // "Snapp" falls through to dismiss().
        if (providerKey.contentEquals("snapp"))
            requestSnappTrip();
        else if (providerKey.contentEquals("tap33"))
            requestTap33Trip();
        else
            dismiss();

    }

    private void requestSnappTrip() {
        try {
            SnapTripRequest snapTripRequest;
            // A third stop is added only when both of its coordinates are positive, so 0 or a
            // negative value means two stops.
            if (checkTaxi.getLat3() > 0 && checkTaxi.getLng3() > 0)
                snapTripRequest = new SnapTripRequest(
                        checkTaxi.getLat1(),
                        checkTaxi.getLng1(),
                        checkTaxi.getLat2(),
                        checkTaxi.getLng2(),
                        checkTaxi.getLat3(),
                        checkTaxi.getLng3());
            else
                snapTripRequest = new SnapTripRequest(
                        checkTaxi.getLat1(),
                        checkTaxi.getLng1(),
                        checkTaxi.getLat2(),
                        checkTaxi.getLng2()
                );

            // map the taxi type to the provider's service type
            if (checkTaxi.getType() == 1) {
                // Worked cases: type 3 becomes 7, type 5 becomes 2, type 2 becomes 5, and type 1
                // or any type not listed becomes 1.
                snapTripRequest.setService_type(1);
            } else if (checkTaxi.getType() == 3) {
                snapTripRequest.setService_type(7);
            } else if (checkTaxi.getType() == 4) {
                snapTripRequest.setService_type(4);
            } else if (checkTaxi.getType() == 5) {
                snapTripRequest.setService_type(2);
            } else if (checkTaxi.getType() == 2) {
                snapTripRequest.setService_type(5);
            } else
                snapTripRequest.setService_type(1);

            // Applied to the request whether it has two stops or three, and always before it is
            // sent.
            snapTripRequest.setActiveHurry();

            // Built with getActivity(). Any exception while building or sending the request is
            // swallowed by the catch below, and the listener is not told.
            SnappApiClient snappApiClient = new SnappApiClient(getActivity());


            snappApiClient.requestRide(snapTripRequest, new BaseResponseNetwork<SnappMakeTripResponse>() {
                @Override
                public void onErrorInternetConnection() {
                    // The fragment may be detached when the response arrives. getActivity() is
                    // then null and the update is dropped. UI work is posted with runOnUiThread,
                    // so it runs on the main thread.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showNetworkError());
                }

                @Override
                public void onNoData(String message) {
                    // No-data gets no handling of its own here. It is forwarded to
                    // NetworkCallbacks.notifyErrorMessage.
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showError(message));
                }

                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showProgress());
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> hideProgress());
                }

                @Override
                public void onExpireToken() {
                    // An expired token gets no separate handling and is passed to
                    // NetworkCallbacks.notifyFinish.
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onSuccess(SnappMakeTripResponse response) {
                    // The response content is never read. Any success only leads to the listener
                    // being told.
                    onRideRequested(response);
                }

                public void onRideRequested(SnappMakeTripResponse response) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> closeWithResult());
                }

                private void showNetworkError() {
                    ToastHelper.showToast(getActivity(), getString(R.string.internet_error));
                }

                private void showError(String error) {
                    ToastHelper.showToast(getActivity(), error);
                }

                private void showProgress() {
                    confirmButton.showProgress();
                }

                private void hideProgress() {
                    confirmButton.hideProgress();
                }

                // Reports success with the same CheckTaxi that was passed to setTaxi.
                private void closeWithResult() {
                    resultListener.onDialogResult(true, checkTaxi);
                }
            });
        } catch (Exception ignored) {

        }
    }

    private void requestTap33Trip() {
        try {
            // Only rideId, copied from checkTaxi, is sent. This route does not use the coordinates
            // or the taxi type.
            PassengerApi passengerApi = new PassengerApi(getActivity());
            // These callbacks behave like the other route's, but the response type is String.
            passengerApi.requestUrgentRide(rideId, new BaseResponseNetwork<String>() {
                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showNetworkError());
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showError(message));
                }

                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showProgress());
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> hideProgress());
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onSuccess(String response) {
                    // The String response is ignored, and any success reports true to the
                    // listener.
                    onRideRequested(response);
                }

                public void onRideRequested(String response) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> closeWithResult());
                }

                private void showNetworkError() {
                    ToastHelper.showToast(getActivity(), getString(R.string.internet_error));
                }

                private void showError(String error) {
                    ToastHelper.showToast(getActivity(), error);
                }

                private void showProgress() {
                    confirmButton.showProgress();
                }

                private void hideProgress() {
                    confirmButton.hideProgress();
                }

                private void closeWithResult() {
                    resultListener.onDialogResult(true, checkTaxi);
                }
            });
        } catch (Exception ignored) {
            // Unlike the other route, an exception here reports (null, null) to the listener.
            resultListener.onDialogResult(null, null);
        }
    }

    /**
     * Copies the provider fields once, during setUp. A later setTaxi call does not refresh them or
     * the labels.
     */
    private void loadTaxiFields() {
        // rideId is used only by the second request route, providerKey chooses the route, and
        // providerTitle and servicePrice fill the labels.
        rideId = checkTaxi.getRideId();
        providerKey = checkTaxi.getNameE();
        providerTitle = checkTaxi.getNameF();
        servicePrice = checkTaxi.getServicePrice();
    }

    private void fillLabels() {
        // The views are looked up in rootView, so this must run only after inflation.
        AppCompatTextView confirmationTitle =
                rootView.findViewById(R.id.confirmation_title);
        AppCompatTextView sub_title =
                rootView.findViewById(R.id.sub_title);
        AppCompatTextView old_price =
                rootView.findViewById(R.id.old_proce);
        AppCompatTextView new_price =
                rootView.findViewById(R.id.new_price);

        // A failure while filling any label goes to dismiss(). Labels set before the failure keep their
        // text.
        try {
            confirmationTitle.setText(providerTitle);
            // With a title T, the subtitle becomes the order_from text, a space, and then T.
            sub_title.setText(String.format("%s %s", getString(R.string.order_from), providerTitle));
            // The old price is the provider's servicePrice, and the new price is the newCost
            // argument.
            old_price.setText(PriceFormatter.formatPrice(servicePrice));
            // Adds the strike-through flag with OR, so the view's existing paint flags stay as
            // they are.
            old_price.setPaintFlags(old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Only the new price gets the currency suffix.
            new_price.setText(String.format("%s %s", PriceFormatter.formatPrice(newCost), getString(R.string.money)));
        } catch (Exception ignored) {
            dismiss();
        }

    }

    private void initButtons() {
        confirmButton = rootView.findViewById(R.id.confirmTrip);
        cancelButton = rootView.findViewById(R.id.cancelTrip);

        cancelButton.setText(R.string.cancel);
        confirmButton.setText(R.string.approve_order);

        confirmButton.setBackgroundColor(R.color.color_snapp_button);
        cancelButton.setBackgroundColor(android.R.color.white);

        cancelButton.setTextColor(android.R.color.black);

        // The buttons get their listeners only here, so they do nothing until setUp has run.
        cancelButton.setCallBack(this::onCancel);
        confirmButton.setCallBack(this::onConfirm);

    }

    public void setTaxi(CheckTaxi checkTaxi) {
        // The object is only stored here. The copied fields and labels are filled from it later,
        // in setUp.
        this.checkTaxi = checkTaxi;
    }

    public void setResultListener(OnFinishResultDataDialog resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle outlives recreation, so newCost is available again here even
        // without saved state.
        if (getArguments() != null) {
            // A missing key gives null, and fillLabels then passes that null on to
            // PriceFormatter.formatPrice.
            newCost = getArguments().getString("INTENT_NEW_COST");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the instance. setUp, with its listeners and labels, runs
        // only on the first call, and later calls return the same view.
        if (rootView == null) {
            // attachToRoot is false because the dialog fragment attaches the returned view itself.
            rootView = inflater.inflate(R.layout.layout_trip_confirmation, container, false);
            setUp();
        }
        return rootView;
    }

    /**
     * Only newCost is saved. checkTaxi and resultListener are plain fields, so they are null in a
     * recreated instance unless they are set again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the arguments use, so onViewStateRestored reads it back with
        // the same lookup.
        outState.putString("INTENT_NEW_COST", newCost);
    }

    /**
     * This runs after onCreateView. A restored value does not change the label that fillLabels
     * already set.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Overwrites the value that onCreate read from the arguments, when saved state exists.
            newCost = savedInstanceState.getString("INTENT_NEW_COST");
        }
    }
}
