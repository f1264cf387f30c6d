/*
 * Shows an address field and a submit button in a bottom sheet and, on submit, sends a ride
 * request with the typed address and the three stored points. The client that sends it is chosen
 * by serviceName. newInstance puts both names into arguments that onCreate reads, and onCreateView
 * inflates the layout once and wires both the search key and the button to submit. submit checks
 * the field, hides the keyboard and hands off to one of three request methods. Each passes a
 * BaseResponseNetwork whose callbacks move to the UI thread to toggle the button's progress, show
 * errors or report success to finishListener.
 */
package app.delivery.ui;

import otherservice.OtherServiceApi;

import app.helpers.KeyboardHelper;
import app.helpers.ToastHelper;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import app.ride.api.PassengerApi;
import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;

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

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.view.Button360;

/**
 * Bottom sheet that takes an address and sends a ride request through one of three clients, picked
 * by service name. Coordinates and the finish listener are set through setters and are read only
 * when a request is sent; the coordinates are kept across recreation, the listener is not.
 */
public class RideRequestSheet extends BottomSheetDialogFragment {
    /**
     * Inflated once and kept for the fragment's lifetime; onCreateView builds and wires views only
     * while this is null.
     */
    private View rootView;
    /**
     * serviceName picks the request method in submit and is also passed to OtherServiceApi;
     * serviceNamePersian is only used in the address hint.
     */
    private String serviceName, serviceNamePersian;
    private AppCompatEditText addressInput;
    private Button360 submitButton;
    /**
     * Sent with every request; each stays null until its setter or onViewStateRestored fills it,
     * and the request methods pass it on as it is.
     */
    private LatLng origin, destination, waypoint;
    /**
     * Called with true only when a request returns a non-null response; no call is made on failure
     * or error.
     */
    private OnFinishResultDialog finishListener;

    /**
     * Runs for both the search key and the button. An empty field stops here with a toast, before
     * the keyboard is hidden or any network call starts. The comparison is exact and
     * case-sensitive: "snapp" goes to requestSnapp, "tap33" to requestTap33, and every other name,
     * such as "Snapp" or "tap30", goes to requestDefault. Any exception thrown here is logged and
     * the sheet is dismissed.
     */
    private void submit() {
        try {
            if (addressInput.getText().toString().isEmpty()) {
                ToastHelper.showToast(getActivity(), getString(R.string.enterAddress));
                return;
            }
            KeyboardHelper.hideKeyboard(getActivity());
            if (serviceName.contentEquals("snapp"))
                requestSnapp();
            else if (serviceName.contentEquals("tap33"))
                requestTap33();
            else
                requestDefault();
        } catch (Exception e) {
            Log.e("LogTx360", e.getMessage());
            dismiss();
        }
    }

    /**
     * Exceptions from setupViews are swallowed so onCreateView still returns the inflated view;
     * views wired before the failure keep their listeners.
     */
    private void initViews() {
        try {
            setupViews();
        } catch (Exception ignored) {
        }
    }

