/*
 * Bottom sheet that asks for a destination for one taxi service and requests that service's price
 * for the trip. newInstance packs the CheckTaxi and its list position into the fragment arguments
 * under the CheckTaxi class name and "index", and onCreate, onSaveInstanceState and
 * onActivityCreated read and write the same two keys. Submitting, by the button or the keyboard
 * search action, routes by the service's English name to one of three fetch methods. Each fetch
 * method's callback moves UI work onto the UI thread. On a non-null price it hands the taxi and
 * position back through the SelectItemBase listener.
 */
package app.delivery.ui;

import otherservice.OtherServiceApi;

import app.helpers.ToastHelper;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.helpers.KeyboardHelper;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import app.ride.api.PassengerApi;
import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.view.Button360;

/**
 * The listener must be set with setListener before a price arrives, because every handlePrice
 * dereferences it without a null check.
 */
public class ServicePriceSheet extends BottomSheetDialogFragment {
    private Button360 actionButton;
    private View rootView;
    private AppCompatEditText destinationInput;
    /**
     * Read by bindViews for the hint and by every fetch method for coordinates and name, so it
     * must be restored before the view is built or a request is sent.
     */
    private CheckTaxi taxi;
    /**
     * Position of the taxi in the caller's list, passed back unchanged to listener.onSelect so the
     * caller knows which row was priced.
     */
    private int position;
    private SelectItemBase listener;

    /**
     * The same key strings are used by onCreate, onSaveInstanceState and onActivityCreated;
     * renaming one here without the others loses the data on re-creation.
     */
    public static ServicePriceSheet newInstance(CheckTaxi data, int position) {
        Bundle args = new Bundle();
        ServicePriceSheet fragment = new ServicePriceSheet();
        args.putParcelable(CheckTaxi.class.getName(), data);
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Plain field assignment, so the listener does not survive fragment re-creation; a re-created
     * sheet has a null listener until this is called again.
     */
    public void setListener(SelectItemBase callback) {
        this.listener = callback;
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only on the first call for this instance; later calls return the same
        // view, so initViews runs once per fragment object.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bottom_sheet_service_price, container, false);
            initViews();
        }
        return rootView;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so taxi is already set from the arguments when
        // bindViews builds the hint.
        if (getArguments() != null) {
            taxi = getArguments().getParcelable(CheckTaxi.class.getName());
            position = getArguments().getInt("index");
        }
    }

