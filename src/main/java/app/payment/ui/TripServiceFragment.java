/*
 * Shows the passenger's current trip for one of several ride services on a map screen with service
 * tabs and a bottom-sheet trip card. The tabs are built from two stored flags, staticServices[0]
 * for the "tap33" key and staticServices[1] for the "snapp" key, plus every other service the user
 * has logged into. Selecting a tab clears the map markers and runs that service's load method.
 * Each load method hides the card, checks for a stored token and calls its API with a
 * BaseResponseNetwork callback that moves results onto the UI thread. The result then fills the
 * card, the route markers and the driver marker, shows a message bar with a retry or navigation
 * button, or polls again after a delay through a main-looper Handler. The hidden flag, serviceId
 * and the last trip responses are shared by the load, show and cancel paths.
 */
package app.payment.ui;

import app.delivery.ui.RideRequestSheet;

import app.otherservice.OtherServiceTripHelper;

import app.taxi.snapp.SnappRideUtils;

import app.sollafen.SollafenTripUtils;

import app.ride.api.PassengerApi;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;

import app.helpers.TabLayoutHelper;
import app.helpers.ToastHelper;
import app.helpers.PhoneDialer;
import app.helpers.ImageLoader;

import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;

import otherservice.OtherServiceApi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceWarehouse;

import app.report.ReportSender;

import preferences.AppPreferences;

import app.marker.MarkerBitmapFactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.carto.styles.AnimationStyle;
import com.carto.styles.AnimationStyleBuilder;
import com.carto.styles.AnimationType;
import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.utils.BitmapUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckServicesResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServiceRunning;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripDriver;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceInfoItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapCancelTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappAddress;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponseCarPlate;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.DriverInfoPlateNumber;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckMobile;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckTripData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripDestinationLocationRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripDestinationsRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponseDataRide;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollaFenTripDriver;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.net.HttpURLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.belrotro.mapsdk.MapView;
import org.belrotro.mapsdk.model.Marker;

/**
 * Every view, repository and listener is created once by initViews, which is called from
 * onCreateView. Most methods below read bottomSheet, bottomSheetLayout, messageBar or serviceTabs
 * without a null check, so they depend on initViews having run first. Almost every UI method wraps
 * its work in a try block, so a failure partway through leaves the card only partly updated rather
 * than crashing the screen.
 */
public class TripServiceFragment extends Fragment {
    /**
     * Cached view hierarchy. onCreateView inflates and runs initViews only while this is null, so
     * a recreated view gets the same hierarchy back with its tabs, listeners and repositories
     * already in place.
     */
    private View rootView;
    MessageBar messageBar;
    /**
     * Client used for the "tap33" calls: trip lookup, ride details and status, cancelling, token
     * refresh and rateRide. Its cancelPendingCall is also what the cancel button in
     * checkSnappLogin's loading bar triggers.
     */
    private PassengerApi tripRepository;
    private SnappApiClient snappRepository;
    private OtherServiceApi otherServiceRepository;

    private RelativeLayout bottomSheetLayout;
    private MapView mapView;
    /**
     * The single driver marker on the map. Each show*DriverOnMap method removes the previous
     * marker before it adds a new one, so at most one driver marker stays on the map through these
     * methods. addDriverMarker returns null when building the marker fails, which is why every
     * removal is guarded.
     */
    private Marker driverMarker;
    BottomSheetBehavior bottomSheet;
    TabLayout serviceTabs;
    /**
     * English key of the selected service, such as "snapp", "tap33" or another service's name. It
     * is set from the arguments, from saved state, or when a non-static tab is selected.
     * OtherServiceApi calls use it as the service identifier, and findTabIndex matches tabs
     * against it.
     */
    String serviceName;
    private String serviceNamePersian;
    /**
     * Two on/off flags read from stored settings: index 0 enables the "tap33" tab and index 1
     * enables the "snapp" tab, with 1 meaning enabled. The payment handlers also read them: a
     * value of 0 is passed on as cash payment.
     */
    private int[] staticServices;
    private AppCompatImageView expandArrow;
    /**
     * -1 means no static service is chosen. 10001 marks "tap33" and 10002 marks "snapp".
     * selectServiceTab and the show methods set it. It decides which tab selectServiceTab prefers,
     * and fetchTapRide sends sendId as true only when it is above zero.
     */
    private int serviceId = -1;
    private AnimationStyle animationStyle;

    // سرویس‌های دیگر
    OtherServiceCheckTripResponse otherServiceTripResponse;

    // سنپ
    SnappTripResponse2 snappTripResponse;

    // تپسی
    private Tap30CheckTripData tapTripData;
    /**
     * cancelTapTrip treats the ride as already created when this field or tapTripData is non-null.
     * That decides the flag sent to the cancel request and the event name in the report.
     */
    Tap30MakeTripResponse tapMakeTripResponse;

    /**
     * True while no trip card should be visible. The bottom-sheet callback in initViews pushes a
     * hidden sheet back to expanded whenever this is false. That is why every load and cancel path
     * sets it to true before it hides the sheet.
     */
    boolean hidden = true;
    private boolean requestLocationUpdate = false;
    /**
     * Given to every CreditPaymentFragment opened by showPaymentDialog. The dialog's string result
     * is treated as a service key and passed to selectServiceTab, which reselects that tab and
     * reloads its trip.
     */
    private final OnFinishResultDialog<String> dialogResultListener = message -> onResultMessage(message);

    // باز شدن و بسته شدن
    private final View.OnClickListener expandClickListener = v -> {
        // Only a collapsed sheet is expanded. Any other state, including expanded or mid-drag, is
        // set to collapsed, so the arrow always moves the card between those two states.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    };

    /**
     * Collapses the card, then reloads the ride through fetchTapTrip using the active ride's id.
     * The delay of 0 still posts the fetch to a later turn of the main looper instead of running
     * it inline.
     */
    private void onTapActiveRideClick(Tap30CheckTripData data, View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Throws if the check data has no active ride. A click handler has no try block here, so
        // the exception reaches the click dispatch.
        scheduleTapRideOpen(data.getActiveRide().getId(), 0);
    }

    /**
     * Collapses the card and posts fetchOtherServiceTrip through scheduleSnappFetch with no delay,
     * which checks the other service's trip again for the current serviceName.
     */
    private void onServiceCollapseClick(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        scheduleSnappFetch(0);
    }

    /**
     * amount is the cash difference computed in showOtherActiveRide. It is an empty string when
     * the credit already covers the price or when that subtraction failed.
     */
    private void onPaymentOptionClick(String amount, View view) {
        showPaymentDialog(serviceName, serviceNamePersian, amount, true);
    }

    private void onOtherDriverCallClick(OtherServiceCheckTripDriver driver, View view) {
        callDriver(driver.getPhone());
    }

    /**
     * A coordinate of the extra destination passes through only when it is positive; otherwise it
     * becomes 0. So this route dialog always gets a waypoint: (0,0) when the ride has none, and
     * never null as the other route handlers pass. For example, an extra_dest_lat of -1 becomes 0.
     */
    private void onOtherRideRouteClick(OtherServiceCheckTripRide ride, View view) {
        showRideRouteDialog(serviceName, serviceNamePersian,
                new LatLng(ride.getPick_lat(), ride.getPick_lng()),
                new LatLng(ride.getDest_lat(), ride.getDest_lng()),
                new LatLng(ride.getExtra_dest_lat() > 0d ? ride.getExtra_dest_lat() : 0d, ride.getExtra_dest_lng() > 0d ? ride.getExtra_dest_lng() : 0d));
    }

    /**
     * hidden is set before the request so that the sheet callback does not reopen the card when
     * cancelOtherServiceTrip hides it.
     */
    private void onOtherCancelClick(View view) {
        hidden = true;
        cancelOtherServiceTrip();
    }

    private void onSnappPaymentClick(View view) {
        // Cash is selected when the "snapp" flag is 0. For example, flags {1, 0} give isCash true.
        // The amount is left empty, so the payment dialog receives no price from this card.
        Boolean isCash = staticServices[1] == 0;
        showPaymentDialog("snapp", getString(R.string.snapp_short), "", isCash);
    }

    /**
     * Throws if the ride has no driver object. The number is passed as given to PhoneDialer.
     */
    private void onSnappDriverCallClick(SnapRide ride, View view) {
        callDriver(ride.getSnappTripResponseDriver().getCellphone());
    }

    /**
     * extra is null when the ride had no extra destination, and it is passed on as the route
     * sheet's waypoint.
     */
    private void onSnappRouteClick(SnappAddress origin, SnappAddress destination, LatLng extra, View view) {
        showRideRouteDialog("snapp", getString(R.string.snapp_short),
                new LatLng(origin.getLat(), origin.getLng()),
                new LatLng(destination.getLat(), destination.getLng()), extra);
    }

    /**
     * The first cancel attempt treats the ride as started. handleCancelResponse in cancelSnappTrip
     * decides whether to retry with false or to reload.
     */
    private void onSnappCancelClick(SnapRide ride, View view) {
        hidden = true;
        cancelSnappTrip(true, ride.getSnappRideInfo().getRide_id());
    }

    /**
     * Collapses the card and posts fetchSnappTrip with no delay through scheduleSheetCollapse,
     * asking the "snapp" API for the active ride again.
     */
    private void onSnappRetryClick(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        scheduleSheetCollapse(0);
    }

    /**
     * Opens the payment dialog for the "tap33" ride of a freshly made trip. Cash is chosen when
     * staticServices[0] is 0.
     */
    private void onTapPaymentClick(Tap30MakeTripResponse response, View view) {
        Boolean isCash = staticServices[0] == 0;

        try {
            // Both price strings must parse as long values. A null or non-numeric value throws
            // into the catch, which opens the same dialog with an empty amount.
            long tripPrice = Long.parseLong(response.getData().getRide().getPriceDetail().getTripPriceWithoutType());
            long credit = Long.parseLong(response.getData().getRide().getAdditionalRequiredCredit());
            String price = String.valueOf(tripPrice - credit);
            // The amount passed to the dialog is the additional required credit, not the remaining
            // price. For example, a trip price of 500000 with a credit of 120000 opens the dialog
            // with "120000".
            showPaymentDialog("tap33", getString(R.string.sollafen_short), String.valueOf(credit), isCash);

        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
            showPaymentDialog("tap33", getString(R.string.sollafen_short), "", isCash);
        }
    }

    /**
     * Throws if the response has no ride or driver info. The number is handed to PhoneDialer as
     * is.
     */
    private void onTapMakeTripCallClick(Tap30MakeTripResponse response, View view) {
        callDriver(response.getData().getRide().getDriverInfo().getPhoneNumber());
    }

    /**
     * extraDestinationRequest is null when the ride has a single destination, and the waypoint
     * stays null in that case.
     */
    private void onTapRouteClick(Tap30MakeTripDestinationLocationRequest origin,
                                 Tap30MakeTripDestinationLocationRequest destinationRequest,
                                 Tap30MakeTripDestinationLocationRequest extraDestinationRequest, View view) {
        showRideRouteDialog("tap33", getString(R.string.sollafen_short),
                new LatLng(origin.getLatitude(), origin.getLongitude()),
                new LatLng(destinationRequest.getLatitude(), destinationRequest.getLongitude()),
                extraDestinationRequest == null ? null : new LatLng(extraDestinationRequest.getLatitude(), extraDestinationRequest.getLongitude()));
    }

    /**
     * Marks the card hidden before cancelling so that the sheet callback does not reopen the card
     * that cancelTapTrip hides.
     */
    private void onTapCancelClick(Tap30MakeTripResponse response, View view) {
        hidden = true;
        cancelTapTrip(response.getData().getRide().getId());
    }

    /**
     * Collapses the card, then posts a details fetch for this ride id through fetchTapTrip.
     */
    private void onTapDetailsClick(Tap30MakeTripResponse response, View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        scheduleTapRideOpen(response.getData().getRide().getId(), 0);
    }

    /**
     * Same conversion as onTapRouteClick, used by the card built from a trip check rather than a
     * made trip.
     */
    private void onTapActiveRouteClick(Tap30MakeTripDestinationLocationRequest origin,
                                       Tap30MakeTripDestinationLocationRequest destinationRequest,
                                       Tap30MakeTripDestinationLocationRequest extraDestinationRequest, View view) {
        showRideRouteDialog("tap33", getString(R.string.sollafen_short),
                new LatLng(origin.getLatitude(), origin.getLongitude()),
                new LatLng(destinationRequest.getLatitude(), destinationRequest.getLongitude()),
                extraDestinationRequest == null ? null : new LatLng(extraDestinationRequest.getLatitude(), extraDestinationRequest.getLongitude()));
    }

    /**
     * hidden is set before the cancel call for the same reason as in onTapCancelClick.
     */
    private void onTapActiveCancelClick(Tap30CheckTripData data, View view) {
        hidden = true;
        cancelTapTrip(data.getActiveRide().getId());
    }

    /**
     * Unlike onTapPaymentClick, this path sends the full trip price without type as the amount.
     */
    private void onTapPriceClick(Tap30CheckTripData data, View view) {
        Boolean isCash = staticServices[0] == 0;
        try {
            // Parse failure or a missing price detail falls into the catch, which opens the dialog
            // with an empty amount.
            long tripPrice = Long.parseLong(data.getActiveRide().getPriceDetail().getTripPriceWithoutType());
            showPaymentDialog("tap33", getString(R.string.sollafen_short), String.valueOf(tripPrice), isCash);
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
            showPaymentDialog("tap33", getString(R.string.sollafen_short), "", isCash);
        }
    }

    /**
     * Throws when the active ride or its driver info is missing.
     */
    private void onTapDriverCallClick(Tap30CheckTripData data, View view) {
        callDriver(data.getActiveRide().getDriverInfo().getPhoneNumber());
    }

    /**
     * The payment dialog's message is used directly as a service key, so anything other than a tab
     * key either leaves serviceId as it was or falls to findTabIndex in selectServiceTab.
     */
    private void onResultMessage(String message) {
        selectServiceTab(message);
    }

    /**
     * Only an exit result of true triggers a reselect. With a null name, selectServiceTab relies
     * on serviceId or on the static flags to choose a tab.
     */
    private void onPaymentDialogResult(Boolean isExit) {
        if (isExit) selectServiceTab(null);
    }

    /**
     * No "serviceId" key is stored here, so onCreate reads Bundle.getInt's default of 0 rather
     * than -1. selectServiceTab then treats no static service as chosen, and fetchTapRide sends
     * sendId as false.
     */
    public static TripServiceFragment newInstance() {
        Bundle args = new Bundle();
        TripServiceFragment fragment = new TripServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores -1 explicitly, so onCreate keeps the "no service chosen" value while serviceName
     * alone drives the first tab selection.
     */
    public static TripServiceFragment newInstance(String serviceName, String namePersian) {
        Bundle args = new Bundle();
        TripServiceFragment fragment = new TripServiceFragment();
        args.putString("INTENT_SERVICE_NAME", serviceName);
        args.putString("INTENT_SERVICE_NAME_PERSIAN", namePersian);
        args.putInt("serviceId", -1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts to the maps model LatLng used by the report calls. A null address throws.
     */
    private LatLng toLatLng(SnappAddress address) {
        return new LatLng(address.getLat(), address.getLng());
    }

    private LatLng toLatLng(Tap30MakeTripDestinationLocationRequest request) {
        return new LatLng(request.getLatitude(), request.getLongitude());
    }

    /**
     * getActivity() may be null after the fragment detaches. What happens then depends on
     * PhoneDialer.
     */
    private void callDriver(String phone) {
        PhoneDialer.dialNumber(getActivity(), phone);
    }

    /**
     * Treats price as an amount in rials. It divides by 10 to get toman, formats the result with
     * US digit grouping and appends the toman suffix. If parsing fails, it returns the raw text
     * with the rial suffix instead.
     */
    private String formatTomanPrice(String price) {
        String result;
        try {
            long amount = Long.parseLong(price);
            // Integer division drops the last digit. For example, "1234567" becomes 123456, shown
            // as "123,456" followed by the toman suffix.
            amount = amount / 10;
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
            // Locale.US keeps Latin digits and comma separators, whatever the device locale is.
            result = numberFormat.format((amount)) + " تومان ";
        } catch (Exception e) {
            result = price + " ریال ";
        }
        return result;
    }

    /**
     * Each call builds a new CreditPaymentFragment with the shared dialogResultListener. Any
     * exception while building or showing it, such as a null activity, ends in an error toast
     * instead.
     */
    private void showPaymentDialog(String serviceName, String serviceNamePersian, String finalPrice, Boolean isCash) {
        try {
            CreditPaymentFragment fragment = CreditPaymentFragment.newInstanceWithCredit(serviceName, serviceNamePersian, finalPrice, isCash);
            fragment.setResultListener(dialogResultListener);
            fragment.show(getActivity().getSupportFragmentManager(), "");
        } catch (Exception ex) {
            ToastHelper.showToast(getActivity(), getString(R.string.error_in_show_dialog));
        }
    }

    /**
     * Scans the tabs in order and returns the index of the first one whose custom view carries
     * this key under map_attr_name, as set in setupServiceTabs. Tabs without that tag are skipped,
     * and -1 means no match. serviceName must not be null, since contentEquals is called on the
     * tab's value.
     */
    private int findTabIndex(String serviceName) {
        for (int i = 0; i < serviceTabs.getTabCount(); i++) {
            // Throws if a tab has no custom view. Every tab added by setupServiceTabs has one.
            String tabName = (String) serviceTabs.getTabAt(i).getCustomView().getTag(R.id.map_attr_name);
            if (tabName != null) {
                if (tabName.contentEquals(serviceName)) {
                    return i;
                }
            }
        }
        // No tab found
        return -1;
    }

    /**
     * Opens the route sheet for a ride. Any failure to build or show it is only logged, so the
     * user sees nothing happen.
     */
    private void showRideRouteDialog(String serviceName, String serviceNamePersian,
                                     LatLng origin,
                                     LatLng destination,
                                     LatLng extra) {
        try {
            RideRequestSheet dialog = RideRequestSheet.newInstance(serviceName, serviceNamePersian);

            // Routes the sheet's Boolean result to onPaymentDialogResult, so an exit of true
            // reselects a tab and reloads its trip.
            dialog.setFinishListener((OnFinishResultDialog<Boolean>) isExit -> onPaymentDialogResult(isExit));
            dialog.setOrigin(origin);
            dialog.setDestination(destination);
            // extra may be null or (0,0), depending on which click handler called this method.
            dialog.setWaypoint(extra);

            dialog.show(requireActivity().getSupportFragmentManager(), "");
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Returns the ride id from the waiting ride (snapRide) when present, otherwise from the
     * started ride. Any missing link in the chain, including a null snappTripResponse, throws and
     * is turned into null.
     */
    private String getSnappRideId() {
        try {
            // When the guard is true, the method reads the started ride instead. A response that
            // holds only a started ride therefore yields that ride's id, while a null response
            // throws into the catch.
            if (snappTripResponse == null || snappTripResponse.getData() == null || snappTripResponse.getData().getSnapRide() == null)
                return snappTripResponse.getData().getStartedRide().getSnappRideInfo().getRide_id();
            else
                return snappTripResponse.getData().getSnapRide().getSnappRideInfo().getRide_id();
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Refreshes the "snapp" token, then reloads the "snapp" trip on success. Errors and lost
     * connectivity show a retry button that calls this method again. While the request runs, the
     * tabs are disabled and a loading bar is shown. onFinish enables the tabs again.
     */
    final void checkSnappLogin() {
        snappRepository.refreshToken(new BaseResponseNetwork<LoginResponseSnapp>() {
            public void handleLoginResult(LoginResponseSnapp data) {
                // Network callbacks can arrive after the fragment has detached. In that case
                // getActivity() is null and the UI update is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> reloadSnappStatus());
                }
            }

            private void reloadSnappStatus() {
                loadSnappTripStatus();
            }

            // The anonymous callback keeps no state of its own. Every UI-facing override posts its
            // work to the UI thread.
            @Override
            public void onSuccess(LoginResponseSnapp loginResponse) {
                handleLoginResult(loginResponse);
            }


            // Re-enables the tabs that onStart disabled, whatever the outcome of the request.
            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> hideLoadingState());
                }
            }

            private void hideLoadingState() {
                TabLayoutHelper.enableTabs(serviceTabs);
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showRetryError(error));
                }
            }

            // Shows the server's error text with a retry button. Each retry issues a new refresh
            // request.
            private void showRetryError(String error) {
                messageBar.showMessageWithButton(
                        error,
                        getString(R.string.retry),
                        v -> retryLogin(v)
                );
            }

            // Calls the outer method again, which creates a fresh callback instead of reusing this
            // one.
            private void retryLogin(View view) {
                checkSnappLogin();
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showNoInternetRetry());
                }
            }

            // Shown when the network is unavailable. Its button retries the token refresh rather
            // than moving to another service.
            private void showNoInternetRetry() {
                messageBar.showMessageWithButton(
                        getString(R.string.no_network_error),
                        getString(R.string.retry),
                        v -> continueToTap(v)
                );
            }


            private void continueToTap(View v) {
                checkSnappLogin();
            }

            @Override
            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showLoadingState());
                }
            }