    /**
     * Consumes only the search action by returning true; any other action returns false so the
     * editor keeps its default handling.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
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
     * Stores both names under the keys that onCreate, onSaveInstanceState and the restore methods
     * use. The points and the listener are not in the bundle and must be set on the returned
     * instance.
     */
    public static RideRequestSheet newInstance(String serviceName, String serviceNamePersian) {
        Bundle bundle = new Bundle();
        RideRequestSheet fragment = new RideRequestSheet();
        bundle.putString("INTENT_SERVICE_NAME", serviceName);
        bundle.putString("INTENT_SERVICE_NAME_PERSIAN", serviceNamePersian);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends through OtherServiceApi with serviceName as an extra argument, so this one client
     * serves every name not matched in submit. An exception while building or starting the call
     * shows the generic retry toast; errors found later arrive through the callbacks instead.
     */
    private void requestDefault() {
        try {
            String address = addressInput.getText().toString();
            OtherServiceApi api = new OtherServiceApi(getActivity());
            api.requestRide(address, serviceName, origin, destination, waypoint, new BaseResponseNetwork() {
                @Override
                public void onFinish() {
                    // Callbacks may arrive off the main thread, so each posts its work to the UI
                    // thread. Each skips the post when getActivity returns null, which happens
                    // once the fragment is detached.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> stopLoading());
                }

                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> startLoading());

                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showServerError(message));
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showNetworkError());
                }

                // Code "401" shows nothing, "404" shows a fixed message, and any other text is
                // shown as it is; for example "500" produces a toast reading "500".
                private void showServerError(String message) {
                    if (!message.contentEquals("401"))
                        if (message.contentEquals("404"))
                            ToastHelper.showToast(getActivity(), "اپلیکیشن اسنپ فعلا قطع شده است ،در زمانی دیگر تلاش کنید");
                        else
                            ToastHelper.showToast(getActivity(), message);
                }

                private void showNetworkError() {
                    ToastHelper.showToast(getActivity(), getString(R.string.error_no_connection_internet));
                }

                private void stopLoading() {
                    submitButton.hideProgress();
                }

                private void startLoading() {
                    submitButton.showProgress();
                }

                @Override
                public void onSuccess(Object result) {
                    // The cast runs on the calling thread before the UI-thread post, so the client
                    // must pass a String or null.
                    String response = (String) result;
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> handleResult(response));
                }