    /**
     * Saved state, when present, overrides the values onCreate read from the arguments. This runs
     * after onCreateView, so the hint was already built from the argument copy.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            taxi = savedInstanceState.getParcelable(CheckTaxi.class.getName());
            position = savedInstanceState.getInt("index");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Writes the same keys as newInstance so onActivityCreated can restore taxi and position after
     * re-creation.
     */
    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        if (outState != null) {
            outState.putParcelable(CheckTaxi.class.getName(), taxi);
            outState.putInt("index", position);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Any exception in bindViews is swallowed. Views bound after the failing step stay null, for
     * example actionButton if taxi is null when the hint is built.
     */
    private void initViews() {
        try {
            bindViews();
        } catch (Exception e) {
        }
    }

    private void bindViews() {
        destinationInput = rootView.findViewById(R.id.input_service_destination);
        // The hint is formatted as "%s %s %s": the localized prompt, the service's display name
        // from getNameF, then a fixed Persian suffix.
        destinationInput.setHint(String.format("%s %s %s", getString(R.string.label_enter_destination), taxi.getNameF(), "را وارد کنید"));
        // Routes the soft keyboard's action to onEditorAction, so the search key submits just like
        // the button.
        destinationInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        actionButton = rootView.findViewById(R.id.button_service_submit);
        actionButton.setText(R.string.button_submit_label);
        actionButton.setCallBack(ServicePriceSheet.this::onButtonClick);
    }

    /**
     * Only IME_ACTION_SEARCH is consumed (returns true); any other action returns false and is
     * left to the default editor handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submit();
            return true;
        }
        return false;
    }

    private void onButtonClick(View view) {
        submit();
    }

    /**
     * An empty destination only shows a toast and sends no request. The keyboard is hidden before
     * dispatch. Any exception thrown here, including while starting a fetch, is logged and the
     * sheet is dismissed.
     */
    private void submit() {
        try {
            if (destinationInput.getText().toString().isEmpty()) {
                ToastHelper.showToast(getActivity(), getString(R.string.label_service_enter_destination));
                return;
            }
            KeyboardHelper.hideKeyboard(getActivity());
            // Matching is exact and case-sensitive: "snapp" goes to fetchPriceSnapp and "tap33" to
            // fetchPriceTap33. Any other value, including "Snapp", goes to fetchPriceOther.
            if (taxi.getNameE().contentEquals("snapp")) {
                fetchPriceSnapp();
            } else if (taxi.getNameE().contentEquals("tap33")) {
                fetchPriceTap33();
            } else
                fetchPriceOther();
        } catch (Exception e) {
            Log.e("LogTx360", e.getMessage());
            dismiss();
        }
    }

    /**
     * Reads the stored token from Tap30Warehouse and passes token, destination and the taxi's
     * three coordinate values to PassengerApi.redeemCoupon. The token comes before the destination
     * here, the reverse of the order used in fetchPriceSnapp.
     */
    private void fetchPriceTap33() {
        try {
            Tap30Warehouse s = new Tap30Warehouse(getActivity());
            String token = s.getConfirmData().getToken();
            String destinationText = destinationInput.getText().toString();
            PassengerApi passengerApi = new PassengerApi(getActivity());
            passengerApi.redeemCoupon(token,
                    destinationText,
                    taxi.getLatLng1(),
                    taxi.getLatLng2(),
                    taxi.getLatLng3(), new BaseResponseNetwork() {

                        // Each UI-facing callback checks getActivity() first, so events arriving
                        // after the fragment is detached are dropped instead of posting to a
                        // missing activity.
                        @Override
                        public void onError(String code) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> showError(code));
                        }

                        @Override
                        public void onErrorInternetConnection() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> showConnectionError());
                        }

                        // Token expiry and no-data events are left to the interface's default
                        // behaviour; nothing in the sheet changes for them.
                        @Override
                        public void onExpireToken() {
                            BaseResponseNetwork.super.onExpireToken();
                        }

                        @Override
                        public void onFinish() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> hideLoading());
                        }

                        @Override
                        public void onNoData(String error) {
                            BaseResponseNetwork.super.onNoData(error);
                        }

                        @Override
                        public void onStart() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> showLoading());
                        }

                        // The result is cast to String; a null result passes through the cast and
                        // is reported as a failed fetch in handlePrice.
                        @Override
                        public void onSuccess(Object data) {
                            onPriceReceived((String) data);
                        }

                        public void onPriceReceived(String price) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> handlePrice(price));
                        }

                        // Only the button's progress state changes here; unlike the
                        // fetchPriceSnapp callback, this one leaves the sheet cancelable during
                        // the request.
                        private void hideLoading() {
                            ServicePriceSheet.this.actionButton.hideProgress();
                        }

                        private void showLoading() {
                            ServicePriceSheet.this.actionButton.showProgress();
                        }

                        private void showConnectionError() {
                            ToastHelper.showToast(getActivity(), getString(R.string.error_no_internet));
                        }

                        // "401" shows nothing, "404" shows a fixed Persian message, and any other
                        // code is toasted as its raw text, for example "500".
                        private void showError(String errorCode) {
                            if (errorCode.contentEquals("401")) {
                                // no message for 401
                            } else if (errorCode.contentEquals("404")) {
                                ToastHelper.showToast(getActivity(), "اپلیکیشن اسنپ فعلا قطع شده است ،در زمانی دیگر تلاش کنید");
                            } else
                                ToastHelper.showToast(getActivity(), errorCode);
                        }

                        // Unlike the fetchPriceSnapp and fetchPriceOther callbacks, this one calls
                        // onSelect without calling setServicePrice, so the taxi is returned with
                        // whatever price it already held. Exceptions, such as an unset listener,
                        // are swallowed.
                        private void handlePrice(String price) {
                            try {
                                if (price == null) {
                                    ToastHelper.showToast(getActivity(), getString(R.string.label_service_failed_fetch));
                                } else {
                                    ServicePriceSheet.this.listener.onSelect(ServicePriceSheet.this.taxi,
                                            ServicePriceSheet.this.position);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

        } catch (Exception e) {
            // Reached when reading the stored token, building the client or starting the request
            // throws; errors reported later arrive through the callback instead.
            ToastHelper.showToast(getActivity(), getString(R.string.label_service_failed_fetch));
        }
    }


    /**
     * Same flow as fetchPriceTap33, but it takes the access token from SnappWarehouse's stored
     * login response and calls SnappApiClient.requestDiscountPrice with the destination before the
     * token.
     */
    private void fetchPriceSnapp() {
        try {
            SnappWarehouse store = new SnappWarehouse(getActivity());
            String token = store.getLoginResponseSnapp().getAccess_token();
            String destinationText = destinationInput.getText().toString();
            SnappApiClient snappApiClient = new SnappApiClient(getActivity());
            snappApiClient.requestDiscountPrice(destinationText, token,
                    taxi.getLatLng1(),
                    taxi.getLatLng2(),
                    taxi.getLatLng3(), new BaseResponseNetwork() {

                        // onError is posted to the UI thread, where showError decides whether a
                        // toast appears.
                        @Override
                        public void onError(String code) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> showError(code));
                        }

                        // A connection failure shows the generic no-internet toast rather than
                        // going through showError.
                        @Override
                        public void onErrorInternetConnection() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> showConnectionError());
                        }

                        @Override
                        public void onExpireToken() {
                            BaseResponseNetwork.super.onExpireToken();
                        }

                        // onFinish is where the sheet becomes cancelable again; if it never
                        // arrives, the sheet stays non-cancelable.
                        @Override
                        public void onFinish() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> hideLoading());
                        }

                        @Override
                        public void onNoData(String error) {
                            BaseResponseNetwork.super.onNoData(error);
                        }

                        @Override
                        public void onStart() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> showLoading());
                        }

                        @Override
                        public void onSuccess(Object data) {
                            onPriceReceived((String) data);
                        }

                        // Marshals the price onto the UI thread because handlePrice touches the
                        // taxi, the listener and toasts.
                        public void onPriceReceived(String price) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> handlePrice(price));
                        }

                        // This variant pairs the progress spinner with setCancelable: showLoading
                        // disables dismissal by back or outside touch, and hideLoading restores
                        // it.
                        private void hideLoading() {
                            setCancelable(true);
                            ServicePriceSheet.this.actionButton.hideProgress();
                        }

                        private void showLoading() {
                            setCancelable(false);
                            ServicePriceSheet.this.actionButton.showProgress();
                        }

                        private void showConnectionError() {
                            ToastHelper.showToast(getActivity(), getString(R.string.error_no_internet));
                        }

                        // Same code mapping as the other callbacks: silent on "401", the fixed
                        // message on "404", the raw code otherwise.
                        private void showError(String errorCode) {
                            if (errorCode.contentEquals("401")) {
                                // no message for 401
                            } else if (errorCode.contentEquals("404")) {
                                ToastHelper.showToast(getActivity(), "اپلیکیشن اسنپ فعلا قطع شده است ،در زمانی دیگر تلاش کنید");
                            } else
                                ToastHelper.showToast(getActivity(), errorCode);
                        }

                        // Stores the price on the shared taxi object before notifying the
                        // listener, so the caller receives the priced taxi at its original
                        // position.
                        private void handlePrice(String price) {
                            try {
                                if (price == null) {
                                    ToastHelper.showToast(getActivity(), getString(R.string.label_service_failed_fetch));
                                } else {
                                    ServicePriceSheet.this.taxi.setServicePrice(price);
                                    ServicePriceSheet.this.listener.onSelect(ServicePriceSheet.this.taxi,
                                            ServicePriceSheet.this.position);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

        } catch (Exception e) {
            // Toasts the failed-fetch message without dismissing the sheet, so the user can try
            // again.
            ToastHelper.showToast(getActivity(), getString(R.string.label_service_failed_fetch));
        }
    }

    /**
     * Sends no token. Instead it passes the service's English name, so OtherServiceApi can tell
     * apart every service that did not match the two literal names in submit.
     */
    private void fetchPriceOther() {
        try {
            String destinationText = destinationInput.getText().toString();
            OtherServiceApi otherService = new OtherServiceApi(getActivity());
            otherService.redeemOffer(destinationText,
                    taxi.getNameE(),
                    taxi.getLatLng1(),
                    taxi.getLatLng2(),
                    taxi.getLatLng3(), new BaseResponseNetwork() {

                        // Errors are delivered through the same UI-thread path and code mapping as
                        // the other two fetch methods.
                        @Override
                        public void onError(String code) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> showError(code));
                        }

                        // Without this override a lost connection would leave the user with no
                        // message.
                        @Override
                        public void onErrorInternetConnection() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> showConnectionError());
                        }

                        @Override
                        public void onExpireToken() {
                            BaseResponseNetwork.super.onExpireToken();
                        }

                        // Stops the button progress, whether the request ended in success or
                        // error.
                        @Override
                        public void onFinish() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> hideLoading());
                        }

                        @Override
                        public void onNoData(String error) {
                            BaseResponseNetwork.super.onNoData(error);
                        }

                        // Loading only shows button progress here; the sheet stays cancelable
                        // while the request is running.
                        @Override
                        public void onStart() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> showLoading());
                        }

                        // The result is cast to String and forwarded to onPriceReceived, the same
                        // as in the other two callbacks.
                        @Override
                        public void onSuccess(Object data) {
                            onPriceReceived((String) data);
                        }

                        public void onPriceReceived(String price) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> handlePrice(price));
                        }

                        private void hideLoading() {
                            ServicePriceSheet.this.actionButton.hideProgress();
                        }

                        private void showLoading() {
                            ServicePriceSheet.this.actionButton.showProgress();
                        }

                        private void showConnectionError() {
                            ToastHelper.showToast(getActivity(), getString(R.string.error_no_internet));
                        }

                        // The same three-way mapping as the other callbacks, including the same
                        // fixed message for "404".
                        private void showError(String errorCode) {
                            if (errorCode.contentEquals("401")) {
                                // no message for 401
                            } else if (errorCode.contentEquals("404")) {
                                ToastHelper.showToast(getActivity(), "اپلیکیشن اسنپ فعلا قطع شده است ،در زمانی دیگر تلاش کنید");
                            } else
                                ToastHelper.showToast(getActivity(), errorCode);
                        }

                        // A null price toasts the failure; otherwise the price is stored on the
                        // taxi and the listener is notified with the taxi and position. Any
                        // exception here is swallowed, so the sheet stays open with no message.
                        private void handlePrice(String price) {
                            try {
                                if (price == null) {
                                    ToastHelper.showToast(getActivity(), getString(R.string.label_service_failed_fetch));
                                } else {
                                    ServicePriceSheet.this.taxi.setServicePrice(price);
                                    ServicePriceSheet.this.listener.onSelect(ServicePriceSheet.this.taxi,
                                            ServicePriceSheet.this.position);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

        } catch (Exception e) {
            // Covers failures while reading the destination or starting the request, for example
            // if the input view was never bound.
            ToastHelper.showToast(getActivity(), getString(R.string.label_service_failed_fetch));
        }
    }
}