            // Disables the tabs so that no other service load starts while the refresh runs. The
            // bar's cancel button is wired to cancelPendingRequests.
            private void showLoadingState() {
                TabLayoutHelper.disableTabs(serviceTabs);
                messageBar.showPinJumpWithButton("در حال بررسی سفرها",
                        "انصراف", this::cancelPendingRequests);
            }

            // Cancels through tripRepository, the "tap33" client, and not through snappRepository,
            // which is the client this refresh runs on.
            private void cancelPendingRequests(View view) {
                messageBar.hide();
                tripRepository.cancelPendingCall();
            }

            // These two overrides only forward to BaseResponseNetwork's default methods.
            @Override
            public void onExpireToken() {
                BaseResponseNetwork.super.onExpireToken();
            }

            @Override
            public void onNoData(String message) {
                BaseResponseNetwork.super.onNoData(message);
            }
        });
    }

    /**
     * Refreshes the "tap33" access token and reloads the "tap33" trip on success. Only start,
     * finish and success touch the UI. Error, connectivity, expiry and no-data use the interface
     * defaults, so no retry bar is shown from here.
     */
    final void checkTapAccount() {
        tripRepository.refreshAccessToken(new BaseResponseNetwork<Boolean>() {
            public void handleRefresh(Boolean token) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> reloadTapStatus());
                }
            }

            private void reloadTapStatus() {
                loadTapTripStatus();
            }

            // handleRefresh ignores the Boolean and reloads whenever onSuccess fires.
            @Override
            public void onSuccess(Boolean tokenRefreshed) {
                handleRefresh(tokenRefreshed);
            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> hideLoadingState());
                }
            }

            private void hideLoadingState() {
                TabLayoutHelper.enableTabs(serviceTabs);
            }


            @Override
            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showLoadingState());
                }
            }

            // showPinJump sets the text, and show() then makes the bar visible. The other loading
            // states here follow the same order.
            private void showLoadingState() {
                TabLayoutHelper.disableTabs(serviceTabs);
                messageBar.showPinJump(getString(R.string.check_taxi_login));
                messageBar.show();
            }


            // Falls back to the interface default. When tokens expire, loadTapTripStatus and
            // cancelTapTrip call this method through their onExpireToken overrides.
            @Override
            public void onError(String error) {
                BaseResponseNetwork.super.onError(error);
            }

            @Override
            public void onErrorInternetConnection() {
                BaseResponseNetwork.super.onErrorInternetConnection();
            }

            @Override
            public void onExpireToken() {
                BaseResponseNetwork.super.onExpireToken();
            }

            @Override
            public void onNoData(String message) {
                BaseResponseNetwork.super.onNoData(message);
            }
        });
    }

    /**
     * Adds the origin marker, then one marker for each destination. coordinates is a raw list that
     * may hold Tap30MakeTripDestinationsRequest, LatLng or SnappAddress items, depending on which
     * card calls it. An item of another type leaves pos null, so its marker call throws and only
     * that marker is skipped.
     */
    private void addRouteMarkers(LatLng origin, ArrayList coordinates) {
        try {
            // true selects the origin icon in addDestinationMarker. Map markers take the map SDK's
            // own LatLng type, so each point is converted here.
            addDestinationMarker(getString(R.string.source), true, new org.belrotro.common.model.LatLng(origin.latitude, origin.longitude));
            for (int i = 0; i < coordinates.size(); i++) {
                LatLng pos = null;
                // Each branch unwraps one caller's item type into a maps LatLng.
                if (coordinates.get(i) instanceof Tap30MakeTripDestinationsRequest) {
                    Tap30MakeTripDestinationsRequest tapResponse = (Tap30MakeTripDestinationsRequest) coordinates.get(i);
                    pos = new LatLng(tapResponse.getTap30MakeTripDestinationLocationRequest().getLatitude(), tapResponse.getTap30MakeTripDestinationLocationRequest().getLongitude());
                } else if (coordinates.get(i) instanceof LatLng) {
                    pos = (LatLng) coordinates.get(i);
                } else if (coordinates.get(i) instanceof SnappAddress) {
                    SnappAddress snappAddress = (SnappAddress) coordinates.get(i);
                    pos = new LatLng(snappAddress.getLat(), snappAddress.getLng());
                }
                try {
                    // Numbers appear only when there is more than one destination. One destination
                    // gives the destination label with an empty number; two give the label with
                    // "1" and with "2".
                    String text = coordinates.size() == 1 ? "" : String.valueOf(i + 1);
                    addDestinationMarker(String.format("%s %s", getString(R.string.destination), text), false, new org.belrotro.common.model.LatLng(pos.latitude, pos.longitude));
                } catch (Exception ignored) {

                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Replaces the driver marker with one at the driver's position, using an icon chosen from the
     * ride type, and writes the ride status into the centre title. Status codes 0 and 1 show the
     * server's status text, and anything else shows "---". Any failure, such as a missing driver,
     * also leaves "---".
     */
    final void showOtherDriverOnMap(OtherServiceCheckTripResponse tripResponse) {
        AppCompatTextView text = bottomSheetLayout.findViewById(R.id.center_title);
        try {
            OtherServiceCheckTripDriver driver = tripResponse.getDriver();
            if (driverMarker != null) {
                mapView.removeMarker(driverMarker);
            }
            double lat = driver.getLat();
            double lng = driver.getLng();
            String title = driver.getName() + " " + driver.getFamily();
            // OtherServiceTripHelper maps the ride type to a drawable. That drawable becomes the
            // marker bitmap in addDriverMarker.
            int icon = OtherServiceTripHelper.getIconRes(tripResponse.getRide().getType());
            driverMarker = addDriverMarker(icon, title, new org.belrotro.common.model.LatLng(lat, lng));
            // Selecting the TextView is what lets a marquee-ellipsized title scroll. The setting
            // stays in place for every later status text.
            text.setSelected(true);
            // Codes 0 and 1 show the same server text. Every other code falls to "---".
            if (tripResponse.getRide().getStatusCode() == 0) {
                text.setText(tripResponse.getRide().getStatusText());
            } else if (tripResponse.getRide().getStatusCode() == 1) {
                text.setText(tripResponse.getRide().getStatusText());
            } else {
                text.setText("---");
            }
            moveCameraToDriver(lat, lng);
        } catch (Exception ex) {
            text.setText("---");
        }
    }

    /**
     * Replaces the driver marker using the driver location, whose latitude and longitude arrive as
     * strings, and maps current_state to a status string. A non-numeric coordinate or a missing
     * object throws, and the title is set to "---".
     */
    final void showSnappDriverOnMap(SnapRide tripResponse) {
        AppCompatTextView text = bottomSheetLayout.findViewById(R.id.center_title);
        try {
            if (driverMarker != null) {
                mapView.removeMarker(driverMarker);
            }
            // Double.parseDouble throws on null or non-numeric input, so an empty location shows
            // "---" and the camera stays where it was.
            double lat = Double.parseDouble(tripResponse.getSnappTripResponseDriverLocationInfo().getLat());
            double lng = Double.parseDouble(tripResponse.getSnappTripResponseDriverLocationInfo().getLng());
            int icon = SnappRideUtils.getIconRes(tripResponse.getSnappRideInfo().getService_type());
            driverMarker = addDriverMarker(icon, tripResponse.getSnappTripResponseDriver().getDriver_name(), new org.belrotro.common.model.LatLng(lat, lng));
            text.setSelected(true);
            // States 2, 3 and 4 map to current_state_2, current_state_1 and current_state_3, in
            // that order. Any other state shows "---".
            if (tripResponse.getSnappRideInfo().getCurrent_state() == 2) {
                text.setText(R.string.current_state_2);
            } else if (tripResponse.getSnappRideInfo().getCurrent_state() == 3) {
                text.setText(R.string.current_state_1);
            } else if (tripResponse.getSnappRideInfo().getCurrent_state() == 4) {
                text.setText(R.string.current_state_3);
            } else {
                text.setText("---");
            }

            moveCameraToDriver(lat, lng);
        } catch (Exception ex) {
            text.setText("---");
        }
    }

    /**
     * Centres the map instantly (duration 0) on the last location saved in AppPreferences, at zoom
     * 14. A null saved location throws, and initMapSafely swallows the exception.
     */
    private void moveCameraToUser() {
        AppPreferences pref = new AppPreferences(getActivity());
        // The stored location is a maps LatLng, so it is copied into the map SDK's LatLng below.
        LatLng latLng = pref.getLastLocation();
        mapView.moveCamera(new org.belrotro.common.model.LatLng(latLng.latitude, latLng.longitude), 0f);
        mapView.setZoom(14f, 0f);
    }

    /**
     * Pans over 0.25 seconds and then zooms to 15 at once. Failures are swallowed, so a camera
     * error never blocks the card from showing.
     */
    private void moveCameraToDriver(double lat, double lng) {
        try {
            mapView.moveCamera(new org.belrotro.common.model.LatLng(lat, lng), .25f);
            mapView.setZoom(15f, 0f);
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds an animated marker from a drawable scaled to 120x120 pixels at display size 30, adds
     * it to the map and returns it. Any failure, such as a resource that cannot be decoded,
     * returns null instead of throwing.
     */
    private Marker addDriverMarker(int iconResId, String title, org.belrotro.common.model.LatLng latLng) {
        try {
            AnimationStyleBuilder animStBl = new AnimationStyleBuilder();
            animStBl.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
            animStBl.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
            animStBl.setPhaseInDuration(0.5f);
            animStBl.setPhaseOutDuration(0.5f);
            // animationStyle is a field, but each marker build overwrites it, so it holds the
            // style of the most recent marker.
            animationStyle = animStBl.buildStyle();

            // Creating marker style
            MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
            // The display size is set apart from the bitmap's pixel size. The bitmap is scaled to
            // 120 pixels, while the marker is drawn at 30.
            markStCr.setSize(30f);

            // Decode bitmap from resource id
            markStCr.setBitmap(
                    BitmapUtils.createBitmapFromAndroidBitmap(
                            Bitmap.createScaledBitmap(
                                    BitmapFactory.decodeResource(
                                            getResources(), iconResId),
                                    120, 120, false)));

            markStCr.setAnimationStyle(animationStyle);
            // Creating marker style object
            MarkerStyle markSt = markStCr.buildStyle();

            // Creating marker
            Marker marker = new Marker(latLng, markSt);
            marker.setTitle(title);
            mapView.addMarker(marker);
            return marker;
        } catch (Exception ignored) {
            // Returning null here is why driverMarker can be null and why every caller guards
            // removeMarker.
            return null;
        }

    }


    /**
     * Adds a labelled marker whose bitmap MarkerBitmapFactory renders from a layout, an icon and
     * the title. The marker is not kept in a field, so it can be removed only by clearing the map.
     * Failures are swallowed.
     */
    private void addDestinationMarker(String title, Boolean isMe, org.belrotro.common.model.LatLng latLng) {
        try {
            AnimationStyleBuilder animStBl = new AnimationStyleBuilder();
            animStBl.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
            animStBl.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
            animStBl.setPhaseInDuration(0.5f);
            animStBl.setPhaseOutDuration(0.5f);
            animationStyle = animStBl.buildStyle();

            // Creating marker style
            MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
            markStCr.setSize(30f);

            // isMe chooses the origin icon. Every other point gets the destination icon.
            int resId = isMe ? R.drawable.centermap : R.drawable.destination_marker;

            Bitmap bitmap;
            // A new factory is created for each marker, using the current activity as context.
            MarkerBitmapFactory bitmapFactory = new MarkerBitmapFactory(getActivity());

            bitmap = bitmapFactory.create(R.layout.destination_marker_bitmap,
                    resId,
                    title);

            markStCr.setBitmap(
                    BitmapUtils.createBitmapFromAndroidBitmap(bitmap));

            markStCr.setAnimationStyle(animationStyle);
            // Creating marker style object
            MarkerStyle markSt = markStCr.buildStyle();

            // Creating marker
            Marker marker = new Marker(latLng, markSt);
            mapView.addMarker(marker);
        } catch (Exception ignored) {

        }
    }


    /**
     * Fills the card for a ride that is waiting for pickup (getSnapRide): route markers, driver
     * name, plate, price text and button actions, then expands the card and shows the driver. When
     * the data holds only a started ride, the first dereference of response throws into the empty
     * catch and nothing on screen changes.
     */
    final void showSnappActiveRide(SnappTripResponse2 tripResponse) {
        try {
            // Marks "snapp" as the current service, so a later selectServiceTab call with a null
            // name prefers that tab.
            serviceId = 10002;
            hidden = false;
            // Clearing hidden before expanding lets the sheet callback keep the card open if it is
            // dragged away.
            SnapRide response = tripResponse.getData().getSnapRide();
            CircleImageView image = bottomSheetLayout.findViewById(R.id.image);

            // For example, a final price of 850000 becomes "85,000" followed by the toman suffix,
            // which the default status text below is built on.
            String statusPrice = formatTomanPrice(String.valueOf(response.getSnappRideInfo().getFinal_price()));
            String status;
            try {
                // A non-empty statusCreditRide, as filled in by applySnappCreditStatus, takes
                // priority. Otherwise the formatted price is combined with the default message.
                status = response.getSnappRideInfo().getStatusCreditRide() == null || response.getSnappRideInfo().getStatusCreditRide().isEmpty() ? String.format("%s %s", statusPrice, "هزینه سفر شده است") : response.getSnappRideInfo().getStatusCreditRide();
            } catch (Exception e) {
                status = String.format("%s %s", statusPrice, "هزینه سفر شده است");
            }

            SnappAddress origin = response.getSnappRideInfo().getOrigin();
            SnappAddress finalDestination = response.getSnappRideInfo().getDestination();
            // Both the options object and its extra destination may be null. Either case leaves
            // extraDestination null, so only one destination marker is drawn.
            SnappAddress extraDestination = response.getOptionsExtraDestionaton() == null || response.getOptionsExtraDestionaton().getExtra_destination() == null ? null : response.getOptionsExtraDestionaton().getExtra_destination();

            // نمایش مارکر مبدا و مقصد روی نقشه
            ArrayList<SnappAddress> locations = new ArrayList<>();
            // The final destination is added before the extra one, so the extra destination gets
            // the higher number on the map.
            locations.add(finalDestination);
            if (extraDestination != null) {
                locations.add(extraDestination);
            }
            // Markers are added on top of whatever is already on the map. Only tab selection calls
            // clearMapMarkers.
            addRouteMarkers(new LatLng(origin.getLat(), origin.getLng()), locations);

            TextView name = bottomSheetLayout.findViewById(R.id.name);
            TextView price = bottomSheetLayout.findViewById(R.id.price);
            TextView plateText = bottomSheetLayout.findViewById(R.id.plate_text);
            AppCompatButton cancel = bottomSheetLayout.findViewById(R.id.cancel);
            Button360 payment = bottomSheetLayout.findViewById(R.id.pay);
            AppCompatButton call = bottomSheetLayout.findViewById(R.id.call);
            AppCompatButton route = bottomSheetLayout.findViewById(R.id.route);
            Button360 more = bottomSheetLayout.findViewById(R.id.more);

            payment.setBackgroundColor(R.color.orange);
            more.setBackgroundColor(R.color.green);


            LinearLayout carLayout = bottomSheetLayout.findViewById(R.id.car_layout);
            LinearLayout plateLayout = bottomSheetLayout.findViewById(R.id.plate_layout);
            TextView iranNumber = bottomSheetLayout.findViewById(R.id.iran_number);
            TextView leftNumber = bottomSheetLayout.findViewById(R.id.left_plate_number);
            TextView carPlate = bottomSheetLayout.findViewById(R.id.car_plate_number);
            TextView car_model = bottomSheetLayout.findViewById(R.id.car_model);
            TextView carIranNumber = bottomSheetLayout.findViewById(R.id.iran_plate_number);
            more.setText(R.string.details);
            // The plate is read before the branch, and both layouts use its parts.
            SnappTripResponseCarPlate plate = response.getSnappTripResponseDriver().getPlate();
            name.setText(response.getSnappTripResponseDriver().getDriver_name());
            // Special service types show the plate layout with parts a and b, and a delivery label
            // as the model. Other types show the car layout.
            if (SnappRideUtils.isSpecialService(response.getSnappRideInfo().getService_type())) {
                carLayout.setVisibility(View.GONE);
                plateLayout.setVisibility(View.VISIBLE);
                iranNumber.setText(plate.getPart_a());
                leftNumber.setText(plate.getPart_b());
                car_model.setText(R.string.delivery);
            } else {
                carLayout.setVisibility(View.VISIBLE);
                plateLayout.setVisibility(View.GONE);
                carIranNumber.setText(plate.getIran_id());
                car_model.setText(response.getSnappTripResponseDriver().getVehicle_model());
                // Composed as part_b, a space, then character and part_a joined. For example,
                // "12", "B" and "345" give "12 B345".
                carPlate.setText(String.format("%s %s%s", plate.getPart_b(), plate.getCharacter(), plate.getPart_a()));
            }
            // The payment button's visibility comes from the stored service list, not from this
            // response.
            setServiceButtonVisibility(payment, "snapp");
            price.setText(status);
            plateText.setText(R.string.payment);
            // The payment button opens the dialog with an empty amount, as shown in
            // onSnappPaymentClick.
            payment.setCallBack(v -> onSnappPaymentClick(v));
            call.setOnClickListener(v -> onSnappDriverCallClick(response, v));

            // Converted once so that the route lambda captures a fixed LatLng or null.
            LatLng extra = extraDestination == null ? null : new LatLng(extraDestination.getLat(), extraDestination.getLng());
            route.setOnClickListener(v -> onSnappRouteClick(origin, finalDestination, extra, v));
            cancel.setOnClickListener(v -> onSnappCancelClick(response, v));
            more.setCallBack(v -> onSnappRetryClick(v));
            // The card expands before the driver marker is placed, so the status title may briefly
            // show its previous text.
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            showSnappDriverOnMap(response);
            // The driver photo is loaded only for a non-empty URL. Otherwise the image view keeps
            // whatever it showed before, with no placeholder applied.
            if (response.getSnappTripResponseDriver().getImage_url() != null && response.getSnappTripResponseDriver().getImage_url().length() > 0) {
                Picasso.get().load(response.getSnappTripResponseDriver().getImage_url()).error(R.drawable.car).placeholder(R.drawable.car).into(image);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the button text to pay, then looks up the stored check-services list for the first item
     * whose English name equals serviceName, and shows the button only when that item allows
     * payment. When no item matches, the visibility stays as it was. Any failure, such as nothing
     * being cached, hides the button.
     */
    private void setServiceButtonVisibility(Button360 button, String serviceName) {
        try {
            button.setText(R.string.pay);
            // Reads the cached service list from AppPreferences. No network call is made here.
            CheckServicesResponse response = new AppPreferences(getActivity()).getCheckServices();
            for (int i = 0; i < response.getServicesItems().size(); i++) {
                ServicesItem serviceItem = response.getServicesItems().get(i);
                // A null English name in any item throws, which lands in the catch and hides the
                // button.
                if (serviceItem.getNameEng().contentEquals(serviceName)) {
                    // سرویس موجود است
                    button.setVisibility(serviceItem.getPayment() ? View.VISIBLE : View.GONE);
                    break;
                }
            }
        } catch (Exception ex) {
            // The null check matters because a missing view id also reaches this catch.
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the card for another service's trip: markers, driver, plate layout by ride type,
     * price, payment option and button actions. It then expands the card and shows the driver. Any
     * exception, such as an unparsable price, stops the fill at that point, so buttons bound later
     * keep their previous listeners.
     */
    final void showOtherActiveRide(OtherServiceCheckTripResponse response) {
        try {
            hidden = false;
            OtherServiceCheckTripDriver driver = response.getDriver();
            OtherServiceCheckTripRide ride = response.getRide();
            CircleImageView image = bottomSheetLayout.findViewById(R.id.image);

            // نمایش مارکر مبدا و مقصد روی نقشه
            ArrayList<LatLng> locations = new ArrayList<>();
            // The pickup point becomes the origin marker, and the drop-off point is the first
            // destination.
            locations.add(new LatLng(ride.getDest_lat(), ride.getDest_lng()));
            // An extra destination counts only when both coordinates are positive, matching the
            // check in onOtherRideRouteClick.
            if (ride.getExtra_dest_lat() > 0d && ride.getExtra_dest_lng() > 0d) {
                locations.add(new LatLng(ride.getExtra_dest_lat(), ride.getExtra_dest_lng()));
            }
            addRouteMarkers(new LatLng(ride.getPick_lat(), ride.getPick_lng()), locations);

            TextView name = bottomSheetLayout.findViewById(R.id.name);
            TextView car_model = bottomSheetLayout.findViewById(R.id.car_model);
            TextView price = bottomSheetLayout.findViewById(R.id.price);
            TextView plateText = bottomSheetLayout.findViewById(R.id.plate_text);
            AppCompatButton cancel = bottomSheetLayout.findViewById(R.id.cancel);
            Button360 payment = bottomSheetLayout.findViewById(R.id.pay);
            LinearLayout payLayout = bottomSheetLayout.findViewById(R.id.pay_layout);
            AppCompatButton call = bottomSheetLayout.findViewById(R.id.call);
            AppCompatButton route = bottomSheetLayout.findViewById(R.id.route);
            Button360 more = bottomSheetLayout.findViewById(R.id.more);

            payment.setBackgroundColor(R.color.orange);
            more.setBackgroundColor(R.color.green);

            LinearLayout carLayout = bottomSheetLayout.findViewById(R.id.car_layout);
            LinearLayout plateLayout = bottomSheetLayout.findViewById(R.id.plate_layout);

            // Type 2 shows the plate layout and hides the details button. Type 1 shows the car
            // layout and wires details to onServiceCollapseClick. Any other type leaves both
            // layouts and the button as a previous card left them.
            if (ride.getType() == 2) {
                TextView iranNumber = bottomSheetLayout.findViewById(R.id.iran_number);
                TextView leftNumber = bottomSheetLayout.findViewById(R.id.left_plate_number);
                iranNumber.setText(driver.getPlateCode());
                leftNumber.setText(driver.getPlate());
                carLayout.setVisibility(View.GONE);
                plateLayout.setVisibility(View.VISIBLE);
                more.setVisibility(View.GONE);
            } else if (ride.getType() == 1) {
                // Both branches set the plate layout explicitly, so switching from a type 2 ride
                // to a type 1 ride does not leave the plate layout showing.
                carLayout.setVisibility(View.VISIBLE);
                plateLayout.setVisibility(View.GONE);
                TextView carPlate = bottomSheetLayout.findViewById(R.id.car_plate_number);
                TextView carIranNumber = bottomSheetLayout.findViewById(R.id.iran_plate_number);
                carPlate.setText(driver.getPlate());
                carIranNumber.setText(driver.getPlateCode());
                more.setText(R.string.details);
                more.setVisibility(View.VISIBLE);
                // The details button re-checks this service's trip through scheduleSnappFetch,
                // which posts fetchOtherServiceTrip.
                more.setCallBack(v -> onServiceCollapseClick(v));
            }
            payment.setText(R.string.pay);
            name.setText(String.format("%s %s", driver.getName(), driver.getFamily()));
            car_model.setText(driver.getCar_model());
            // The price line shows the server's ready-made text. The numeric fields below are used
            // only for the payment amount.
            String statusPrice = ride.getPrice_text();
            // پرداخت از اعتبار
            long finalPrice = Long.parseLong(ride.getPrice().replace(",", ""));
            long paidPrice = Long.parseLong(ride.getCredit().replace(",", ""));
            String cashPrice = "";
            // When the credit covers the price, cashPrice stays empty and the payment dialog opens
            // without an amount.
            if (finalPrice > paidPrice) {
                // ارائه گزینه پرداخت تفاوت هزینه سفر
                try {
                    cashPrice = String.valueOf(finalPrice - paidPrice);
                } catch (Exception ignored) {

                }
            }
            price.setText(statusPrice);
            plateText.setText(R.string.payment);
            // The ride's payment flag hides or shows both the payment row and the button, instead
            // of going through setServiceButtonVisibility as the static services do.
            if (!ride.getPayment()) {
                payLayout.setVisibility(View.GONE);
                payment.setVisibility(View.GONE);
            } else {
                payLayout.setVisibility(View.VISIBLE);
                payment.setVisibility(View.VISIBLE);
                // Copied into a local variable because the lambda needs an effectively final
                // value.
                String amount = cashPrice;
                payment.setCallBack(v -> onPaymentOptionClick(amount, v));
            }

            call.setOnClickListener(v -> onOtherDriverCallClick(driver, v));
            route.setOnClickListener(v -> onOtherRideRouteClick(ride, v));
            cancel.setOnClickListener(v -> onOtherCancelClick(v));
            // باز کردن کارت رانندگان بعد از نمایش
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            // The driver marker is added after the card expands. Its failures only affect the
            // title.
            showOtherDriverOnMap(response);
            // Picasso loads the picture with the car drawable as placeholder and on error. The URL
            // comes from the driver as given.
            Picasso.get().load(driver.getPicture()).error(R.drawable.car).placeholder(R.drawable.car).into(image);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the card for a "tap33" trip returned by the make-trip call: photo, route markers,
     * plate layout by category, payment label and button actions. It then places the driver and
     * expands the card. Any exception leaves the card partly filled and unexpanded.
     */
    final void showTapMakeTripResult(Tap30MakeTripResponse tripResponse) {
        try {
            serviceId = 10001;
            hidden = false;
            CircleImageView image = bottomSheetLayout.findViewById(R.id.image);
            // The driver picture is loaded before any other field, so it can appear even if a
            // later step throws.
            ImageLoader.loadGlideImage(requireActivity(),
                    tripResponse.getData().getRide().getDriver().getProfile().getPictureUrl(),
                    image);
            TextView name = bottomSheetLayout.findViewById(R.id.name);
            TextView price = bottomSheetLayout.findViewById(R.id.price);
            TextView plateText = bottomSheetLayout.findViewById(R.id.plate_text);
            AppCompatButton cancel = bottomSheetLayout.findViewById(R.id.cancel);
            Button360 payment = bottomSheetLayout.findViewById(R.id.pay);
            AppCompatButton call = bottomSheetLayout.findViewById(R.id.call);
            AppCompatButton route = bottomSheetLayout.findViewById(R.id.route);
            Button360 more = bottomSheetLayout.findViewById(R.id.more);

            LinearLayout carLayout = bottomSheetLayout.findViewById(R.id.car_layout);
            LinearLayout plateLayout = bottomSheetLayout.findViewById(R.id.plate_layout);
            TextView iranNumber = bottomSheetLayout.findViewById(R.id.iran_number);
            TextView leftNumber = bottomSheetLayout.findViewById(R.id.left_plate_number);
            TextView carPlate = bottomSheetLayout.findViewById(R.id.car_plate_number);
            TextView carModel = bottomSheetLayout.findViewById(R.id.car_model);
            TextView carLeftPlate = bottomSheetLayout.findViewById(R.id.iran_plate_number);

            payment.setBackgroundColor(R.color.orange);
            more.setBackgroundColor(R.color.green);

            more.setText(R.string.details);

            // مسیر سفر روی نقشه
            Tap30MakeTripDestinationLocationRequest origin = tripResponse.getData().getRide().getOrigin().getTap30MakeTripDestinationLocationRequest();
            // The final destination is the last item of the destination list. An empty list throws
            // here, before anything else is shown.
            Tap30MakeTripDestinationLocationRequest finalDestination = tripResponse.getData().getRide().getDestinations().get(tripResponse.getData().getRide().getDestinations().size() - 1).getTap30MakeTripDestinationLocationRequest();
            // With more than one destination, the second list item is used as the extra
            // destination. For example, three destinations give final = index 2 and extra = index
            // 1.
            Tap30MakeTripDestinationLocationRequest extraDestination = tripResponse.getData().getRide().getDestinations().size() > 1 ? tripResponse.getData().getRide().getDestinations().get(1).getTap30MakeTripDestinationLocationRequest() : null;

            // نمایش مارکر مبدا و مقصد روی نقشه
            ArrayList<Tap30MakeTripDestinationsRequest> locations = new ArrayList<>();
            // The whole destination list is marked in order, so marker numbers follow the server's
            // order rather than the final/extra split above.
            locations.addAll(tripResponse.getData().getRide().getDestinations());
            addRouteMarkers(new LatLng(origin.getLatitude(), origin.getLongitude()), locations);
            DriverInfoPlateNumber plate = tripResponse.getData().getRide().getDriverInfo().getPlateNumber();
            name.setText(tripResponse.getData().getRide().getDriverInfo().getFullName());
            // The delivery category shows the plate layout and a delivery label. Other categories
            // show the car layout with the full car info.
            if (SollafenTripUtils.isDeliveryType(tripResponse.getData().getRide().getServiceCategoryType())) {
                // نمایش پلاک پیک تپسی
                carLayout.setVisibility(View.GONE);
                plateLayout.setVisibility(View.VISIBLE);
                carModel.setText(getString(R.string.delivery));
                iranNumber.setText(plate.getIranNumber());
                leftNumber.setText(plate.getPlateNumber());
            } else {
                // نمایش پلاک خودرو تپسی
                carLayout.setVisibility(View.VISIBLE);
                plateLayout.setVisibility(View.GONE);
                carModel.setText(tripResponse.getData().getRide().getDriverInfo().getFullCarInfo());
                carLeftPlate.setText(plate.getIranNumber());
                carPlate.setText(plate.getPlateNumber());
            }

            // The label combines the payment method, the trip price and the server's payment text
            // through SollafenTripUtils.
            String paymentMethod = tripResponse.getData().getRide().getPriceDetail().getPaymentMethod().getMethod();
            String priceOnly = tripResponse.getData().getRide().getPriceDetail().getTripPrice();
            String status = tripResponse.getData().getRide().getPaymentText();
            String statusPrice = SollafenTripUtils.getPaymentLabel(requireActivity(), paymentMethod, priceOnly, status);
            price.setText(statusPrice);
            plateText.setText(R.string.payment);
            // Visibility comes from the stored service entry named "tap33".
            setServiceButtonVisibility(payment, "tap33");

            // Each action captures the whole response, so a later tap uses this trip even after
            // another load has replaced the card.
            payment.setCallBack(v -> onTapPaymentClick(tripResponse, v));
            call.setOnClickListener(v -> onTapMakeTripCallClick(tripResponse, v));
            route.setOnClickListener(v -> onTapRouteClick(origin, finalDestination, extraDestination, v));
            cancel.setOnClickListener(v -> onTapCancelClick(tripResponse, v));
            more.setCallBack(v -> onTapDetailsClick(tripResponse, v));

            // Only the make-trip response is passed, so showTapDriverOnMap takes the ride from it.
            showTapDriverOnMap(tripResponse, null);
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

        } catch (Exception ignored) {
        }
    }

    /**
     * Picks the ride from checkData when only checkData is given, or from tripResponse when only
     * tripResponse is given. It then replaces the driver marker and sets the title. If both or
     * neither are given, ride is null and the next line throws before the try block, into the
     * caller's catch.
     */
    final void showTapDriverOnMap(Tap30MakeTripResponse tripResponse, Tap30CheckTripData checkData) {
        // First assignment: uses the check data's active ride only for the (null, checkData) call
        // form.
        Tap30MakeTripResponseDataRide ride = tripResponse == null && checkData != null ? checkData.getActiveRide() : null;
        // Second assignment: overrides the first only for the (tripResponse, null) form and
        // otherwise keeps the earlier value.
        ride = tripResponse != null && checkData == null ? tripResponse.getData().getRide() : ride;
        // Read outside the try, so a ride without a driver also propagates to the caller.
        SollaFenTripDriver driver = ride.getDriver();
        AppCompatTextView text = bottomSheetLayout.findViewById(R.id.center_title);
        try {
            if (driverMarker != null) {
                mapView.removeMarker(driverMarker);
            }
            double lat = driver.getLocation().getLatitude();
            double lng = driver.getLocation().getLongitude();
            driverMarker = addDriverMarker(SollafenTripUtils.getCategoryIcon(ride.getServiceCategoryType()), String.format("%s %s", driver.getProfile().getFirstName(), driver.getProfile().getLastName()), new org.belrotro.common.model.LatLng(lat, lng));
            text.setSelected(true);
            // The status info text is replaced straight away: the title ends up as the finished
            // string for FINISHED and "---" for every other status.
            text.setText(ride.getStatusInfo().getText());
            // A null status throws into the catch, which only logs it, leaving the status info
            // text from the line above in place.
            if (ride.getStatus().contentEquals("FINISHED")) {
                text.setText(R.string.status_finished);
            } else {
                text.setText("---");
            }
            moveCameraToDriver(lat, lng);
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }

    }

    /**
     * Fills the card for an active "tap33" ride found by the trip check. It uses the same layout
     * rules as showTapMakeTripResult, but every button is bound to the check data and the driver
     * marker is placed before the plate fields.
     */
    private void showTapActiveRide(Tap30CheckTripData checkData) {
        try {
            hidden = false;
            serviceId = 10001;

            CircleImageView image = bottomSheetLayout.findViewById(R.id.image);

            TextView name = bottomSheetLayout.findViewById(R.id.name);
            TextView price = bottomSheetLayout.findViewById(R.id.price);
            TextView plateText = bottomSheetLayout.findViewById(R.id.plate_text);
            AppCompatButton cancel = bottomSheetLayout.findViewById(R.id.cancel);
            Button360 payment = bottomSheetLayout.findViewById(R.id.pay);
            AppCompatButton call = bottomSheetLayout.findViewById(R.id.call);
            AppCompatButton route = bottomSheetLayout.findViewById(R.id.route);
            Button360 more = bottomSheetLayout.findViewById(R.id.more);

            LinearLayout carLayout = bottomSheetLayout.findViewById(R.id.car_layout);
            LinearLayout plateLayout = bottomSheetLayout.findViewById(R.id.plate_layout);
            TextView iranNumber = bottomSheetLayout.findViewById(R.id.iran_number);
            TextView leftNumber = bottomSheetLayout.findViewById(R.id.left_plate_number);
            TextView car_plate = bottomSheetLayout.findViewById(R.id.car_plate_number);
            TextView car_model = bottomSheetLayout.findViewById(R.id.car_model);
            TextView car_plate_right = bottomSheetLayout.findViewById(R.id.iran_plate_number);

            payment.setBackgroundColor(R.color.orange);
            more.setBackgroundColor(R.color.green);

            more.setText(R.string.details);

            // مسیر سفر روی نقشه
            Tap30MakeTripDestinationLocationRequest origin = checkData.getActiveRide().getOrigin().getTap30MakeTripDestinationLocationRequest();
            // The same last-destination and second-destination rule as in showTapMakeTripResult.
            // An empty destination list throws before any field is set.
            Tap30MakeTripDestinationLocationRequest finalDestination = checkData.getActiveRide().getDestinations().get(checkData.getActiveRide().getDestinations().size() - 1).getTap30MakeTripDestinationLocationRequest();
            Tap30MakeTripDestinationLocationRequest extraDestination = checkData.getActiveRide().getDestinations().size() > 1 ? checkData.getActiveRide().getDestinations().get(1).getTap30MakeTripDestinationLocationRequest() : null;


            // نمایش مارکر مبدا و مقصد روی نقشه
            ArrayList<Tap30MakeTripDestinationsRequest> locations = new ArrayList<>();
            locations.addAll(checkData.getActiveRide().getDestinations());
            addRouteMarkers(new LatLng(origin.getLatitude(), origin.getLongitude()), locations);
            // The driver is placed before the card text is filled. If it fails, the exception
            // propagates into this method's catch and the rest of the card is skipped.
            showTapDriverOnMap(null, checkData);

            // The plate parts feed either the plate layout or the car layout, depending on the
            // category check below.
            DriverInfoPlateNumber plate = checkData.getActiveRide().getDriverInfo().getPlateNumber();
            name.setText(checkData.getActiveRide().getDriverInfo().getFullName());
            if (SollafenTripUtils.isDeliveryType(checkData.getActiveRide().getServiceCategoryType())) {
                carLayout.setVisibility(View.GONE);
                plateLayout.setVisibility(View.VISIBLE);
                car_model.setText(getString(R.string.delivery));
                iranNumber.setText(plate.getIranNumber());
                leftNumber.setText(plate.getPlateNumber());
            } else {
                carLayout.setVisibility(View.VISIBLE);
                plateLayout.setVisibility(View.GONE);
                car_model.setText(checkData.getActiveRide().getDriverInfo().getFullCarInfo());
                car_plate_right.setText(plate.getIranNumber());
                car_plate.setText(plate.getPlateNumber());
            }

            String paymentMethod = checkData.getActiveRide().getPriceDetail().getPaymentMethod().getMethod();
            String priceOnly = checkData.getActiveRide().getPriceDetail().getTripPrice();
            String status = checkData.getActiveRide().getPaymentText();
            // The payment text comes from the active ride's price detail and is formatted by
            // SollafenTripUtils.
            String statusPrice = SollafenTripUtils.getPaymentLabel(requireActivity(), paymentMethod, priceOnly, status);

            price.setText(statusPrice);
            plateText.setText(R.string.payment);

            setServiceButtonVisibility(payment, "tap33");

            // The price button sends the full trip price, as shown in onTapPriceClick.
            payment.setCallBack(v -> onTapPriceClick(checkData, v));
            call.setOnClickListener(v -> onTapDriverCallClick(checkData, v));
            route.setOnClickListener(v -> onTapActiveRouteClick(origin, finalDestination, extraDestination, v));
            cancel.setOnClickListener(v -> onTapActiveCancelClick(checkData, v));
            more.setCallBack(v -> onTapActiveRideClick(checkData, v));

            // باز کردن کارت رانندگان بعد از نمایش
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            // The photo is loaded last, after the card is expanded, so a missing driver profile
            // only skips the photo.
            ImageLoader.loadGlideImage(requireActivity(),
                    checkData.getActiveRide().getDriver().getProfile().getPictureUrl(),
                    image);
        } catch (Exception ignored) {
        }
    }

    /**
     * True when the last "snapp" response holds either a waiting ride or a started ride. A null
     * response, null data or any exception gives false.
     */
    final boolean hasActiveRide() {
        try {
            if (snappTripResponse == null) return false;
            else {
                if (snappTripResponse != null && snappTripResponse.getData() != null && snappTripResponse.getData().getSnapRide() != null)
                    return true;
                else if (snappTripResponse != null && snappTripResponse.getData() != null && snappTripResponse.getData().getStartedRide() != null)
                    return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Order matters here. The tabs and static flags come first because setupServiceTabs reads
     * staticServices. The repositories, bottom sheet and message bar must exist before
     * setupServiceTabs, because its final selectServiceTab call starts a trip load that uses all
     * of them. Any exception skips the remaining steps silently.
     */
    private void initViews() {
        try {
            // Flags are loaded right after the tabs are found, before anything reads
            // staticServices.
            serviceTabs = rootView.findViewById(R.id.tabs);
            loadStaticServices();
            this.expandArrow = rootView.findViewById(R.id.arrow);
            expandArrow.setOnClickListener(expandClickListener);

            // The map is set up before the repositories. A map failure is swallowed inside
            // initMapSafely, so the rest still runs.
            initMapSafely();
            // Each client is given the activity as its context.
            tripRepository = new PassengerApi(getActivity());
            snappRepository = new SnappApiClient(getActivity());
            otherServiceRepository = new OtherServiceApi(getActivity());

            bottomSheetLayout = rootView.findViewById(R.id.bottom_sheet);
            // The sheet starts hidden. The callback below only forces it open once a show method
            // has set hidden to false.
            bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
            // This first hide happens before the callback is registered, so it never triggers the
            // re-expand rule.
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            messageBar = rootView.findViewById(R.id.messagebar);

            // The callback keeps the arrow in step with the sheet and enforces the hidden flag.
            bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onSlide(View view, float v) {
                }

                @Override
                public void onStateChanged(View view, int newState) {
                    // The arrow points up at 180 degrees when collapsed and returns to 0 when
                    // expanded.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        expandArrow.animate().rotation(180f).start();
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        expandArrow.animate().rotation(0f).start();
                    } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Keep the sheet open while a trip is shown
                        if (!hidden) {
                            // Reopens the card if the sheet is swiped away or hidden while a trip
                            // is shown. The load and cancel paths set hidden to true first to get
                            // past this.
                            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }
                }
            });

            // Runs last because it ends by selecting a tab, which starts network loads.
            setupServiceTabs();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one tab per service in a fixed order: "tap33" first if enabled, then "snapp" if
     * enabled, then the other logged-in services. This order is why selectServiceTab expects
     * "snapp" at index 1 when "tap33" is enabled and at 0 otherwise. It then attaches the
     * selection listener and makes the first selection.
     */
    private void setupServiceTabs() {
        OtherServiceWarehouse otherLocalStore = new OtherServiceWarehouse(getActivity());
        // Other services come from local storage. A null list adds only the static tabs.
        ArrayList<OtherServiceInfoItem> response = otherLocalStore.getServiceLogined();

        ArrayList<ServiceRunning> serviceRunnings = new ArrayList<>();
        // The static services use fixed keys and logo URLs. The keys must match the strings that
        // the tab listener and selectServiceTab compare against.
        if (staticServices[0] == 1) {
            serviceRunnings.add(new ServiceRunning("tap33", getString(R.string.sollafen_short), "http://cdn.example/img/logo/tap30.png"));
        }
        // سنپ
        if (staticServices[1] == 1) {
            serviceRunnings.add(new ServiceRunning("snapp", getString(R.string.snapp_short), "http://cdn.example/img/logo/snapp.png"));
        }
        if (response != null) {
            for (OtherServiceInfoItem item :
                    response) {
                // Other services use their stored English name as the tab key and their Persian
                // name as the label.
                serviceRunnings.add(new ServiceRunning(item.getOtherServiceInfo().getNameEng(), item.getOtherServiceInfo().getNamePersian(), item.getOtherServiceInfo().getLogo()));
            }
        }

        for (int i = 0; i < serviceRunnings.size(); i++) {
            ServiceRunning data = serviceRunnings.get(i);
            // Each tab gets its own inflated title view. It is inflated without a parent, and
            // TabLayout attaches it.
            LinearLayout serviceTitle = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title_layout, null);
            TextView titleText = serviceTitle.findViewById(R.id.title);
            AppCompatImageView serviceIcon = serviceTitle.findViewById(R.id.icon);
            serviceIcon.setVisibility(View.VISIBLE);
            titleText.setText(data.getServiceNamePersian());

            // typeIcon 2 uses a drawable resource, and 1 loads a URL with the green car as
            // fallback. For any other value the icon view stays visible but empty.
            if (data.getTypeIcon() == 2) {
                serviceIcon.setImageResource(data.getIcon());
            } else if (data.getTypeIcon() == 1) {
                ImageLoader.loadGlideImageIntoAppCompat(getActivity(), data.getIconUrl(), serviceIcon, R.mipmap.car_green);
            }

            // map_attr_name holds the key that findTabIndex and the listener read. provider_id
            // holds the label that is copied into serviceNamePersian.
            serviceTitle.setTag(R.id.map_attr_name, data.getServiceNameEng());
            serviceTitle.setTag(R.id.provider_id, data.getServiceNamePersian());
            titleText.setTextSize(14f);
            serviceTabs.addTab(serviceTabs.newTab().setCustomView(serviceTitle));
        }

        // Registered after the tabs are added, so TabLayout's automatic selection of the first
        // added tab starts no load. The explicit selectServiceTab below makes the first load.
        serviceTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clears every marker, both route and driver, before the new service's load adds
                // its own.
                clearMapMarkers();
                String tabName = (String) tab.getCustomView().getTag(R.id.map_attr_name);

                // A static key runs its own loader only while its flag is on. Otherwise it falls
                // into the other-service branch and uses the tab's tags.
                if (tabName.contentEquals("snapp") && staticServices[1] == 1) {
                    loadSnappTripStatus();
                } else if (tabName.contentEquals("tap33") && staticServices[0] == 1) {
                    loadTapTripStatus();
                } else {
                    // Only this branch updates serviceName and serviceNamePersian, so they keep
                    // the last other-service tab while the static tabs are in use.
                    serviceName = (String) tab.getCustomView().getTag(R.id.map_attr_name);
                    serviceNamePersian = (String) tab.getCustomView().getTag(R.id.provider_id);
                    loadOtherServiceTrip();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Uses the name from the arguments or from saved state. Null falls through to the
        // flag-based default in selectServiceTab.
        selectServiceTab(serviceName);
    }

    /**
     * Chooses and loads a tab. "snapp" sets serviceId to 10002 and "tap33" sets it to 10001. Other
     * names leave serviceId unchanged, so an earlier static choice still takes priority over them.
     * Then, in order: the snapp tab, the tap33 tab, a named other tab, or the first enabled static
     * tab. If no service is enabled, a bar points to the services page.
     */
    private void selectServiceTab(String serviceName) {
        try {
            // A null name skips the serviceId update. The outcome then depends only on the
            // previous serviceId and the flags.
            if (serviceName != null) {
                if (serviceName.contentEquals("snapp")) {
                    serviceId = 10002;
                } else if (serviceName.contentEquals("tap33")) {
                    serviceId = 10001;
                }
            }

            // اولویت اول با سنپ است
            if (staticServices[1] == 1 && serviceId > 0 && serviceId == 10002) {
                // The snapp tab index depends on whether the tap33 tab exists before it. For
                // example, flags {1,1} select index 1, and flags {0,1} select index 0. The load
                // runs only when TabLayoutHelper reports the selection succeeded.
                if (TabLayoutHelper.selectTab(serviceTabs, staticServices[0] == 1 ? 1 : 0)) {
                    loadSnappTripStatus();
                }
            }
            // اولویت دوم با تپسی است
            else if (staticServices[0] == 1 && serviceId > 0 && serviceId == 10001) {
                // سلکت تپسی بعد بررسی فعال بودن تپسی
                if (TabLayoutHelper.selectTab(serviceTabs, 0)) {
                    // Tap33 is always tab 0 when its flag is on, because setupServiceTabs adds it
                    // first.
                    loadTapTripStatus();
                }
            } else if (serviceName != null && serviceName.length() > 0) {
                // سلکت سرویس های دیگر
                int position = findTabIndex(serviceName);
                // A name with no matching tab does nothing here, and no message is shown.
                if (position >= 0) {
                    if (TabLayoutHelper.selectTab(serviceTabs, position)) {
                        loadOtherServiceTrip();
                    }
                }
            } else {
                // With no usable name or serviceId, the first enabled static service is chosen,
                // and tap33 takes precedence.
                if (staticServices[0] == 1) {
                    if (TabLayoutHelper.selectTab(serviceTabs, 0)) {
                        loadTapTripStatus();
                    }
                } else if (staticServices[1] == 1) {
                    // When tap33 is off, snapp is the first tab, so index 0 is correct here.
                    if (TabLayoutHelper.selectTab(serviceTabs, 0)) {
                        loadSnappTripStatus();
                    }
                } else {
                    // Shown only when both static flags are off and no other service name applies.
                    // Its button opens page 2 of the main activity.
                    messageBar.showMessageWithButton("برای نمایش سفرها وارد بخش سرویس ها شوید و اکانت کاربری به هر سرویس را وارد کنید", getString(R.string.other), this::onOpenServicesDismissClick);
                }
            }
        } catch (Exception ex) {
            // خطا در نمایش سرویس فعال
        }
    }

    /**
     * Guards against a map that failed to initialise. Clearing removes route and driver markers
     * alike, although driverMarker still holds its reference.
     */
    private void clearMapMarkers() {
        try {
            if (mapView != null) {
                mapView.clearMarkers();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Sends a rateRide request for a finished ride. Only token expiry gets handling here: it
     * re-runs checkTapAccount, which reloads the trip on success. The other overrides only forward
     * to the defaults.
     */
    private void fetchTapRideStatus(String rideId) {
        // The callback's other overrides change no UI, so this request runs without a loading bar.
        tripRepository.rateRide(rideId, new BaseResponseNetwork<Object>() {
            private void recheckTapAccount() {
                checkTapAccount();
            }

            @Override
            public void onSuccess(Object o) {
                BaseResponseNetwork.super.onSuccess(o);
            }

            @Override
            public void onFinish() {
                BaseResponseNetwork.super.onFinish();
            }

            @Override
            public void onStart() {
                BaseResponseNetwork.super.onStart();
            }

            @Override
            public void onError(String error) {
                BaseResponseNetwork.super.onError(error);
            }

            @Override
            public void onErrorInternetConnection() {
                BaseResponseNetwork.super.onErrorInternetConnection();
            }

            // On token expiry the account check runs on the UI thread when the activity is still
            // attached.
            @Override
            public void onExpireToken() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> recheckTapAccount());
                }
            }

            @Override
            public void onNoData(String message) {
                BaseResponseNetwork.super.onNoData(message);
            }
        });
    }

    /**
     * Reads the two flags from stored settings. Any failure, such as missing settings, falls back
     * to both services enabled.
     */
    private void loadStaticServices() {
        try {
            staticServices = new AppPreferences(getActivity()).getSettings().getStaticService();
        } catch (Exception ignored) {
            // A fresh two-item array, so index 0 and index 1 are always valid after the fallback.
            staticServices = new int[2];
            staticServices[0] = 1;
            staticServices[1] = 1;
        }
    }

    /**
     * Restores the selection state saved in onSaveInstanceState. onViewStateRestored restores the
     * same keys again and also reloads the flags.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null bundle means a first creation, and the values from onCreate stay.
        if (savedInstanceState != null) {
            serviceId = savedInstanceState.getInt("serviceId");
            hidden = savedInstanceState.getBoolean("INTENT_SERVICE_HIDDEN");
            requestLocationUpdate = savedInstanceState.getBoolean("INTENT_SERVICE_REQUEST_LOCATION_UPDATE");
            serviceName = savedInstanceState.getString("INTENT_SERVICE_NAME");
            serviceNamePersian = savedInstanceState.getString("INTENT_SERVICE_NAME_PERSIAN");
        }
    }

    /**
     * Reads the factory arguments. A missing "serviceId" key gives 0, and missing names give null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // For newInstance() with no arguments set, this yields 0 instead of the field's
            // initial -1.
            serviceId = getArguments().getInt("serviceId");
            serviceName = getArguments().getString("INTENT_SERVICE_NAME", null);
            serviceNamePersian = getArguments().getString("INTENT_SERVICE_NAME_PERSIAN", null);
        }
    }

    /**
     * Inflates and initialises only on the first call. Later calls return the cached rootView
     * without running initViews again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because of this guard, the tabs and listeners are never added twice when the view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.trip_service_fragment, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the five values that onActivityCreated and onViewStateRestored read back under the
     * same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("serviceId", serviceId);
        outState.putBoolean("INTENT_SERVICE_HIDDEN", hidden);
        outState.putString("INTENT_SERVICE_NAME_PERSIAN", serviceNamePersian);
        outState.putString("INTENT_SERVICE_NAME", serviceName);
        outState.putBoolean("INTENT_SERVICE_REQUEST_LOCATION_UPDATE", requestLocationUpdate);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreateView, so restoring here overrides anything that initViews derived from
     * the older fields. The trip is not reloaded.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The flags are re-read because stored settings may have changed while the state was
            // saved.
            loadStaticServices();
            serviceId = savedInstanceState.getInt("serviceId");
            hidden = savedInstanceState.getBoolean("INTENT_SERVICE_HIDDEN");
            requestLocationUpdate = savedInstanceState.getBoolean("INTENT_SERVICE_REQUEST_LOCATION_UPDATE");
            serviceName = savedInstanceState.getString("INTENT_SERVICE_NAME");
            serviceNamePersian = savedInstanceState.getString("INTENT_SERVICE_NAME_PERSIAN");
        }
    }

    /**
     * The view lookup must come first, because moveCameraToUser uses mapView.
     */
    private void initMap() {
        findMapView();
        moveCameraToUser();
    }

    private void findMapView() {
        mapView = rootView.findViewById(R.id.map);
    }

    /**
     * Any failure, such as a missing saved location, is swallowed. mapView is still set because
     * findMapView ran first.
     */
    private void initMapSafely() {
        try {
            initMap();
        } catch (Exception ex) {
        }
    }

    /**
     * Posts fetchOtherServiceTrip on the main looper after delay milliseconds.
     * onServiceCollapseClick calls it with 0.
     */
    final void scheduleSnappFetch(int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(this::fetchOtherServiceTrip, delay);
    }

    /**
     * Posts fetchSnappTrip on the main looper after delay milliseconds. onSnappRetryClick calls it
     * with 0.
     */
    private void scheduleSheetCollapse(int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(this::fetchSnappTrip, delay);
    }

    /**
     * Hides the card, asks OtherServiceApi to delete the current serviceName's trip, and on
     * success shows a toast, sends a report and reloads the trip. Errors and lost connectivity
     * show a retry button that runs this method again.
     */
    final void cancelOtherServiceTrip() {
        try {
            // Set before hiding the sheet, so the sheet callback does not reopen it.
            hidden = true;
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            // The callback is raw, so onSuccess receives Object and casts it to Boolean. A
            // non-Boolean result throws a ClassCastException.
            otherServiceRepository.deleteTrip(serviceName, new BaseResponseNetwork() {
                // The success value itself is not checked, so any successful response counts as a
                // cancelled trip.
                public void handleCancelResult(Boolean success) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> finishCancelOtherTrip());
                    }
                }

                private void finishCancelOtherTrip() {
                    ToastHelper.showToast(getActivity(), getString(R.string.trip_canceled));

                    // The event name is "CANCEL_CREATE_TRIP" while a trip response is held, and
                    // "CANCEL_TRIP" otherwise. The pickup, destination and extra points come from
                    // that response, or are (0,0) when none is held.
                    ReportSender.sendReport(getActivity(), otherServiceTripResponse == null ? "CANCEL_TRIP" : "CANCEL_CREATE_TRIP",
                            serviceNamePersian,
                            serviceName,
                            "", "Success Cancel Trip", otherServiceTripResponse == null ? new LatLng(0, 0) : new LatLng(otherServiceTripResponse.getRide().getPick_lat(), otherServiceTripResponse.getRide().getPick_lng()), otherServiceTripResponse == null ? new LatLng(0, 0) : new LatLng(otherServiceTripResponse.getRide().getDest_lat(), otherServiceTripResponse.getRide().getDest_lng()), otherServiceTripResponse == null ? new LatLng(0, 0) : new LatLng(otherServiceTripResponse.getRide().getExtra_dest_lat(), otherServiceTripResponse.getRide().getExtra_dest_lng()));
                    // Reloading lets the card reflect the state after cancelling.
                    loadOtherServiceTrip();
                }

                @Override
                public void onSuccess(Object o) {
                    // The result is passed on as received and not checked for true.
                    handleCancelResult((Boolean) o);
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> hideLoadingState());
                    }
                }

                private void hideLoadingState() {
                    TabLayoutHelper.enableTabs(serviceTabs);
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showRetryError(error));
                    }
                }

                // The server's error text comes with a retry that re-issues the whole cancel.
                private void showRetryError(String error) {
                    messageBar.showMessageWithButton(
                            error,
                            getString(R.string.retry),
                            this::onRetryCancel
                    );
                }

                private void onRetryCancel(View view) {
                    cancelOtherServiceTrip();
                }


                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showNoInternetRetry());
                    }
                }

                private void showNoInternetRetry() {
                    messageBar.showMessageWithButton(
                            getString(R.string.no_network_error),
                            getString(R.string.retry),
                            v -> onRetryNoInternet(v)
                    );
                }

                private void onRetryNoInternet(View v) {
                    cancelOtherServiceTrip();
                }


                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showLoadingState());
                    }
                }

                // Tabs stay disabled until onFinish, so the user cannot switch services while the
                // cancel is in flight.
                private void showLoadingState() {
                    TabLayoutHelper.disableTabs(serviceTabs);
                    messageBar.showPinJump(getString(R.string.wait_cancel));
                    messageBar.show();
                }


                @Override
                public void onExpireToken() {
                    BaseResponseNetwork.super.onExpireToken();
                }

                @Override
                public void onNoData(String message) {
                    BaseResponseNetwork.super.onNoData(message);
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Hides the card, then either asks the user to log into this service when no stored info
     * exists for serviceName, or fetches the trip status. The status code decides the outcome: 200
     * shows the card, 603 or an unknown code shows "no trip", 404 fetches again at once and 205
     * polls again after 5 seconds.
     */
    final void loadOtherServiceTrip() {
        try {
            hidden = true;
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            OtherServiceWarehouse store = new OtherServiceWarehouse(getActivity());
            // The login check is local only. A stored entry lets the network request go ahead.
            if (store.getServiceInfoByName(serviceName) == null) {
                messageBar.showMessageWithButton(
                        "باید اکانت کاربری " + serviceNamePersian + " را از طریق بخش ورود به سرویس ها ، ثبت نمایید.",
                        getString(R.string.other),
                        this::onOpenServicesClick
                );
            } else {
                // Results are handled on the UI thread. onFinish re-enables the tabs after every
                // outcome.
                otherServiceRepository.fetchTripStatus(serviceName, new BaseResponseNetwork<OtherServiceCheckTripResponse>() {
                    public void handleSuccess(OtherServiceCheckTripResponse data) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> handleResponse(data));
                        }
                    }

                    private void handleResponse(OtherServiceCheckTripResponse response) {
                        // Only a 200 response is stored in otherServiceTripResponse, the value
                        // that cancelOtherServiceTrip reports from.
                        if (response != null && response.getStatus() == HttpURLConnection.HTTP_OK) {
                            otherServiceTripResponse = response;
                            messageBar.hide();
                            // نمایش سفر فال توسط سرویس های همراه
                            showOtherActiveRide(response);
                        } else if (response != null && response.getStatus() == 603) {
                            // 603 means the service reported no trip in progress. The button opens
                            // page 0 of the main activity.
                            messageBar.showMessageWithButton("مسافر محترم ، در " + serviceNamePersian + " سفر در حال انجام  ندارید", getString(R.string.services), v -> onOpenMainPage(v));
                            messageBar.playNoTripAnimation();
                        } else if (response != null && response.getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
                            // 404 triggers an immediate new load with no delay or retry limit, so
                            // repeated 404 responses keep sending requests.
                            loadOtherServiceTrip();
                        } else if (response != null && response.getStatus() == 205) {
                            // بعد از چند ثانیه دوباره ابتدا چک شود آیا سفری انتخاب شده یا خیر
                            scheduleRideRefresh(5000);
                        } else {
                            // A null response or any unlisted status is treated like 603.
                            messageBar.showMessageWithButton("مسافر محترم ، در " + serviceNamePersian + " سفر در حال انجام  ندارید", getString(R.string.services), this::onOpenMainPageRetry);
                            messageBar.playNoTripAnimation();
                        }
                    }

                    // Both navigation handlers assume the host is MainActivityTaxi360MapIr, and
                    // the cast throws otherwise.
                    private void onOpenMainPage(View view) {
                        ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                    }

                    private void onOpenMainPageRetry(View view) {
                        ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                    }

                    @Override
                    public void onSuccess(OtherServiceCheckTripResponse otherServiceCheckTripResponse) {
                        handleSuccess(otherServiceCheckTripResponse);
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> hideLoadingState());
                        }
                    }

                    private void hideLoadingState() {
                        TabLayoutHelper.enableTabs(serviceTabs);
                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showRetryError(error));
                        }

                    }

                    private void showRetryError(String error) {
                        // Only an error text exactly equal to "401" is treated as an expired
                        // session. Other texts get a retry bar.
                        if (error.contentEquals(String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED))) {
                            ToastHelper.showToast(getActivity(),
                                    String.format("%s %s %s", "کاربری شما در ", serviceName, "پایان یافته است ، مجدد وارد شوید"));
                            // After the toast, a back press is sent to the activity so the user
                            // leaves this screen.
                            getActivity().onBackPressed();

                        } else {
                            messageBar.showMessageWithButton(
                                    error,
                                    getString(R.string.retry),
                                    this::onRetryLoad
                            );
                        }
                    }

                    // Retries by running the whole load again, including the login check.
                    private void onRetryLoad(View view) {
                        loadOtherServiceTrip();
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showNoInternetRetry());
                        }
                    }

                    private void showNoInternetRetry() {
                        messageBar.showMessageWithButton(
                                getString(R.string.no_network_error),
                                getString(R.string.retry),
                                v -> onRetryNoInternet(v)
                        );
                    }

                    private void onRetryNoInternet(View v) {
                        loadOtherServiceTrip();
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showLoadingState());
                        }
                    }

                    // The loading bar has no cancel button here, unlike the "tap33" and "snapp"
                    // loads.
                    private void showLoadingState() {
                        TabLayoutHelper.disableTabs(serviceTabs);
                        messageBar.showPinJump(getString(R.string.other_wait));
                        messageBar.show();
                    }

                    @Override
                    public void onExpireToken() {
                        BaseResponseNetwork.super.onExpireToken();
                    }

                    @Override
                    public void onNoData(String message) {
                        BaseResponseNetwork.super.onNoData(message);
                    }
                });
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Page 2 of the main activity is the destination used by every "log into services" prompt in
     * this class.
     */
    private void onOpenMainTabClick(View view) {
        ((MainActivityTaxi360MapIr) getActivity()).selectPage(2);
    }

    /**
     * Hides the card, checks for a stored "tap33" token, then fetches the passenger's trip. No
     * data shows "no trip". FINISHED shows "no trip" and sends rateRide. FINDING_DRIVER polls
     * again after 5 seconds. Any other status stores the data and shows the card.
     */
    final void loadTapTripStatus() {
        try {
            hidden = true;
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            Tap30Warehouse store = new Tap30Warehouse(getActivity());
            // A null token means the user has not logged in, so no network call is made.
            if (store.getToken() == null) {
                messageBar.showMessageWithButton(
                        "باید اکانت کاربری " + getString(R.string.sollafen_short) + " را از طریق بخش ورود به سرویس ها ، ثبت نمایید.",
                        getString(R.string.other),
                        this::onOpenServicesBackClick
                );
            } else {
                // بررسی سفر از طریق تپسی
                tripRepository.getPassengerTrip(new BaseResponseNetwork<Tap30CheckTripData>() {
                    // All UI work is moved to the main thread, and nothing runs after the fragment
                    // has detached.
                    public void handleSuccess(Tap30CheckTripData data) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> handleTapStatus(data));
                        }
                    }

                    // A non-null result with a null active ride throws here, in a callback with no
                    // try block.
                    private void handleTapStatus(Tap30CheckTripData tripData) {
                        if (tripData == null) {
                            messageBar.showMessageWithButton(getString(R.string.no_trip_tap), getString(R.string.services), v -> onOpenMainPageDirect());
                        } else {
                            // A finished ride counts as no current trip, and fetchTapRideStatus
                            // sends the rateRide request for it.
                            if (tripData.getActiveRide().getStatus().contentEquals("FINISHED")) {
                                messageBar.showMessageWithButton(getString(R.string.no_trip_tap), getString(R.string.services), v -> onOpenMainPageRetry());
                                // The ride id is passed to fetchTapRideStatus, which wraps the
                                // rateRide call.
                                fetchTapRideStatus(tripData.getActiveRide().getId());
                            } else if (tripData.getActiveRide().getStatus().contentEquals("FINDING_DRIVER")) {
                                // بعد از چند ثانیه دوباره ابتدا چک شود آیا سفری انتخاب شده یا خیر
                                scheduleTapRideCheck(tripData.getActiveRide().getId(), 5000);
                                // Returns early so the no-trip animation at the end of the method
                                // is not played while polling.
                                return;
                            } else {
                                // Stored so that cancelTapTrip can read the price and route for
                                // its report.
                                tapTripData = tripData;
                                messageBar.hide();
                                showTapActiveRide(tripData);
                                return;
                            }
                        }
                        // Reached only by the two "no trip" paths.
                        messageBar.playNoTripAnimation();
                    }

                    private void onOpenMainPageDirect() {
                        ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                    }

                    private void onOpenMainPageRetry() {
                        ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                    }

                    @Override
                    public void onSuccess(Tap30CheckTripData makeTripData) {
                        handleSuccess(makeTripData);
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> hideLoadingState());
                        }
                    }


                    private void hideLoadingState() {
                        TabLayoutHelper.enableTabs(serviceTabs);
                    }

                    // Each error re-runs the load immediately, with no message and no delay.
                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> retryTapStatus());
                        }

                    }

                    // Re-runs the full load, including the token check.
                    private void retryTapStatus() {
                        loadTapTripStatus();
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showNoInternetRetry());
                        }
                    }

                    private void showNoInternetRetry() {
                        messageBar.showMessageWithButton(
                                getString(R.string.no_network_error),
                                getString(R.string.retry),
                                this::retryTapStatusClick
                        );
                    }

                    private void retryTapStatusClick(View view) {
                        loadTapTripStatus();
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showLoadingState());
                        }
                    }

                    // The bar's cancel button stops the pending request through tripRepository.
                    private void showLoadingState() {
                        TabLayoutHelper.disableTabs(serviceTabs);
                        messageBar.showPinJumpWithButton("در حال بررسی سفرها",
                                "انصراف", this::cancelPendingRequests);
                    }

                    // Hides the bar first. onFinish re-enables the tabs once the cancelled call
                    // reports back.
                    private void cancelPendingRequests(View view) {
                        messageBar.hide();
                        tripRepository.cancelPendingCall();
                    }

                    // An expired token triggers checkTapAccount, which reloads the trip once the
                    // refresh succeeds.
                    @Override
                    public void onExpireToken() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> recheckTapAccount());
                        }
                    }

                    private void recheckTapAccount() {
                        checkTapAccount();
                    }

                    @Override
                    public void onNoData(String message) {
                        BaseResponseNetwork.super.onNoData(message);
                    }
                });
            }

        } catch (Exception ignored) {
        }
    }


    /**
     * Posts a details fetch for the given ride id on the main looper after delay milliseconds.
     */
    private void scheduleTapRideOpen(String request, int delay) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> fetchTapTrip(request), delay);
    }

    /**
     * Hides the card and posts a status fetch for the ride after delay milliseconds.
     * loadTapTripStatus calls it with 5000 while a driver is still being found.
     */
    final void scheduleTapRideCheck(String request, int delay) {
        hidden = true;
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        new Handler(Looper.getMainLooper()).postDelayed(() -> fetchTapRide(request), delay);
    }

    /**
     * Hides the card, checks for a stored "snapp" token, then fetches the active ride. No ride
     * shows "no trip". A started ride in state 1 polls again after 5 seconds. Otherwise the
     * response is stored, the card is shown and the credit status is requested.
     */
    final void loadSnappTripStatus() {
        // بارگذاری سفر از طریق سنپ
        try {
            // The card is hidden before the token check, so a missing login also clears any
            // previous trip.
            hidden = true;
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            SnappWarehouse store = new SnappWarehouse(getActivity());
            // Without a token, a bar asks the user to log in and its button opens page 2.
            if (store.getToken() == null) {
                messageBar.showMessageWithButton(
                        "باید اکانت کاربری " + getString(R.string.snapp_short) + " را از طریق بخش ورود به سرویس ها ، ثبت نمایید.",
                        getString(R.string.other),
                        this::onOpenServicesRetryClick
                );
            } else {
                // Any exception inside the response handler restarts this load.
                snappRepository.fetchActiveRide(new BaseResponseNetwork<SnappTripResponse2>() {
                    public void handleSuccess(SnappTripResponse2 data) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> handleResponse(data));
                        }
                    }

                    private void handleResponse(SnappTripResponse2 response) {
                        try {
                            // "No trip" requires a null response, or data in which both the
                            // waiting ride and the started ride are null. A response with null
                            // data goes to the else branch.
                            if (response == null || (response.getData() != null && response.getData().getSnapRide() == null && response.getData().getStartedRide() == null)) {
                                messageBar.showMessageWithButton(getString(R.string.no_trip_snap), getString(R.string.services), v -> onOpenMainPageDirect(v));
                                messageBar.playNoTripAnimation();
                            } else {
                                // State 1 of a started ride is polled through
                                // scheduleSnappStatusCheck rather than shown.
                                if (response.getData() != null && response.getData().getStartedRide() != null && response.getData().getStartedRide().getSnappRideInfo().getCurrent_state() == 1) {
                                    // بعد از چند ثانیه دوباره ابتدا چک شود آیا سفری انتخاب شده یا خیر
                                    scheduleSnappStatusCheck(response.getData().getStartedRide().getSnappRideInfo().getRide_id(), 5000);
                                } else {
                                    // نمایش سفر فال توسط سرویس های همراه
                                    snappTripResponse = response;
                                    // The bar is hidden before the card fills, so a failure in
                                    // showSnappActiveRide leaves neither visible.
                                    messageBar.hide();
                                    showSnappActiveRide(response);
                                    // Runs after the first render. It re-renders the card once the
                                    // payment status arrives.
                                    applySnappCreditStatus();
                                }
                            }
                        } catch (Exception ex) {
                            // خطا در سرویس
                            loadSnappTripStatus();
                        }
                    }

                    private void onOpenMainPageDirect(View view) {
                        ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                    }

                    @Override
                    public void onSuccess(SnappTripResponse2 snappTripResponse) {
                        handleSuccess(snappTripResponse);
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> hideLoadingState());
                        }
                    }

                    private void hideLoadingState() {
                        TabLayoutHelper.enableTabs(serviceTabs);
                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showRetryError(error));
                        }

                    }

                    // Any error text containing "401" starts a token refresh, which reloads on
                    // success. Every other error reloads straight away with no message.
                    private void showRetryError(String error) {
                        if (error.contains(String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED))) {
                            // ارسال کاربر به بخش احراز دوباره ورود
                            checkSnappLogin();
                        } else {
                            // باقی خطاها
                            loadSnappTripStatus();
                        }

                    }

                    // Navigation failures, such as the activity not being the expected type, are
                    // swallowed.
                    private void onOpenMainTabSafely(View view) {
                        try {
                            ((MainActivityTaxi360MapIr) getActivity()).selectPage(0);
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showNoInternetRetry());
                        }
                    }

                    private void showNoInternetRetry() {
                        messageBar.showMessageWithButton(
                                getString(R.string.no_network_error),
                                getString(R.string.retry),
                                this::onRetryLoad
                        );
                    }

                    private void onRetryLoad(View view) {
                        loadSnappTripStatus();
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showLoadingState());
                        }
                    }

                    // This loading bar's cancel button opens page 0 of the main activity instead
                    // of cancelling the request.
                    private void showLoadingState() {
                        TabLayoutHelper.disableTabs(serviceTabs);
                        messageBar.showPinJumpWithButton(getString(R.string.other_wait),
                                "انصراف", this::onOpenMainTabSafely);
                    }

                    @Override
                    public void onExpireToken() {
                        BaseResponseNetwork.super.onExpireToken();
                    }

                    @Override
                    public void onNoData(String message) {
                        BaseResponseNetwork.super.onNoData(message);
                    }
                });
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * The result goes to a TripServiceFragmentTap30StatusCallback created with this fragment.
     */
    private void fetchTapTrip(String rideId) {
        tripRepository.getRideDetails(rideId, new TripServiceFragmentTap30StatusCallback(this));
    }

    /**
     * sendId is true when a static service has been chosen (serviceId 10001 or 10002) and false
     * for -1 or 0.
     */
    private void fetchTapRide(String rideId) {
        Boolean sendId = serviceId > 0;
        tripRepository.getRideStatus(sendId, rideId, new TripServiceFragmentTap30TripCallback(this, rideId));
    }

    /**
     * The result goes to a TripServiceFragmentSnappStatusCallback created with this fragment.
     */
    private void fetchSnappTrip() {
        snappRepository.fetchActiveRide(new TripServiceFragmentSnappStatusCallback(this));
    }

    private void fetchSnappTripFor(String rideId) {
        snappRepository.fetchActiveRide(new TripServiceFragmentSnappTripCallback(this, rideId));
    }

    /**
     * Uses the current serviceName as the service identifier for checkTrip.
     */
    private void fetchOtherServiceTrip() {
        otherServiceRepository.checkTrip(serviceName, new TripServiceFragmentOtherServiceStatusCallback(this));
    }

    private void fetchOtherServiceStatus() {
        otherServiceRepository.checkTrip(serviceName, new TripServiceFragmentOtherServiceTripCallback(this));
    }

    /**
     * These four handlers all open page 2 of the main activity and differ only in name.
     */
    private void onOpenServicesClick(View view) {
        ((MainActivityTaxi360MapIr) getActivity()).selectPage(2);
    }

    private void onOpenServicesRetryClick(View view) {
        ((MainActivityTaxi360MapIr) getActivity()).selectPage(2);
    }

    private void onOpenServicesBackClick(View view) {
        ((MainActivityTaxi360MapIr) getActivity()).selectPage(2);
    }

    private void onOpenServicesDismissClick(View view) {
        ((MainActivityTaxi360MapIr) getActivity()).selectPage(2);
    }

    /**
     * Hides the card, then posts a ride fetch for the given id after delay milliseconds. The token
     * is checked here first, so a logout during polling turns into a login prompt instead of a
     * request.
     */
    final void scheduleSnappStatusCheck(String request, int delay) {
        hidden = true;
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The token is read from SnappWarehouse each time, not cached.
        SnappWarehouse store = new SnappWarehouse(getActivity());
        // بررسی وجود اکانت سنپ
        if (store.getToken() == null) {
            // The button opens page 2 through onOpenMainTabClick.
            messageBar.showMessageWithButton(
                    getString(R.string.no_snap_account),
                    getString(R.string.services),
                    v -> onOpenMainTabClick(v)
            );
        } else {
            // بعد از چند ثانیه دوباره ابتدا چک شود آیا سفری انتخاب شده یا خیر
            new Handler(Looper.getMainLooper()).postDelayed(() -> fetchSnappTripFor(request), delay);
        }
    }

    /**
     * Hides the card and posts a status check for the current serviceName after delay
     * milliseconds. loadOtherServiceTrip calls it with 5000 on status 205.
     */
    final void scheduleRideRefresh(int delay) {
        hidden = true;
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        new Handler(Looper.getMainLooper()).postDelayed(this::fetchOtherServiceStatus, delay);
    }

    /**
     * Hides the card and asks the "tap33" API to cancel the ride. On success it shows a toast,
     * sends a report and reloads. Errors show a retry that re-issues the cancel with the same ride
     * id.
     */
    final void cancelTapTrip(String rideId) {
        try {
            hidden = true;
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            // True when either "tap33" trip object is held. The flag is sent with the request and
            // chooses the report's event name.
            Boolean isCreated = tapTripData != null || tapMakeTripResponse != null;
            // Retries capture rideId, so each retry cancels the same ride.
            tripRepository.requestOrCancelRide(rideId, isCreated, new BaseResponseNetwork<Tap30CheckMobile>() {
                public void handleTapCancelResult(Boolean isCreated, Tap30CheckMobile checkMobile) {
                    ToastHelper.showToast(getActivity(), getString(R.string.trip_canceled));
                    try {
                        // The report reads tapTripData. When it is null, or a field is missing,
                        // the exception is only logged and the reload below still runs.
                        ReportSender.sendReport(getActivity(), isCreated ? "CANCEL_CREATE_TRIP" : "CANCEL_TRIP",
                                getString(R.string.sollafen_short),
                                "tap33",
                                tapTripData.getActiveRide().getPriceDetail().getTripPrice(), checkMobile.getResult(),
                                toLatLng(tapTripData.getActiveRide().getOrigin().getTap30MakeTripDestinationLocationRequest()), toLatLng(tapTripData.getActiveRide().getDestinations().get(0).getTap30MakeTripDestinationLocationRequest()),
                                tapTripData.getActiveRide().getDestinations().size() == 1 ? new LatLng(0, 0) : toLatLng(tapTripData.getActiveRide().getDestinations().get(1).getTap30MakeTripDestinationLocationRequest()));
                        loadTapTripStatus();
                    } catch (Exception e) {
                        Log.e("LogTx360", e.getMessage());
                    }
                    // On a successful report the trip is reloaded twice, once inside the try and
                    // once here, so two trip requests are sent.
                    loadTapTripStatus();
                }

                @Override
                public void onSuccess(Tap30CheckMobile checkMobile) {
                    if (getActivity() != null) {
                        // isCreated is captured when the cancel starts, not when the response
                        // arrives.
                        getActivity().runOnUiThread(() -> handleTapCancelResult(isCreated, checkMobile));
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> hideLoadingState());
                    }
                }

                private void hideLoadingState() {
                    TabLayoutHelper.enableTabs(serviceTabs);
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showRetryError(error));
                    }

                }

                // Errors containing "401" call checkSnappLogin. Other errors show a retry for this
                // cancel.
                private void showRetryError(String error) {
                    if (error.contains(String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED))) {
                        // ارسال کاربر به بخش احراز دوباره ورود
                        checkSnappLogin();
                    } else {
                        // باقی خطاها
                        messageBar.showMessageWithButton(
                                error,
                                getString(R.string.retry),
                                this::onRetryCancel
                        );
                    }

                }

                private void onRetryCancel(View view) {
                    cancelTapTrip(rideId);
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showNoInternetRetry());
                    }
                }

                private void showNoInternetRetry() {
                    messageBar.showMessageWithButton(
                            getString(R.string.no_network_error),
                            getString(R.string.retry),
                            this::onRetryNoInternet
                    );
                }

                private void onRetryNoInternet(View view) {
                    cancelTapTrip(rideId);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showLoadingState());
                    }
                }

                // The dismiss button's handler is empty, so the bar stays until onFinish or the
                // next message.
                private void showLoadingState() {
                    TabLayoutHelper.disableTabs(serviceTabs);
                    messageBar.showPinJumpWithButton(getString(R.string.wait_cancel),
                            getString(R.string.dismiss), this::onDismissClick);
                    messageBar.show();
                }

                private void onDismissClick(View view) {
                }

                // Expiry refreshes the "tap33" token, which reloads the trip on success but does
                // not retry the cancel.
                @Override
                public void onExpireToken() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> recheckTapAccount());
                    }
                }

                private void recheckTapAccount() {
                    checkTapAccount();
                }

                @Override
                public void onNoData(String message) {
                    BaseResponseNetwork.super.onNoData(message);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a cancel request for the ride, hiding the card when the request starts.
     * handleCancelResponse decides between reporting success, retrying with a different isStarted
     * value, or reloading. Errors and lost connectivity offer a retry with the same arguments.
     */
    final void cancelSnappTrip(Boolean isStarted, String rideId) {
        try {
            // The callback captures isStarted and rideId, so the retry buttons repeat exactly this
            // attempt.
            snappRepository.cancelRide(rideId, isStarted, new BaseResponseNetwork<SnapCancelTripResponse>() {
                // Each retry chosen here calls cancelSnappTrip again, which creates a new callback
                // and request.
                public void handleCancelResponse(SnapCancelTripResponse response, Boolean isStarted, String rideId) {
                    try {
                        // Only HTTP 200 counts as cancelled. Status 1020 re-issues the cancel with
                        // isStarted set to true. Any other answer, including null, re-issues it
                        // once with false, then reloads the trip.
                        if (response != null && response.getStatus() == HttpURLConnection.HTTP_OK) {
                            ToastHelper.showToast(getActivity(), getString(R.string.trip_canceled));
                            try {
                                // The report reads the waiting ride from snappTripResponse. When
                                // only a started ride is held, this throws and is only logged, and
                                // the reload still runs.
                                ReportSender.sendReport(getActivity(), isStarted ? "CANCEL_TRIP" : "CANCEL_CREATE_TRIP",
                                        getString(R.string.snapp_short), "snapp", String.valueOf(snappTripResponse.getData().getSnapRide().getSnappRideInfo().getFinal_price()), response.getJson(), toLatLng(snappTripResponse.getData().getSnapRide().getSnappRideInfo().getOrigin()), toLatLng(snappTripResponse.getData().getSnapRide().getSnappRideInfo().getDestination()), new LatLng(0, 0));
                            } catch (Exception e) {
                                Log.e("LogTx360", e.getMessage());
                            }
                            // Reloading afterwards shows "no trip", or whatever ride the server
                            // still reports.
                            loadSnappTripStatus();
                        } else if (response != null && response.getStatus() == 1020) {
                            cancelSnappTrip(true, rideId);
                        } else if (isStarted) {
                            cancelSnappTrip(false, rideId);
                        } else {
                            loadSnappTripStatus();
                        }
                    } catch (Exception e) {
                        Log.e("LogTx360", e.getMessage());
                    }
                }

                @Override
                public void onSuccess(SnapCancelTripResponse snapCancelTripResponse) {
                    if (getActivity() != null) {
                        // Passes the captured arguments, so the retry decision uses the isStarted
                        // value this request was sent with.
                        getActivity().runOnUiThread(() -> handleCancelResponse(snapCancelTripResponse, isStarted, rideId));
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> hideLoadingState());
                    }
                }

                private void hideLoadingState() {
                    TabLayoutHelper.enableTabs(serviceTabs);
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showRetryError(error));
                    }

                }

                // "401" in the error text triggers checkSnappLogin, which reloads the trip on
                // success. Other errors offer to repeat this cancel.
                private void showRetryError(String error) {
                    if (error.contains(String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED))) {
                        // ارسال کاربر به بخش احراز دوباره ورود
                        checkSnappLogin();
                    } else {
                        // باقی خطاها
                        messageBar.showMessageWithButton(
                                error,
                                getString(R.string.retry),
                                this::onRetryCancel
                        );
                    }

                }

                // Repeats the same attempt, with the same isStarted and rideId.
                private void onRetryCancel(View view) {
                    cancelSnappTrip(isStarted, rideId);
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showNoInternetRetry2());
                    }
                }

                private void showNoInternetRetry2() {
                    messageBar.showMessageWithButton(
                            getString(R.string.no_network_error),
                            getString(R.string.retry),
                            this::onRetryNoInternet2
                    );
                }

                private void onRetryNoInternet2(View view) {
                    cancelSnappTrip(isStarted, rideId);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showLoadingStateWithRefresh());
                    }
                }

                // The sheet is hidden again when the request starts, even if hidden was not set.
                // The bottom-sheet callback may reopen it while hidden is false.
                private void showLoadingStateWithRefresh() {
                    TabLayoutHelper.disableTabs(serviceTabs);
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    messageBar.showPinJump(getString(R.string.wait_cancel));
                    messageBar.show();
                }

                @Override
                public void onExpireToken() {
                    BaseResponseNetwork.super.onExpireToken();
                }

                @Override
                public void onNoData(String message) {
                    BaseResponseNetwork.super.onNoData(message);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the "snapp" API whether the current ride will be paid from credit, writes the matching
     * status text into the held ride and renders the card again. showSnappActiveRide does not call
     * this method, so the re-render does not start another request.
     */
    final void applySnappCreditStatus() {
        try {
            // A null id, from a missing or incomplete response, ends the method without a request.
            String rideId = getSnappRideId();
            if (rideId == null) return;
            // A separate client instance is created for this request.
            SnappApiClient repository = new SnappApiClient(getActivity());
            // Only onSuccess is overridden. Start, finish, errors and expiry use
            // BaseResponseNetwork's defaults, so a failed check leaves the card's default price
            // text.
            repository.checkPaymentStatus(rideId, new BaseResponseNetwork<Boolean>() {
                public void handleCreditResult(Boolean success) {
                    try {
                        // The raw final price is used without formatTomanPrice. For example, 85000
                        // with success true gives "85000" followed by the credit-deduction text,
                        // and false gives the cash text. A null success throws, and the throw is
                        // logged.
                        String status = success ?
                                String.format("%s %s", String.valueOf(snappTripResponse.getData().getStartedRide().getSnappRideInfo().getFinal_price()), "از اعتبار شما کسر خواهد شد") : String.format("%s %s", String.valueOf(snappTripResponse.getData().getStartedRide().getSnappRideInfo().getFinal_price()), "به صورت نقدی پرداخت کنید");
                        // The first block writes into the started ride, and the second writes into
                        // the waiting ride. Whichever is missing throws and is logged, so normally
                        // only one block takes effect.
                        snappTripResponse.getData().getStartedRide().getSnappRideInfo().setStatusCreditRide(status);
                        showSnappActiveRide(snappTripResponse);
                    } catch (Exception e) {
                        Log.e("LogTx360", e.getMessage());
                    }

                    // showSnappActiveRide renders only the waiting ride, so this block is the one
                    // whose status text is visible on the card.
                    try {
                        String status = success ?
                                String.format("%s %s", String.valueOf(snappTripResponse.getData().getSnapRide().getSnappRideInfo().getFinal_price()), "از اعتبار شما کسر خواهد شد") : String.format("%s %s", String.valueOf(snappTripResponse.getData().getSnapRide().getSnappRideInfo().getFinal_price()), "به صورت نقدی پرداخت کنید");
                        snappTripResponse.getData().getSnapRide().getSnappRideInfo().setStatusCreditRide(status);
                        showSnappActiveRide(snappTripResponse);
                    } catch (Exception e) {
                        Log.e("LogTx360", e.getMessage());
                    }
                }

                // The result is handled on the UI thread, and only while the activity is still
                // attached.
                @Override
                public void onSuccess(Boolean statusData) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> handleCreditResult(statusData));
                    }
                }
            });
        } catch (Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }
}