                // A null response counts as failure and shows the retry toast; any non-null
                // string, even an empty one, counts as success. Exceptions here, including any
                // from finishListener, are swallowed.
                private void handleResult(String result) {
                    try {
                        if (result == null)
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_err_once_later));
                        else
                            finishListener.onDialogResult(true);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception e) {
            ToastHelper.showToast(getActivity(), getString(R.string.msg_err_once_later));
        }
    }

    /**
     * Reads the access token from SnappWarehouse before building the client. If reading it throws,
     * the outer catch shows the retry toast and nothing is sent.
     */
    private void requestSnapp() {
        try {
            SnappWarehouse tokenStore = new SnappWarehouse(getActivity());
            String access_token = tokenStore.getLoginResponseSnapp().getAccess_token();
            String address = addressInput.getText().toString();
            SnappApiClient api = new SnappApiClient(getActivity());
            api.requestRide(address, access_token, origin, destination, waypoint, new BaseResponseNetwork() {
                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> stopLoading());
                }

                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> startLoading());

                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showServerError(message));
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showNetworkError());
                }

                private void showServerError(String message) {
                    if (!message.contentEquals("401"))
                        if (message.contentEquals("404"))
                            ToastHelper.showToast(getActivity(), "اپلیکیشن اسنپ فعلا قطع شده است ،در زمانی دیگر تلاش کنید");
                        else
                            ToastHelper.showToast(getActivity(), message);
                }

                private void showNetworkError() {
                    ToastHelper.showToast(getActivity(), getString(R.string.error_no_connection_internet));
                }

                // Only this client calls setCancelable alongside the loading state: false when
                // loading starts and true when it ends.
                private void stopLoading() {
                    setCancelable(true);
                    submitButton.hideProgress();
                }

                private void startLoading() {
                    setCancelable(false);
                    submitButton.showProgress();
                }

                @Override
                public void onSuccess(Object result) {
                    String response = (String) result;
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> handleResult(response));
                }

                private void handleResult(String result) {
                    try {
                        if (result == null)
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_err_once_later));
                        else
                            finishListener.onDialogResult(true);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception e) {
            ToastHelper.showToast(getActivity(), getString(R.string.msg_err_once_later));
        }
    }

    /**
     * Same flow as requestSnapp, except that the token comes from Tap30Warehouse's confirm data
     * and is passed before the address. Its loading state changes only the button, so the sheet
     * stays cancelable during the call.
     */
    private void requestTap33() {
        try {
            Tap30Warehouse authStorage = new Tap30Warehouse(getActivity());
            String token = authStorage.getConfirmData().getToken();
            String address = addressInput.getText().toString();
            PassengerApi api = new PassengerApi(getActivity());
            api.requestRide(token, address, origin, destination, waypoint, new BaseResponseNetwork() {
                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> stopLoading());
                }

                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> startLoading());
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showServerError(message));
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> showNetworkError());
                }

                // Same mapping as the other two clients, including the fixed "404" message and the
                // silent "401".
                private void showServerError(String message) {
                    if (!message.contentEquals("401"))
                        if (message.contentEquals("404"))
                            ToastHelper.showToast(getActivity(), "اپلیکیشن اسنپ فعلا قطع شده است ،در زمانی دیگر تلاش کنید");
                        else
                            ToastHelper.showToast(getActivity(), message);
                }

                private void showNetworkError() {
                    ToastHelper.showToast(getActivity(), getString(R.string.error_no_connection_internet));
                }

                private void stopLoading() {
                    submitButton.hideProgress();
                }

                private void startLoading() {
                    submitButton.showProgress();
                }

                @Override
                public void onSuccess(Object result) {
                    String response = (String) result;
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> handleResult(response));
                }

                private void handleResult(String result) {
                    try {
                        if (result == null)
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_err_once_later));
                        else
                            finishListener.onDialogResult(true);
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception e) {
            ToastHelper.showToast(getActivity(), getString(R.string.msg_err_once_later));
        }
    }

    /**
     * views
     **/
    private void setupViews() {
        // The view lookups must succeed before any listener is set; a missing id throws, and
        // initViews swallows the exception.
        addressInput = rootView.findViewById(R.id.addressInput);
        // Joins three parts with single spaces: a string resource, serviceNamePersian and a fixed
        // suffix. A null name shows up as the text "null", because that is how String.format
        // renders a null argument.
        addressInput.setHint(String.format("%s %s %s", getString(R.string.enter_origin_address), serviceNamePersian, "را وارد کنید"));
        addressInput.setOnEditorActionListener(this::onEditorAction);
        submitButton = rootView.findViewById(R.id.buttonBottomSheet);
        submitButton.setText(R.string.go);
        submitButton.setCallBack(this::onButtonClick);
    }

    /**
     * The setters only store the point. It is read when a request is built, so changing it after
     * submit does not affect a call already started.
     */
    public void setOrigin(LatLng origin) {
        this.origin = origin;
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    public void setWaypoint(LatLng waypoint) {
        this.waypoint = waypoint;
    }

    /**
     * Invoked only from handleResult on success, always on the UI thread.
     */
    public void setFinishListener(OnFinishResultDialog finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * life cycle
     **/
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restores only the two names. Because super is called afterwards, the names are set
        // before the base class runs its own restore.
        if (savedInstanceState != null) {
            serviceName = savedInstanceState.getString("INTENT_SERVICE_NAME");
            serviceNamePersian = savedInstanceState.getString("INTENT_SERVICE_NAME_PERSIAN");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance. Without them both names stay null and the dispatch in
        // submit throws, which dismisses the sheet.
        if (getArguments() != null) {
            serviceName = getArguments().getString("INTENT_SERVICE_NAME");
            serviceNamePersian = getArguments().getString("INTENT_SERVICE_NAME_PERSIAN");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls skip inflation and listener wiring and return the same view object.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sheet_request_ride, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the names under the argument keys and the points as Parcelables, so
        // onViewStateRestored can read everything back with the same keys.
        if (outState != null) {
            outState.putString("INTENT_SERVICE_NAME", serviceName);
            outState.putString("INTENT_SERVICE_NAME_PERSIAN", serviceNamePersian);
            outState.putParcelable("INTENT_ORIGIN", origin);
            outState.putParcelable("INTENT_DESTINATION", destination);
            outState.putParcelable("INTENT_WAYPOINT", waypoint);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the same names as onActivityCreated. Both write identical values, so the order
        // of the two calls does not matter. The points are restored here alone.
        if (savedInstanceState != null) {
            serviceName = savedInstanceState.getString("INTENT_SERVICE_NAME");
            serviceNamePersian = savedInstanceState.getString("INTENT_SERVICE_NAME_PERSIAN");
            origin = savedInstanceState.getParcelable("INTENT_ORIGIN");
            destination = savedInstanceState.getParcelable("INTENT_DESTINATION");
            waypoint = savedInstanceState.getParcelable("INTENT_WAYPOINT");
        }

    }
}
