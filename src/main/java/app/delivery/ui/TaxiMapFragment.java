/*
 * Drives a map screen where the user drops a pickup pin, a destination pin and an optional second
 * destination, then compares prices from several ride services and books, tracks or cancels a ride
 * through the chosen service. The pickup, drop and extra Marker fields act as the stage. Each
 * button press adds the next pin, handleBack removes the last one, the taxi list loads once a
 * pickup exists, and prices are fetched once a drop exists. Network callbacks arrive off the UI
 * thread and post their work to it before touching taxiAdapter, which holds every service row and
 * its ride status. Broadcast receivers feed ride-status updates and favorite changes into the same
 * adapter and strip, while a location settings check and a one-shot fused location fix position
 * the camera.
 */
package app.delivery.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import analytics.Analytics;

import app.delivery.TaxiApiClient;

import app.helpers.AppUtils;
import app.helpers.BrowserLauncher;
import app.helpers.CameraAnimationQueue;
import app.helpers.FontLoader;
import app.helpers.FragmentTransactions;
import app.helpers.KeyboardHelper;
import app.helpers.MapKeyHelper;
import app.helpers.NetworkInfo;
import app.helpers.ScreenHelper;
import app.helpers.ToastHelper;

import app.helpers2.BroadcastSender;
import app.helpers2.InvoiceHelper;

import app.marker.MarkerBitmapFactory;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceWarehouse;
import otherservice.OtherServiceApi;
import app.otherservice.OtherServiceSignInDialog;

import app.payment.ui.CreditPaymentFragment;
import app.payment.ui.ServiceStatusFragment;
import app.payment.ui.UrgentTripSheet;

import preferences.AppPreferences;

import app.report.ReportSender;

import app.helpers.SnackbarHelper;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import app.ride.api.PassengerApi;

import ftc.com.findtaxisystem.servicetaxi.serviceplace.SelectPlaceDialog;

import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;

import app.storage.UserProfileStore;

import app.sollafen.SollafenLoginDialog;

import app.taxi.snapp.SnappLoginDialog;
import app.taxi.snapp.SnappRideUtils;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.InvoiceResponseResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDataDialog;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.baseapp.model.SelectItemListener;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.FavoritePlaceAdapter2;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.TaxiAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxiResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ConfigPrice;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.Place;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.BaseServiceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceCheckTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceDeliveryInfo;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceLocation;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceMakeTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapBoxTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapCancelTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappMakeTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappTripResponse2;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30BoxMakeTripReceiverRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30BoxMakeTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckMobile;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckTripData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripDestinationLocationRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;
import ftc.com.findtaxisystem.view.Button360;

import java.util.ArrayList;

/**
 * Pins, adapter and dialogs live only in fields and are rebuilt by the stage methods. Through the
 * saved-state Bundle, only the destination, its address, the location request, the settings
 * request and the last fix survive a re-creation.
 */
public class TaxiMapFragment extends Fragment {

    // ── Map ──
    private GoogleMap                          mapController;
    /**
     * The three pins are the booking stage. A null pickupMarker means nothing is placed yet. A
     * null dropMarker after a pickup means the destination is still being chosen. extraMarker
     * holds the optional second destination, and handleBack and the reset methods clear the pins
     * in reverse order.
     */
    private Marker                             pickupMarker;
    private Marker                             dropMarker;
    private Marker                             extraMarker;

    // ── Location ──
    private Location                           currentLocation;
    /**
     * Created in initLocation. locationCallback unregisters itself from this client after the
     * first fix, and providersChangedReceiver and onSettingsSatisfied register it again.
     */
    private FusedLocationProviderClient         fusedLocationClient;
    private LocationSettingsRequest             locationSettingsRequest;
    private LocationCallback                   locationCallback;
    private LocationRequest                    locationRequest;
    private SettingsClient                      settingsClient;
    /**
     * Destination handed in through the newInstance arguments. It counts only when both
     * coordinates are above zero, so the (0,0) from the no-argument factory or from a declined
     * settings prompt means none. The drop and extra pin steps set it to null once it has been
     * used.
     */
    private LatLng                             destinationLatLng;
    private String                             addressDestination;
    private boolean                            doubleBackToExitPressedOnce = false;

    // ── Views ──
    private CardView                           bottomCard;
    private CardView                           topCard;
    private Button360                          cancelButton;
    private Button360                          confirmButton;
    private View                               progressView;
    /**
     * Lives for the whole fragment. loadTaxiList and fetchGooglePrice send through it, and
     * resetToPickupState cancels its active call when the pickup pin is removed.
     */
    private TaxiApiClient                      taxiApiClient;

    // ── State ──
    private View                               rootView;
    /**
     * Replaced by a new instance on every successful loadTaxiList and null before the first one.
     * All ride and price callbacks update rows through it, matching rows either by the CheckTaxi
     * object or by service name.
     */
    private TaxiAdapter                        taxiAdapter;
    /**
     * Holds the pin-jump dialog built in showPinDialog. refreshTaxiPrices dismisses it when price
     * requests start, and showPinDialog checks it so only one copy is on screen.
     */
    private AlertDialog                        loadingDialog;

    // ── Broadcast Receiver: ride status updates and favorite sync ──
    private final BroadcastReceiver            taxiStatusReceiver
     = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra key is the payload's class name, and the checks run in this order. A
            // status broadcast that carries none of the first three extras therefore reaches the
            // other-service branch with a null trip, which clears that row to status 0. Any
            // exception, such as a missing action or missing extras, is dropped.
            try {
                String action = intent.getAction();
                if(action.equals("INTENT_ACTION_TAXI_STATUS")) {
                    // The handle methods look up the adapter row by this name and ignore a name
                    // that matches no row.
                    String serviceName = intent.getExtras().getString("INTENT_SERVICE_NAME");

                    if(intent.hasExtra(SnappTripResponse2.class.getName())) {
                        SnappTripResponse2 snappRide = intent.getExtras().getParcelable(SnappTripResponse2
                                .class.getName());
                        handleSnappStatus(serviceName, snappRide);
                    } else if(intent.hasExtra(Tap30CheckTripData.class.getName())) {
                        Tap30CheckTripData tapRide = intent.getExtras().getParcelable(Tap30CheckTripData
                                .class.getName());
                        handleTap30Status(serviceName, tapRide);
                    } else if(intent.hasExtra(Tap30MakeTripResponse.class.getName())) {
                        Tap30MakeTripResponse makeTrip = intent.getExtras().getParcelable
                                (Tap30MakeTripResponse.class.getName());
                        handleTap30MakeTripStatus(serviceName, makeTrip);
                    } else {
                        OtherServiceCheckTripResponse trip =
                                intent.getExtras().getParcelable(OtherServiceCheckTripResponse.class.getName());
                        handleOtherServiceStatus(serviceName, trip);
                    }

                } else if(action.equals("INTENT_ACTION_SYNC_FAVORITE")) {
                    // Rebuilds the favorites strip, so a place added through showFavoritePicker
                    // appears without reopening the screen.
                    loadFavorites();
                }
            } catch(Exception ignore) {}
        }
    };

    // ── Location mode changed ──
    private final BroadcastReceiver            providersChangedReceiver = new
            BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A non-empty allowed-providers setting means at least one location provider
                    // is on again. Updates are then requested anew, and the one-shot callback
                    // takes a fresh fix and recenters the map.
                    if(intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                        String providerChanged = Settings.Secure.getString(
                                requireActivity().getContentResolver(),
                                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

                        if(providerChanged != null && !providerChanged.equals("")) {
                            fusedLocationClient.requestLocationUpdates(locationRequest,
                                    locationCallback, Looper.getMainLooper());
                        }
                    }
                }
            };

    // ────────────────────────────────────────────────────────
    // MAP READY CALLBACK
    // ────────────────────────────────────────────────────────

    private final OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {
            // Stored first because moveCamera and every later map call read this field. Until it
            // is set, calls that use it throw and their catch blocks swallow the error.
            mapController = map;

            // The last saved position is written by the location callback and by
            // startPickupRequest, so the map opens near the last known spot before a new fix
            // arrives.
            LatLng lastLatLng = new AppPreferences(getActivity()).getLastLatLng();
            moveCamera(lastLatLng, 17f);

            mapController.getUiSettings().setRotateGesturesEnabled(true);
            mapController.getUiSettings().setTiltGesturesEnabled(false);
            // Caps zoom at 18, which also limits the zoomBy(15f) steps queued when a pin is
            // placed.
            mapController.setMaxZoomPreference(18f);
            // The location dot is shown but the built-in button is hidden; the floating button
            // from initLocationFab asks for a new fix instead. setMyLocationEnabled requires
            // location permission to be granted already.
            mapController.setMyLocationEnabled(true);
            mapController.getUiSettings().setMyLocationButtonEnabled(false);

            // Camera-idle events drive the automatic pickup when a destination was passed in.
            mapController.setOnCameraIdleListener(cameraIdleListener);

            // Set up only after the map exists because their click handlers read the camera target
            // or rely on mapController.
            initLocationFab();
            loadFavorites();
            setupAddressClick();
        }
    };

    // ────────────────────────────────────────────────────────
    // CAMERA IDLE LISTENER
    // ────────────────────────────────────────────────────────

    private final GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {
            // Runs after every camera stop but acts only while no pickup exists, a fix has arrived
            // and a valid destination was passed in. Example: after newInstance(35.7, 51.4,
            // address) and the first fix, it shows the pin dialog and drops the pickup at the
            // camera center. loadTaxiList's success then calls startPickupRequest again, which
            // places the drop at (35.7, 51.4).
            if(currentLocation != null && pickupMarker == null) {
                if(destinationLatLng != null && destinationLatLng.latitude > 0 && destinationLatLng.longitude > 0) {
                    showPinDialog();
                    startPickupRequest(null);
                }
            }
        }
    };

    // ────────────────────────────────────────────────────────
    // TAXI LIST CALLBACKS
    // ────────────────────────────────────────────────────────

    private final OnFinishResultDialog<CheckTaxi> statusClickListener = taxiItem -> onStatusClick(taxiItem);
    /**
     * Each lambda forwards one adapter callback to a fragment method. loadTaxiList attaches them
     * to adapter slots whose names differ from these.
     */
    private final SelectItemBase<CheckTaxi> priceSelectListener = (taxiItem, position) -> onPriceClick
            (taxiItem, position);
    private final SelectItemBase<CheckTaxi> serviceSelectListener = (taxiItem, position) -> onServiceClick
            (taxiItem, position);
    private final SelectItemBase<CheckTaxi> detailsSelectListener = (taxiItem, position) -> onDetailsClick
            (taxiItem, position);
    private final SelectItemBase<CheckTaxi> reserveSelectListener = (taxiItem, position) ->
            showReserveNotice
            (taxiItem, position);
    private final SelectItemBase<CheckTaxi> cancelSelectListener = (taxiItem, position) -> onCancelClick
            (taxiItem, position);
    private final SelectItemBase<CheckTaxi> tripSelectListener = (taxiItem, position) -> onTripClick
            (taxiItem, position);
    private final SelectItemBase<CheckTaxi> orderSelectListener = (taxiItem, position) -> onOrderClick
            (taxiItem, position);
    /**
     * Decides what a booking click does from the row's reserve flag and price text. Reserve 1 with
     * price "0" starts a reserve request. Any non-zero reserve with a price longer than two
     * characters books with the current pins. A tap33 or snapp row whose price contains "-"
     * refetches that price. Everything else, including reserve 0, opens the service's own app or
     * site. Example: reserve 2 with "45000" books; reserve 2 with "--" on a snapp row refetches.
     */
    private final SelectItemBase<CheckTaxi> bookSelectListener = new SelectItemBase<CheckTaxi>() {
        @Override
        public void onSelect(CheckTaxi taxiItem, int position) {
            try {
                if(taxiItem.getReserve() == 1 && taxiItem.getServicePrice().contentEquals("0")) {
                    startTaxiRequest(taxiItem, true);
                } else {
                    if(taxiItem.getReserve() != 0) {
                        if(taxiItem.getServicePrice().length() > 2) {
                            // The pins are copied into the row so the booking, ride-request and
                            // report calls can read them later through getLatLng1..3 instead of
                            // the markers. A missing drop pin throws here and ends in the error
                            // toast.
                            taxiItem.setLat1(pickupMarker.getPosition().latitude);
                            taxiItem.setLng1(pickupMarker.getPosition().longitude);
                            taxiItem.setLat2(dropMarker.getPosition().latitude);
                            taxiItem.setLng2(dropMarker.getPosition().longitude);
                            if(extraMarker != null) {
                                taxiItem.setLat3(extraMarker.getPosition().latitude);
                                taxiItem.setLng3(extraMarker.getPosition().longitude);
                            }
                            startBooking(position, taxiItem);
                            return;
                        }
                        if(taxiItem.getNameE().contentEquals("tap33") && taxiItem.getServicePrice() != null
                                && taxiItem.getServicePrice().contains("-")) {
                            fetchTap33Price(taxiItem);
                            return;
                        }
                        if(taxiItem.getNameE().contentEquals("snapp") && taxiItem.getServicePrice() != null
                                && taxiItem.getServicePrice().contains("-")) {
                            fetchSnappPrice(taxiItem);
                            return;
                        }
                    }
                    openTaxiApp(taxiItem);
                }
            } catch(Exception e) {
                // Any exception above lands here, for example a null price or a missing pin.
                ToastHelper.showToast(getActivity(), getString(R.string.msg_error_select_taxi));
            }
        }
    };

    // ────────────────────────────────────────────────────────
    // FACTORY
    // ────────────────────────────────────────────────────────

    public static TaxiMapFragment newInstance() {
        // The arguments stay empty, so onCreate still builds destinationLatLng from the missing
        // keys as (0,0), which every destination check treats as no destination.
        Bundle         args = new Bundle();
        TaxiMapFragment fragment = new TaxiMapFragment();
        fragment
                .setArguments(args);
        return fragment;
    }

    public static TaxiMapFragment newInstance(double lat, double lng, String address) {
        Bundle         args = new Bundle();
        TaxiMapFragment fragment = new TaxiMapFragment();

        // onCreate reads these keys back. A destination only takes effect when lat and lng are
        // both above zero.
        args.putDouble("lat", lat);
        args.putDouble("lng", lng);
        args.putString("address", address);

        fragment
                .setArguments(args);
        return fragment;
    }

    // ────────────────────────────────────────────────────────
    // LIFECYCLE
    // ────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any view exists, so ride-status broadcasts reach the fragment for its
        // whole life; onDestroy unregisters it. Broadcasts that arrive before the first list load
        // find a null adapter, and the handlers catch the resulting exception.
        registerStatusReceivers();

        // Fragments made by either factory always have arguments, so destinationLatLng is always
        // set here, to (0,0) when no coordinates were given.
        if(getArguments() != null) {
            destinationLatLng = new LatLng(getArguments().getDouble("lat"),
                    getArguments().getDouble("lng"));
            addressDestination = getArguments().getString("address");
        }

        // ── React to GPS setting changes ──
        try {
            // The export flag argument exists only from API 33, so older versions use the
            // two-argument call.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireActivity().registerReceiver(providersChangedReceiver,
                        new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
                        Context.RECEIVER_EXPORTED);
            } else {
                requireActivity().registerReceiver(providersChangedReceiver,
                        new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            }
        } catch(Exception ignore) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached and initViews runs only once. When the fragment's view is
        // re-created, for example after returning from the back stack, the same map, pins and list
        // come back instead of being rebuilt.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_taxi_map, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keys mirror onSaveInstanceState. onViewStateRestored reads the same keys afterwards,
        // so both leave the fields with the saved values.
        if(savedInstanceState != null) {
            addressDestination = savedInstanceState.getString("addressDestination");
            doubleBackToExitPressedOnce = savedInstanceState
                    .getBoolean("doubleBackToExitPressedOnce");
            destinationLatLng = savedInstanceState.getParcelable("latLngDest");
            locationRequest = savedInstanceState.getParcelable(LocationRequest.class.getName());
            currentLocation = savedInstanceState.getParcelable(Location.class.getName());
            locationSettingsRequest = savedInstanceState.getParcelable(LocationSettingsRequest.class
                    .getName());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated with the same Bundle. The restored location fields are the ones
        // read later by requestLocationUpdates and by the camera-idle gate.
        if(savedInstanceState != null) {
            addressDestination = savedInstanceState.getString("addressDestination");
            doubleBackToExitPressedOnce = savedInstanceState
                    .getBoolean("doubleBackToExitPressedOnce");
            destinationLatLng = savedInstanceState.getParcelable("latLngDest");
            locationRequest = savedInstanceState.getParcelable(LocationRequest.class.getName());
            currentLocation = savedInstanceState.getParcelable(Location.class.getName());
            locationSettingsRequest = savedInstanceState.getParcelable(LocationSettingsRequest.class
                    .getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any keyboard still open from an earlier screen or dialog when the map comes back
        // into view.
        KeyboardHelper.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered in its own try, so if one was never registered, the other
        // is still removed.
        try {
            if(getActivity() != null) {
                getActivity().unregisterReceiver(providersChangedReceiver);
            }
        } catch(Exception ignore) {}
        try {
            if(getActivity() != null) {
                getActivity().unregisterReceiver(taxiStatusReceiver);
            }
        } catch(Exception ignore) {}
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the reads in onViewCreated and onViewStateRestored.
        outState.putString("addressDestination", addressDestination);
        outState.putBoolean("doubleBackToExitPressedOnce", doubleBackToExitPressedOnce);
        outState.putParcelable("latLngDest", destinationLatLng);
        outState.putParcelable(LocationRequest.class.getName(), locationRequest);
        outState.putParcelable(Location.class.getName(), currentLocation);
        outState.putParcelable(LocationSettingsRequest.class.getName(), locationSettingsRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 100 is the code onSettingsFailure passes to startResolutionForResult.
            if(requestCode == 666 && resultCode == Activity.RESULT_OK) {
                taxiAdapter.notifyDataSetChanged();
            } else if(requestCode == 100 && resultCode == 200) {
                // A result code of 200 with a Place extra moves the camera to that place at zoom
                // 14. Coordinates that fail to parse end in the catch below.
                Place place = (Place) data.getExtras().getSerializable(Place.class.getName());
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(place.getLat()),
                        Double.parseDouble(place.getLng())), 14f);
                mapController.animateCamera(update);
            } else if(requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
                // A declined prompt sets the destination to (0,0). The >0 checks read that as
                // none, so no automatic pickup follows. The camera-idle listener is re-attached.
                destinationLatLng = new LatLng(0.0, 0.0);
                mapController.setOnCameraIdleListener(cameraIdleListener);
            }
        } catch(Exception ignore) {
        }
    }

    // ────────────────────────────────────────────────────────
    // VIEWS SETUP
    // ────────────────────────────────────────────────────────

    private void initViews() {
        try {
            // All setup runs inside one try, so an exception in any step skips every later step,
            // map and location included. progressView must be found before setProgressState runs,
            // and taxiApiClient must exist before the map and location callbacks can lead to
            // loadTaxiList.
            initButtons();
            initCardsAndHints();
            initInvoiceCard();

            progressView = rootView.findViewById(R.id.process_view);
            setProgressState(View.VISIBLE, R.string.msg_choose_from_list);

            taxiApiClient = new TaxiApiClient(requireActivity());
            initRadioGroups();
            initMapFragment();
            initLocation();
            logMapRun();
        } catch(Exception ignore) {}
    }

    /**
     * confirmButton is the main action and cancelButton the secondary one. The secondary button
     * stays hidden until a pickup pin exists.
     */
    private void initButtons() {
        bottomCard = rootView.findViewById(R.id.bottom_card);
        confirmButton = rootView.findViewById(R.id.button_active);
        cancelButton  = rootView.findViewById(R.id.button_passive);

        confirmButton.setBackgroundColor(R.color.soft_blue);
        cancelButton.setBackgroundColor(R.color.red_txt);
        confirmButton.setText(R.string.btn_set_origin);
        cancelButton.setText(R.string.btn_set_destination);
        cancelButton.setVisibility(View.GONE);

        // What the main button does depends on the pin stage (see onPickupButtonClick); the
        // secondary button always goes to startDropSelection.
        confirmButton.setCallBack(view -> onPickupButtonClick(view));
        cancelButton.setCallBack(view -> onDropButtonClick(view));
    }

    private void initCardsAndHints() {
        topCard = rootView.findViewById(R.id.top_card);
        startBlinkAnimation();

        // The user counts as logged in when any one of the three stores holds login data.
        // onLoginCardClick repeats the same test at click time.
        boolean isLoggedIn = (
                new SnappWarehouse(getActivity()).getLoginResponseSnapp() != null
                        || new Tap30Warehouse(getActivity()).getConfirmData() != null
                        || new OtherServiceWarehouse(getActivity()).hasLoginOtherService());

        AppCompatTextView hint = rootView.findViewById(R.id.login_hint);
        hint.setText(isLoggedIn ? R.string.hint_ride_type : R.string.hint_login_prompt);

        topCard.setOnClickListener(this::onLoginCardClick);
    }

    private void initRadioGroups() {
        RadioGroup sortGroup   = rootView.findViewById(R.id.radio_sort_price);
        RadioGroup filterGroup = rootView.findViewById(R.id.radio_filter_type);

        // The default choices are checked before any listener exists, so no sort or filter runs on
        // the null adapter at startup. When a reset calls this method again, the listeners from
        // the first call are still attached. Restoring a different choice therefore runs
        // onFilterChanged or onSortChanged on the current adapter.
        filterGroup.check(R.id.type_one);
        sortGroup.check(R.id.sort_by_price);

        sortGroup.setOnCheckedChangeListener(this::onSortChanged);
        filterGroup.setOnCheckedChangeListener(this::onFilterChanged);
    }

    private void registerStatusReceivers() {
        try {
            // taxiStatusReceiver handles the TAXI_STATUS and SYNC_FAVORITE actions.
            IntentFilter filter = new IntentFilter();
            filter.addAction("INTENT_ACTION_CHANGE_PROFILE");
            filter.addAction("INTENT_ACTION_TAXI_STATUS");
            filter.addAction("INTENT_ACTION_SYNC_FAVORITE");

            // Not exported on API 33 and later, so only broadcasts from this app's own package
            // reach it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireActivity().registerReceiver(taxiStatusReceiver, filter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                requireActivity().registerReceiver(taxiStatusReceiver, filter);
            }
        } catch(Exception ignore) {}
    }

    // ────────────────────────────────────────────────────────
    // MAP INIT
    // ────────────────────────────────────────────────────────

    private void initMapFragment() {
        try {
            // getMapAsync is requested once. onMapReady then stores mapController, and later calls
            // skip this block.
            if(mapController == null) {
                SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.getMapAsync(mapReadyCallback);
            }
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    private void initLocation() {
        try {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity());

            settingsClient          = LocationServices.getSettingsClient(requireActivity());
            // Takes a single fix. Updates are removed as soon as one result arrives, so the map
            // centers once instead of following the user. The fix is saved as the last position
            // that onMapReady opens on next time.
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    try {
                        super.onLocationResult(result);
                        // Setting currentLocation is what lets the camera-idle gate pass. The
                        // listener is attached here as well because the settings paths may run
                        // before onMapReady has attached it.
                        mapController.setOnCameraIdleListener(cameraIdleListener);
                        fusedLocationClient.removeLocationUpdates(locationCallback);
                        currentLocation = result.getLastLocation();
                        moveCamera(new LatLng(
                                        currentLocation.getLatitude(),
                                        currentLocation.getLongitude()), 17f);
                        new AppPreferences(getActivity()).saveLastLatLng(
                                currentLocation.getLatitude(),
                                currentLocation.getLongitude()
                        );
                    } catch(Exception ignore) {}
                }
            };

            // The request asks for a fix every 10 s, accepts one as often as every 2 s, and uses
            // high accuracy. The settings request below is built from it, so checkLocationSettings
            // tests exactly these needs.
            locationRequest = LocationRequest.create();
            locationRequest.setInterval(10000L);
            locationRequest.setFastestInterval(2000L);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            locationSettingsRequest = builder.build();
            // The settings check runs as soon as the request is built; its outcome decides whether
            // updates start.
            requestLocationUpdates();
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    private void requestLocationUpdates() {
        try {
            // Both listeners are tied to the activity, so the Task API drops them if the activity
            // stops before the check completes.
            settingsClient
                    .checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(requireActivity(), response -> onSettingsSatisfied(response))
                    .addOnFailureListener(requireActivity(), e -> onSettingsFailure(e));
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    private void onSettingsSatisfied(LocationSettingsResponse locationSettingsResponse) {
        // When a fix is already known and a valid destination was given, the pin dialog appears
        // before updates are requested. With no fix yet, cameraIdleListener shows it after the
        // first fix.
        if(currentLocation != null && pickupMarker == null) {
            if(destinationLatLng != null && destinationLatLng.latitude > 0 && destinationLatLng.longitude > 0) {
                showPinDialog();
            }
        }
        fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback, Looper.getMainLooper());
    }

    private void onSettingsFailure(Exception e) {
        // Only the two handled status codes act. Any other failure leaves location updates off, so
        // no fix arrives until the floating button or a provider change retries.
        int statusCode = ((ApiException) e).getStatusCode();
        if(statusCode == 6) {
            // Resolution required: ask the user to turn location on
            try {
                // The system prompt is started on the activity with request code 100.
                if(getActivity() != null) {
                    ((ResolvableApiException) e).startResolutionForResult(getActivity(), 100);
                    if(destinationLatLng == null || destinationLatLng.latitude <= 0
                            || destinationLatLng.longitude <= 0) {
                        mapController.setOnCameraIdleListener(cameraIdleListener);
                    }
                }
            } catch(IntentSender.SendIntentException ignored) {
            }
        } else if(statusCode == 8502) {
            // Settings change unavailable
            try {
                mapController.setOnCameraIdleListener(cameraIdleListener);
            } catch(Exception ignored) {
            }
        }
    }

    /**
     * The floating button only re-runs the settings check and the one-shot fix; the camera moves
     * when that fix arrives.
     */
    private void initLocationFab() {
        ((FloatingActionButton) rootView.findViewById(R.id.action_my_location))
                .setOnClickListener(this::onRefreshClick);
    }

    // ────────────────────────────────────────────────────────
    // MAP ACTIONS
    // ────────────────────────────────────────────────────────

    private void moveCamera(LatLng latLng, float zoom) {
        try {
            // A zoom of 0 falls back to 17. Failures, such as a call before the map is ready, are
            // ignored.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoom == 0 ? 17f : zoom);
            mapController.animateCamera(update);
        } catch(Exception ignore) {
        }
    }

    private void openPlaceSearch() {
        // Seeds the search dialog with the camera center and an empty name. Choosing a place only
        // moves the camera and updates the address text; the buttons still drop the pin at
        // whatever the camera then shows.
        Place place = new Place();
        place.setLat(String.valueOf(mapController.getCameraPosition().target.latitude));
        place.setLng(String.valueOf(mapController.getCameraPosition().target.longitude));
        place.setName("");

        SelectPlaceDialog addressSearchDialog = SelectPlaceDialog.newInstance(place);
        addressSearchDialog.setConfig((SelectItemBase<BaseFavoritePlace>)
                (place1, index) -> onPlaceSelected(addressSearchDialog, place1, index));
        addressSearchDialog.setFinishCallback(
                result -> onPlaceSearchDismissed(addressSearchDialog, result));
        addressSearchDialog.show(requireActivity().getSupportFragmentManager(), "");
    }

    private void setupAddressClick() {
        rootView.findViewById(R.id.current_address)
                .setOnClickListener(this::onLocationSearchClick);
    }

    private Marker addPinMarker(String title, String desc, Boolean isStart, LatLng latLng) {
        // MarkerBitmapFactory builds the icon from the pin layout, the pulse background and the
        // title. The returned Marker is what the stage fields hold and what the reset methods
        // remove.
        Bitmap pinBitmap = new MarkerBitmapFactory(getActivity()).create(
                R.layout.symbol_marker_pin,
                R.drawable.bg_pulse_start,
                title);
        return mapController.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(pinBitmap)));
    }

    private void showFavoritePicker(LatLng latLng) {
        try {
            // When an item is added, the sheet closes and BroadcastSender.sendSyncFavorite is
            // called. taxiStatusReceiver reloads the strip when an INTENT_ACTION_SYNC_FAVORITE
            // broadcast arrives.
            AddFavoritePlaceSheet sheet = AddFavoritePlaceSheet.newInstance(latLng);
            sheet.setListener(new SelectItemListener() {
                @Override
                public void onAddItem(Object item, int index) {
                    sheet.dismiss();
                    BroadcastSender.sendSyncFavorite(getActivity());
                }
            });
            sheet.show(requireActivity().getSupportFragmentManager(), "");
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    // ────────────────────────────────────────────────────────
    // PLACE SEARCH CALLBACKS
    // ────────────────────────────────────────────────────────

    private void onPlaceSelected(SelectPlaceDialog dialog, BaseFavoritePlace place, int index) {
        // Closes the dialog and keyboard, shows the place name in the address bar and centers on
        // the place at zoom 17; no pin is placed.
        dialog.dismiss();
        KeyboardHelper.hideKeyboard(requireActivity());
        setAddressText(place.getName());
        double        lat    = Double.parseDouble(place.getLat());
        double        lng    = Double.parseDouble(place.getLng());
        moveCamera(new LatLng(lat, lng), 17f);
    }

    /**
     * Dismissing only closes the dialog and keyboard; the camera stays where it was.
     */
    private void onPlaceSearchDismissed(SelectPlaceDialog dialog, Boolean result) {
        dialog.dismiss();
        KeyboardHelper.hideKeyboard(getActivity());
    }

    private void setAddressText(String address) {
        try {
            ((AppCompatTextView) rootView.findViewById(R.id.current_address))
                    .setText(address);
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    // ────────────────────────────────────────────────────────
    // CLICK HANDLERS
    // ────────────────────────────────────────────────────────

    /**
     * Main button: sets the origin, or the destination once a destination pin exists
     */
    private void onPickupButtonClick(View view) {
        // With no drop pin yet, startPickupRequest places the pickup, or the drop if a pickup
        // already exists. Once a drop exists, the main button adds the second destination through
        // startDropSelection.
        if(dropMarker == null) {
            startPickupRequest(null);
        } else {
            startDropSelection(null);
        }
    }

    private void startPickupRequest(Place place) {
        // Checked first, so no pin is placed while offline.
        if(NetworkInfo.getState(requireActivity()) == NetworkInfo.STATE_OFFLINE) {
            ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
            return;
        }
        ReportSender.fetchReportId(getActivity());

        // First press: place the pickup at the given place or at the camera center, head toward
        // the destination, save the spot and load the service list for it.
        if(pickupMarker == null) {
            LatLng pickupLat;
            String title;
            if(place != null) {
                pickupLat = new LatLng(Double.parseDouble((place.getLat())),
                        Double.parseDouble((place.getLng())));
                title = place.getName();
            } else {
                pickupLat = mapController.getCameraPosition().target;
                title = getString(R.string.msg_choose_from_list);
            }
            pickupMarker = addPinMarker(title, "", Boolean.TRUE, pickupLat);

            confirmButton.setText(R.string.btn_confirm_destination);
            cancelButton.setVisibility(View.VISIBLE);
            setProgressState(View.VISIBLE, R.string.destination_label);
            // With a valid destination, the camera flies there at zoom 15 for the next pin;
            // otherwise a queued zoom and scroll move the view. Example with a 2000 px tall
            // screen: (2000 - 5) * 2 / 10 = 399 in integer math, so the scroll step is -399 px in
            // x and 14 px in y. The zoomBy(15f) step is capped by the max zoom of 18.
            if(destinationLatLng != null && destinationLatLng.latitude > 0
                    && destinationLatLng.longitude > 0) {

                moveCamera(destinationLatLng, 15f);
            } else {
                CameraAnimationQueue animationQueue = new CameraAnimationQueue(
                        mapController, cameraIdleListener
                );
                int screenHeight = new ScreenHelper().getScreen(requireActivity()).getHeight();
                animationQueue.enqueue(CameraUpdateFactory.zoomBy(15f), true, 1L);
                animationQueue.enqueue(CameraUpdateFactory.scrollBy(-(screenHeight - 5) * 2 / 10, 14f), true, 0L);
                animationQueue.start();
            }
            // Saved so the next launch opens the map here (see onMapReady).
            new AppPreferences(getActivity()).saveLastLatLng(pickupLat.latitude, pickupLat.longitude);

            // The list is loaded for the pickup only. Prices need the drop pin and are fetched
            // later in refreshTaxiPrices.
            loadTaxiList(pickupMarker.getPosition());

            hideTopCard();
        } else if(dropMarker == null) {
            if(taxiAdapter != null && taxiAdapter.getDisplayedItems().size() != 0) {
                LatLng dropLat = destinationLatLng;
                String title;
                if(dropLat != null && dropLat.latitude > 0 && dropLat.longitude > 0) {
                    title = "";
                } else {
                    dropLat = mapController.getCameraPosition().target;
                    title = getString(R.string.destination_label);
                }
                dropMarker = addPinMarker(title, "", Boolean.TRUE, dropLat);

                // Cleared so later camera-idle events and list reloads no longer trigger the
                // automatic pickup and drop steps.
                destinationLatLng = null;

                // The controls and bottom card are hidden while the list slides in; handleBack
                // brings them back through the reset methods.
                confirmButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.GONE);
                bottomCard.setVisibility(View.GONE);

                // Prices are requested for every row, and the list slides in one second later.
                refreshTaxiPrices();
                showTaxiListDelayed();
            } else {
                // An empty or null adapter means loadTaxiList has not succeeded yet.
                ToastHelper.showToast(getActivity(), getString(R.string.toast_location_missing));
            }
        }
    }

    /**
     * Handles the secondary button, and the main button once a drop exists. Without a pickup it
     * repeats startPickupRequest's first stage. With a drop it adds the second destination. With
     * only a pickup it places the drop and waits for a possible second destination instead of
     * showing prices.
     */
    private void startDropSelection(Place place) {
        if(NetworkInfo.getState(requireActivity()) == NetworkInfo.STATE_OFFLINE) {
            ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
            return;
        }

        if(pickupMarker == null) {
            LatLng pickupLat;
            String title;
            if(place != null) {
                pickupLat = new LatLng(Double.parseDouble((place.getLat())),
                        Double.parseDouble((place.getLng())));
                title = place.getName();
            } else {
                pickupLat = mapController.getCameraPosition().target;
                title = getString(R.string.msg_choose_from_list);
            }
            pickupMarker = addPinMarker(title, "", Boolean.TRUE, pickupLat);

            confirmButton.setText(R.string.btn_confirm_destination);
            cancelButton.setVisibility(View.VISIBLE);
            setProgressState(View.VISIBLE, R.string.destination_label);
            if(destinationLatLng != null && destinationLatLng.latitude > 0
                    && destinationLatLng.longitude > 0) {

                moveCamera(destinationLatLng, 15f);
            } else {
                CameraAnimationQueue animationQueue = new CameraAnimationQueue(
                        mapController, cameraIdleListener
                );
                int screenHeight = new ScreenHelper().getScreen(requireActivity()).getHeight();
                animationQueue.enqueue(CameraUpdateFactory.zoomBy(15f), true, 1L);
                animationQueue.enqueue(CameraUpdateFactory.scrollBy(-(screenHeight - 5) * 2 / 10, 14f), true, 0L);
                animationQueue.start();
            }
            new AppPreferences(getActivity()).saveLastLatLng(pickupLat.latitude, pickupLat.longitude);

            loadTaxiList(pickupMarker.getPosition());

            hideTopCard();
        } else if(dropMarker != null) {
            // Add third pin (second destination)
            if(extraMarker == null) {
                // As with the drop, the list must be loaded first; prices are then requested
                // again, this time with three points.
                if(taxiAdapter != null && taxiAdapter.getDisplayedItems().size() != 0) {
                    LatLng extraLatLng;
                    String title;
                    if(place != null) {
                        extraLatLng = new LatLng(Double.parseDouble((place.getLat())),
                                Double.parseDouble((place.getLng())));
                        title = place.getName();
                    } else {
                        extraLatLng = mapController.getCameraPosition().target;
                        // "destination 2"
                        title = String.format("%s", "\u0645\u0642\u0635\u062f2");
                    }
                    extraMarker = addPinMarker(title, "", Boolean.FALSE, extraLatLng);

                    // Cleared so the passed-in destination is not used again.
                    destinationLatLng = null;

                    confirmButton.setVisibility(View.INVISIBLE);
                    progressView.setVisibility(View.GONE);
                    bottomCard.setVisibility(View.GONE);
                    refreshTaxiPrices();

                    showTaxiListDelayed();
                } else {
                    ToastHelper.showToast(getActivity(), getString(R.string.toast_location_missing));
                }
            }
        } else {
            // Reached when a pickup exists but no drop yet.
            if(NetworkInfo.getState(requireActivity()) == NetworkInfo.STATE_OFFLINE) {
                ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
                return;
            }
            if(dropMarker == null) {
                LatLng dropLatLng;
                String title;
                if(place != null) {
                    dropLatLng = new LatLng(Double.parseDouble((place.getLat())),
                            Double.parseDouble((place.getLng())));
                    title = place.getName();
                } else {
                    dropLatLng = mapController.getCameraPosition().target;
                    title = String.format("%s", getString(R.string.destination_label));
                }
                // Unlike the main-button path, no prices are fetched and the list stays hidden.
                // The main button, now labeled for an extra destination, continues with the
                // dropMarker branch above.
                dropMarker = addPinMarker(title, "", Boolean.FALSE, dropLatLng);
                confirmButton.setText(R.string.btn_confirm_extra_destination);
                cancelButton.setVisibility(View.VISIBLE);
                setProgressState(View.VISIBLE, R.string.extra_destination_label);
                if(destinationLatLng != null && destinationLatLng.latitude > 0
                        && destinationLatLng.longitude > 0) {

                    moveCamera(destinationLatLng, 15f);
                } else {
                    CameraAnimationQueue animationQueue = new CameraAnimationQueue(
                            mapController, cameraIdleListener
                    );
                    int screenHeight = new ScreenHelper().getScreen(requireActivity())
                            .getHeight();
                    animationQueue.enqueue(CameraUpdateFactory.zoomBy(15f), true, 1L);
                    animationQueue.enqueue(CameraUpdateFactory.scrollBy(-(screenHeight - 5) * 2 / 10, 14f), true, 0L);
                    animationQueue.start();
                }
                // Hides the secondary button again, leaving the main button as the only way
                // forward.
                cancelButton.setVisibility(View.GONE);
            }
        }
    }

    private void onDropButtonClick(View view) {
        startDropSelection(null);
    }

    private void hideTopCard() {
        // Slides the card up by its own height over 500 ms and only sets it GONE in
        // onAnimationEnd. Fill-after is off, so without the listener the card would snap back into
        // view.
        Animation slideUp = new TranslateAnimation(
                0, 0, 0, -topCard.getHeight());
        slideUp.setDuration(500);
        slideUp.setFillAfter(false);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                topCard.setVisibility(View.GONE);
            }
        });
        topCard.startAnimation(slideUp);
    }

    private void showTaxiListDelayed() {
        try {
            // Shows the list after one second. If posting the delayed task throws, the catch runs
            // the same steps at once.
            new Handler(Looper.getMainLooper()).postDelayed(this::showTaxiList, 1000);
        } catch(Exception e) {
            initTaxiRecycler();
            View listContainer = rootView.findViewById(R.id.taxi_list_container);

            listContainer.setVisibility(View.VISIBLE);
            Animation slideUp = new TranslateAnimation(
                    0, 0, listContainer.getHeight(), 0);
            slideUp.setDuration(500);
            slideUp.setFillAfter(false);
            listContainer.startAnimation(slideUp);
        }
    }

    private void showTaxiList() {
        // The adapter is bound here, at show time, because loadTaxiList replaces taxiAdapter with
        // a new instance. The container then slides up from one container height below.
        initTaxiRecycler();
        View listContainer = rootView.findViewById(R.id.taxi_list_container);

        listContainer.setVisibility(View.VISIBLE);
        Animation slideUp = new TranslateAnimation(
                0, 0, listContainer.getHeight(), 0);
        slideUp.setDuration(500);
        slideUp.setFillAfter(false);
        listContainer.startAnimation(slideUp);
    }

    private void slideInTopCard() {
        // Made visible first so the slide from one card height below can be seen.
        topCard.setVisibility(View.VISIBLE);
        Animation slideDown = new TranslateAnimation(
                0, 0, topCard.getHeight(), 0);
        slideDown.setDuration(500);
        slideDown.setFillAfter(false);
        topCard.startAnimation(slideDown);
    }

    private void hideBottomCard() {
        View listContainer = rootView.findViewById(R.id.taxi_list_container);
        // Returns early when the list is already hidden, so repeated back presses do not replay
        // the slide-out.
        if(listContainer.getVisibility() == View.GONE || listContainer
                .getVisibility() == View
                .INVISIBLE) return;
        Animation slideUp = new TranslateAnimation(
                0, 0, 0, -listContainer.getHeight());
        slideUp.setDuration(500);
        slideUp.setFillAfter(false);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                listContainer.setVisibility(View.GONE);
            }
        });
        listContainer.startAnimation(slideUp);
    }

    /**
     * Goes back from three pins to two. It hides the list, empties the rows, centers on the second
     * destination before removing it, and restores the controls used to choose it again.
     */
    private void resetToExtraState() {
        hideBottomCard();
        taxiAdapter.clearAll();

        confirmButton.setText(R.string.btn_confirm_extra_destination);
        if(extraMarker != null) {
            moveCamera(extraMarker.getPosition(), 14f);
            extraMarker.remove();
            extraMarker = null;
        }

        bottomCard.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        setProgressState(View.VISIBLE, R.string.extra_destination_label);
        initRadioGroups();
    }

    /**
     * Goes back from two pins to one and shows both buttons again, as right after the pickup was
     * placed.
     */
    private void resetToDropState() {
        hideBottomCard();
        taxiAdapter.clearAll();

        confirmButton.setText(R.string.btn_confirm_destination);
        if(dropMarker != null) {
            moveCamera(dropMarker.getPosition(), 14f);
            dropMarker.remove();
            dropMarker = null;
        }

        bottomCard.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        setProgressState(View.VISIBLE, R.string.destination_label);
        initRadioGroups();
    }

    /**
     * Returns to the empty map. The top card slides back, mapController.clear() removes every
     * marker, the running list request is cancelled, the camera centers on the old pickup, and
     * both pin fields are nulled so the next press starts over.
     */
    private void resetToPickupState() {
        try {
            slideInTopCard();
            if(pickupMarker != null) {
                mapController.clear();
                taxiApiClient.cancelActiveCall();
                moveCamera(pickupMarker.getPosition(), 15f);
                pickupMarker.remove();
                pickupMarker = null;
            }
            if(dropMarker != null) {
                moveCamera(dropMarker.getPosition(), 14f);
                dropMarker.remove();
                dropMarker = null;
            }

            bottomCard.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setText(R.string.btn_set_origin);
            confirmButton.setVisibility(View.VISIBLE);
            setProgressState(View.VISIBLE, R.string.msg_choose_from_list);
            initRadioGroups();

            // Re-sorts the existing rows; the adapter is kept until the next loadTaxiList replaces
            // it.
            taxiAdapter.applySort();
        } catch(Exception ignore) {
        }
    }

    private void onRefreshClick(View view) {
        try {
            requestLocationUpdates();
        } catch(Exception ignore) {
        }
    }

    private void onLocationSearchClick(View view) {
        try {
            openPlaceSearch();
        } catch(Exception ignore) {
        }
    }

    /**
     * Uses the same any-of-three login test as initCardsAndHints. It selects host page 1 when
     * logged in and page 2 otherwise, and the cast requires the host to be MainActivityTaxi360.
     */
    private void onLoginCardClick(View view) {
        boolean isLoggedIn = (
                new SnappWarehouse(getActivity()).getLoginResponseSnapp() != null
                        || new Tap30Warehouse(getActivity()).getConfirmData() != null
                        || new OtherServiceWarehouse(getActivity()).hasLoginOtherService());
        MainActivityTaxi360 mainActivity = (MainActivityTaxi360) requireActivity();
        if(isLoggedIn) {
            mainActivity.selectPage(1);
        } else {
            mainActivity.selectPage(2);
        }
    }

    // ────────────────────────────────────────────────────────
    // FAVORITES
    // ────────────────────────────────────────────────────────

    private void loadFavorites() {
        // Builds a fresh adapter on each call, so a sync broadcast fully replaces the strip. Any
        // exception while reading the profile or filling the list hides the strip.
        RecyclerView favoriteList = rootView.findViewById(R.id.favorite_list);
        try {
            ArrayList items = new ArrayList<>();
            ArrayList<BaseFavoritePlace> favorites = new UserProfileStore(getActivity()).getProfile()
                    .getFavorite();
            // First entry (null) is the "add favorite" item
            items.add(null);
            if(favorites == null || !favorites.isEmpty()) {
                items.add("ALL");
            }
            items.addAll(favorites);
            favoriteList.setVisibility(View.VISIBLE);
            favoriteList.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            favoriteList.setLayoutManager(manager);
            favoriteList.setItemAnimator(new DefaultItemAnimator());
            FavoritePlaceAdapter2 adapter = new FavoritePlaceAdapter2(getActivity());
            adapter.setItems(items);
            adapter.setListener((item, position) -> onFavoriteItemClick(item, position));
            favoriteList.setAdapter(adapter);
        } catch(Exception ignore) {
            favoriteList.setVisibility(View.GONE);
        }
    }

    /**
     * Entries are told apart by type. A place recenters the map, the ALL string opens the full
     * list, and anything else, meaning the leading null, opens the add sheet.
     */
    private void onFavoriteItemClick(Object item, int position) {
        if(item instanceof BaseFavoritePlace) {
            BaseFavoritePlace place = (BaseFavoritePlace) item;
            moveCamera(new LatLng(Double.parseDouble(place.getLat()),
                    Double.parseDouble(place.getLng())), 17f);
        } else if(item instanceof String && ((String) item).contentEquals("ALL")) {
            openFavoriteList();
        } else {
            // The new favorite is placed at the current camera center.
            showFavoritePicker(mapController.getCameraPosition().target);
        }
    }

    /**
     * Shows the full list only when the profile has favorites; an empty or unreadable profile gets
     * the empty-list toast. Picking an entry closes the sheet and centers the map on it at zoom
     * 17.
     */
    private void openFavoriteList() {
        try {
            GetProfileResult              userProfile = new UserProfileStore(
                    requireActivity()).getProfile();
            if(userProfile.getFavorite() != null && !userProfile.getFavorite()
                    .isEmpty()) {
                FavoritePlacesSheet favoritePlacesDialog = FavoritePlacesSheet.newInstance();
                favoritePlacesDialog.setListener(new SelectItemListener() {
                    @Override
                    public void onSelectItem(Object item, int index) {
                        BaseFavoritePlace place = (BaseFavoritePlace) item;
                        favoritePlacesDialog.dismiss();
                        moveCamera(new LatLng(
                                Double.parseDouble(place.getLat()),
                                Double.parseDouble(place.getLng())), 17f);
                    }
                });
                favoritePlacesDialog
                        .show(requireActivity().getSupportFragmentManager(), "");
            } else {
                ToastHelper.showToast(requireActivity(),
                        getString(R.string.place_list_empty));
            }
        } catch(Exception ignore) {
            ToastHelper.showToast(requireActivity(),
                    getString(R.string.place_list_empty));
        }
    }

    // ────────────────────────────────────────────────────────
    // TAXI LIST
    // ────────────────────────────────────────────────────────

    private void initTaxiRecycler() {
        try {
            // Re-attaches whatever adapter is current each time it runs; a missing view or adapter
            // is ignored.
            RecyclerView recyclerView = rootView.findViewById(R.id.taxi_list);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(taxiAdapter);
        } catch(Exception ignore) {
        }
    }

    /**
     * Fetches the services available at the origin. Either error path shows a toast and then runs
     * the activity's back press. Callbacks can arrive after the fragment is detached, so each one
     * checks getActivity() first.
     */
    private void loadTaxiList(LatLng origin) {
        taxiApiClient.fetchTaxiList(origin, new BaseResponseNetwork() {
            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    ToastHelper.showToast(getActivity(), getString(R.string.msg_server_error));
                    requireActivity().onBackPressed();
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
                    getActivity().onBackPressed();
                });
            }

            @Override
            public void onFinish() {}

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(Object object) {
                final CheckTaxiResponse response = (CheckTaxiResponse) object;
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    taxiAdapter = new TaxiAdapter(getActivity(), response.getTaxiList());
                    taxiAdapter.filterDisplayedItems();
                    // Slot-to-listener mapping: rate goes to order, navigate to book, call to
                    // trip, details to price, track to service, pay to details, default to
                    // reserve. The recycler only receives this adapter when showTaxiList runs.
                    taxiAdapter.setRateListener(orderSelectListener);
                    taxiAdapter.setNavigateListener(bookSelectListener);
                    taxiAdapter.setCallListener(tripSelectListener);
                    taxiAdapter.setDetailsListener(priceSelectListener);
                    taxiAdapter.setTrackListener(serviceSelectListener);
                    taxiAdapter.setPayListener(detailsSelectListener);
                    taxiAdapter.setCancelListener(cancelSelectListener);
                    taxiAdapter.setDefaultSelectListener(reserveSelectListener);
                    taxiAdapter.setResultDialog(statusClickListener);
                    // Continues the automatic flow started by cameraIdleListener. With a pickup
                    // already placed, startPickupRequest now drops the second pin at the passed
                    // destination.
                    if(destinationLatLng != null && destinationLatLng.latitude > 0 && destinationLatLng.longitude > 0) {
                        startPickupRequest(null);
                    }
                });
            }
        });
    }

    /**
     * Closes the pin dialog, then asks every row, displayed or not, for a fresh price. Rows are
     * routed by substring of the English name, snapp first, then tap33, and anything else goes
     * through the general price API. Old sub-services are reset first, and each row has its own
     * try, so one failing row does not stop the rest.
     */
    private void refreshTaxiPrices() {
        try {
            Analytics.logEvent("TAXI_PRICE");
            Analytics.logEvent("TAXI_PRICE_GOOGLE_MAP");
            dismissLoadingDialog();
            for(CheckTaxi info : (ArrayList<CheckTaxi>) taxiAdapter.getAllItems()) {
                try {
                    info.resetSubService();
                    if(info.getNameE().contains("snapp")) {
                        fetchSnappPrice(info);
                    } else if(info.getNameE().contains("tap33")) {
                        fetchTap33Price(info);
                    } else {
                        fetchGooglePrice(info);
                    }
                } catch(Exception ignore) {
                }
            }
        } catch(Exception ignore) {
        }
    }

    private void dismissLoadingDialog() {
        if(loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Needs both pickup and drop pins; without them the call throws and nothing is requested. A
     * null response or an error sets the row's price to "-", while a lost connection leaves the
     * old text. A one-character price is too short for bookSelectListener to book.
     */
    private void fetchGooglePrice(CheckTaxi taxiItem) {
        try {
            LatLng extraPin = extraMarker == null ? null : extraMarker.getPosition();
            taxiApiClient.fetchPrice(
                    taxiItem.getNameChildE(), taxiItem.getNameF(),
                    pickupMarker.getPosition(),
                    dropMarker.getPosition(),
                    extraPin,
                    new BaseResponseNetwork() {
                        @Override
                        public void onErrorInternetConnection() {}

                        @Override
                        public void onStart() {}

                        @Override
                        public void onSuccess(Object object) {
                            final PriceResponse response = (PriceResponse) object;
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() -> {
                                try {
                                    if(response != null) {
                                        taxiAdapter.updatePriceFromResponse(
                                                taxiItem.getNameE(), response);
                                    } else {
                                        taxiAdapter.updatePriceByName(
                                                taxiItem.getNameE(), "-");
                                    }
                                } catch(Exception ignore) {
                                }
                            });
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onError(String error) {
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() ->
                                    taxiAdapter.updatePriceByName(taxiItem.getNameE(), "-"));
                        }
                    }
            );
        } catch(Exception ignore) {
        }
    }

    private void fetchSnappPrice(CheckTaxi taxiItem) {
        try {
            // Reads the price config first. Its hasPrice flag decides below whether the user's
            // token or the map key goes with the request.
            ConfigPrice            appConfig = SnappRideUtils.getConfigPrice(getActivity());
            // The user's token is sent only when the config allows priced search (getHasPrice() ==
            // 1) and a non-empty token exists. With no stored token, getLoginResponseSnapp() is null, the call
            // throws into the catch, and the map key for the row is sent instead.
            boolean searchCheap = false;
            String  token       = "";
            try {
                token = new SnappWarehouse(getActivity()).getLoginResponseSnapp().getAccess_token();
                if(appConfig.getHasPrice() == 1 && token != null && token.length() > 0) {
                    searchCheap = true;
                }
            } catch(Exception ignore) {
            }
            // Falls back to the key picked by the row's map setting whenever the user's token
            // cannot be used.
            if(!searchCheap) token = MapKeyHelper.getKey(taxiItem.getMap());

            LatLng extraPin = extraMarker == null ? null : extraMarker.getPosition();
            new SnappApiClient(getActivity()).requestNewPrice(
                    token,
                    pickupMarker.getPosition(),
                    dropMarker.getPosition(),
                    extraPin,
                    new BaseResponseNetwork() {
                        @Override
                        public void onSuccess(Object object) {
                            // One price string per type, in order, where "0" means that type is
                            // not offered. Example: ["120000","0","45000","0","0"] gives the main
                            // row 120000 and a main sub-service, adds no type-two row, adds a bike
                            // sub-service at 45000, and skips motor and car.
                            final ArrayList typeList = (ArrayList) object;
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() -> {
                                try {
                                    // Copied onto the row before cloning, so every type clone and
                                    // sub-service carries the same description, reserve flag and
                                    // rating.
                                    taxiItem.setDesc(appConfig.getDesc());
                                    taxiItem.setReserve(appConfig.getReserve());
                                    taxiItem.setRating(appConfig.getStar());

                                    CheckTaxi mainItem      = taxiItem.clone();
                                    CheckTaxi typeTwoItem   = taxiItem.clone();
                                    CheckTaxi typeThreeItem = taxiItem.clone();
                                    CheckTaxi typeFourItem  = taxiItem.clone();
                                    CheckTaxi typeFiveItem  = taxiItem.clone();
                                    typeTwoItem.setType(2);
                                    typeThreeItem.setType(3);
                                    typeFourItem.setType(4);
                                    typeFiveItem.setType(5);

                                    // The main row's price is always set from index 0, even when
                                    // that price is "0".
                                    taxiAdapter.updateServicePriceByType(taxiItem.getNameE(),
                                            (String) typeList.get(0), taxiItem.getType());

                                    // Each index has its own try, so a shorter list only skips the
                                    // missing types.
                                    try {
                                        if(!((String) typeList.get(0)).contentEquals("0")) {
                                            mainItem.setNameF(getString(R.string.snapp_name));
                                            mainItem.setServicePrice((String) typeList.get(0));
                                            taxiItem.addSubService(mainItem);
                                        }
                                    } catch(Exception e) {
                                        Log.e("LogTx360", e.getMessage());
                                    }
                                    try {
                                        // Type two becomes a separate row in the list rather than
                                        // a sub-service.
                                        if(!((String) typeList.get(1)).contentEquals("0")) {
                                            typeTwoItem.setNameF(getString(R.string.taxi_type_two_label));
                                            taxiAdapter.addTaxi(typeTwoItem);
                                            taxiAdapter.updateServicePriceByType(typeTwoItem.getNameE(),
                                                    (String) typeList.get(1), typeTwoItem.getType());
                                        }
                                    } catch(Exception e) {
                                        Log.e("LogTx360", e.getMessage());
                                    }
                                    try {
                                        if(!((String) typeList.get(2)).contentEquals("0")) {
                                            typeThreeItem.setServicePrice((String) typeList.get(2));
                                            typeThreeItem.setNameF(getString(R.string.name_delivery_bike));
                                            taxiItem.addSubService(typeThreeItem);
                                        }
                                    } catch(Exception e) {
                                        Log.e("LogTx360", e.getMessage());
                                    }
                                    try {
                                        if(!((String) typeList.get(3)).contentEquals("0")) {
                                            typeFourItem.setServicePrice((String) typeList.get(3));
                                            typeFourItem.setNameF(getString(R.string
                                                    .name_delivery_motor));
                                            taxiItem.addSubService(typeFourItem);
                                        }
                                    } catch(Exception e) {
                                        Log.e("LogTx360", e.getMessage());
                                    }
                                    try {
                                        if(!((String) typeList.get(4)).contentEquals("0")) {
                                            typeFiveItem.setServicePrice((String) typeList.get(4));
                                            typeFiveItem.setNameF(getString(R
                                                    .string
                                                    .name_delivery_car));
                                            taxiItem.addSubService(typeFiveItem);
                                        }
                                    } catch(Exception e) {
                                        Log.e("LogTx360", e.getMessage());
                                    }
                                } catch(Exception ignore) {
                                    // If the setup above throws, only the main price is applied,
                                    // or "-" when even that fails.
                                    try {
                                        taxiAdapter.updateServicePriceByType(taxiItem.getNameE(),
                                                (String) typeList.get(0), taxiItem.getType());
                                    } catch(Exception e) {
                                        taxiAdapter.updatePriceByName(taxiItem.getNameE(), "-");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() -> {
                                // A 401 refreshes the token and repeats this fetch (retry action
                                // 1). A 404 sets "--" and shows the fixed notice. Any other error
                                // sets "-" and shows the raw error text.
                                if(error.contentEquals("401"))
                                    retryWithAuth(1, taxiItem, Boolean.FALSE, null);
                                else if(error.contentEquals("404")) {
                                    taxiAdapter.updatePriceByName(taxiItem.getNameE(), "--");
                                    // "The Snapp app is currently down, please try again later"
                                    ToastHelper
                                            .showToast(getActivity(),
                                                    "\u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0627\u0633\u0646\u067e \u0641\u0639\u0644\u0627 \u0642\u0637\u0639 \u0634\u062f\u0647 \u0627\u0633\u062a \u060c\u062f\u0631 \u0632\u0645\u0627\u0646\u06cc \u062f\u06cc\u06af\u0631 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
                                } else {
                                    taxiAdapter.updatePriceByName(taxiItem.getNameE(), "-");
                                    ToastHelper.showToast(getActivity(), error);
                                }
                            });
                        }
                    }
            );
        } catch(Exception ignore) {
        }
    }

    /**
     * Uses the stored token to preview a price over the current pins. On success, the first entry
     * becomes a sub-service labeled sollafen_name. Its token is copied onto the row only when the
     * price is not "0", and requestTapMakeTrip later sends that row token.
     */
    private void fetchTap33Price(CheckTaxi taxiItem) {
        try {
            String   token    = new Tap30Warehouse(getActivity()).getToken();
            LatLng   extraPin = extraMarker == null ? null : extraMarker.getPosition();
            new PassengerApi(getActivity()).previewPrice(
                    token,
                    pickupMarker.getPosition(),
                    dropMarker.getPosition(),
                    extraPin,
                    new BaseResponseNetwork() {
                        @Override
                        public void onSuccess(Object object) {
                            final ArrayList priceList = (ArrayList) object;
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() -> {
                                try {
                                    // A null or empty list leaves the row unchanged.
                                    if(priceList == null) return;
                                    if(priceList.size() < 1) return;
                                    CheckTaxi sollafenItem = taxiItem.clone();
                                    sollafenItem.setNameF(getString(R.string.sollafen_name));
                                    if(!((PriceResponse) priceList.get(0))
                                            .getPrice().contentEquals("0")) {
                                        sollafenItem.setServicePrice(((PriceResponse) priceList.get(0))
                                                .getPrice());
                                        taxiItem.setToken(((PriceResponse) priceList.get(0)).getToken());
                                        sollafenItem.setToken(((PriceResponse) priceList
                                                .get(0)).getToken());
                                    }
                                    // The sub-service is added even when the price is "0"; it then
                                    // keeps whatever price the clone already had.
                                    taxiItem.addSubService(sollafenItem);

                                    taxiAdapter.updatePriceByNameAndType(
                                            taxiItem.getNameE(), (PriceResponse) priceList
                                                    .get(0),
                                            taxiItem.getType());
                                } catch(Exception ignore) {
                                    try {
                                        taxiAdapter.updatePriceByNameAndType(taxiItem.getNameE(),
                                                (PriceResponse) priceList.get(0), taxiItem.getType());
                                    } catch(Exception e) {
                                        taxiAdapter.updatePriceByName(taxiItem.getNameE(), "-");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onExpireToken() {
                            // An expired token goes through retryLoginThen with action 1, which
                            // repeats this fetch after a refresh or opens the login dialog if the
                            // refresh fails.
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() -> retryLoginThen(1, taxiItem));
                        }

                        @Override
                        public void onError(String error) {
                            if(getActivity() == null) return;
                            // Any other error sets the row's price to "-".
                            getActivity().runOnUiThread(() ->
                                    taxiAdapter.updatePriceByName(taxiItem.getNameE(), "-"));
                        }
                    }
            );
        } catch(Exception ignore) {
        }
    }

    // ────────────────────────────────────────────────────────
    // TAXI ACTION CALLBACKS
    // ────────────────────────────────────────────────────────

    private void onStatusClick(CheckTaxi taxiItem) {
        // Opens the service status screen in place of the drawer_layout container.
        try {
            FragmentTransactions.replaceFragment(requireActivity().getSupportFragmentManager(),
                    ServiceStatusFragment.newInstance(taxiItem.getNameE(), taxiItem.getNameF()),
                    R.id.drawer_layout);
        } catch(Exception ignore) {
        }
    }

    private void onPriceClick(CheckTaxi taxiItem, int position) {
        showSubServiceChooser(taxiItem, position);
    }

    private void onServiceClick(CheckTaxi taxiItem, int position) {
        try {
            showServiceSelector(taxiItem, position);
        } catch(Exception ignore) {
        }
    }

    private void onDetailsClick(CheckTaxi taxiItem, int position) {
        try {
            showTaxiDetailDialog(taxiItem);
        } catch(Exception ignore) {
        }
    }

    /**
     * Only shows the not-yet-available toast and plays the slide-out animation on the invoice
     * card; no reservation is made.
     */
    private void showReserveNotice(CheckTaxi taxiItem, int position) {
        try {
            CardView noticeView = rootView.findViewById(R.id.container_invoice);
            ToastHelper.showToast(requireActivity(),
                    getString(R.string.toast_future_features));
            noticeView.startAnimation(AnimationUtils.loadAnimation(
                    getActivity(),
                    R
                            .anim.rtl_to_ltr_slide_out));
        } catch(Exception ignore) {
        }
    }

    /**
     * Routes by exact English name. Snapp cancels also pass whether the row already holds a ride
     * object, which picks the cancel mode and the report action.
     */
    private void onCancelClick(CheckTaxi taxiItem, int position) {
        try {
            if(taxiItem.getNameE().contentEquals("snapp"))
                cancelSnappRide(taxiItem, taxiItem.getRide() != null);
            else if(taxiItem.getNameE().contentEquals("tap33")) cancelTapRide(taxiItem);
            else cancelOtherServiceRide(taxiItem);
        } catch(Exception ignore) {
        }
    }

    private void onTripClick(CheckTaxi taxiItem, int position) {
        onTaxiItemClick(position, taxiItem);
    }

    /**
     * Only snapp and tap33 rows support urgent requests. Other rows, or any exception, get the
     * unsupported-service toast.
     */
    private void onOrderClick(CheckTaxi taxiItem, int position) {
        try {
            if(taxiItem.getNameE().contentEquals("snapp")) {
                requestSnappRide(taxiItem);
            } else if(taxiItem.getNameE().contentEquals("tap33")) {
                requestTapRide(taxiItem);
            } else {
                ToastHelper.showToast(getActivity(),
                        getString(R.string.unsupported_service));
            }
        } catch(Exception ignore) {
            ToastHelper.showToast(getActivity(), getString(R.string.unsupported_service));
        }
    }

    /**
     * Reserve rows open the sub-service chooser. Other rows get the pins copied in, as
     * bookSelectListener does, and open the detail sheet, whose select action is
     * bookSelectListener.
     */
    private void onTaxiItemClick(int position, CheckTaxi taxiItem) {
        try {
            Analytics.logEvent("TAXI_ITEM_CLICK");
            if(taxiItem.getReserve() == 1) {
                showSubServiceChooser(taxiItem, position);
                return;
            }
            taxiItem.setLat1(pickupMarker.getPosition().latitude);
            taxiItem.setLng1(pickupMarker.getPosition().longitude);
            taxiItem.setLat2(dropMarker.getPosition().latitude);
            taxiItem.setLng2(dropMarker.getPosition().longitude);
            if(extraMarker != null) {
                taxiItem.setLat3(extraMarker.getPosition().latitude);
                taxiItem.setLng3(extraMarker.getPosition().longitude);
            }

            ServiceDetailSheet detailDialog = ServiceDetailSheet.newInstance(
                    taxiItem, position);
            detailDialog.setSelectItem(bookSelectListener);
            detailDialog
                    .show(requireActivity().getSupportFragmentManager(), "Dialog");
        } catch(Exception e) {
            ToastHelper.showToast(getActivity(), getString(R.string.msg_error_select_taxi));
        }
    }

    /**
     * Reports the click with the row's pins before the non-reserve request starts, so the report
     * goes out even if the request later fails.
     */
    private void startBooking(int position, CheckTaxi taxiItem) {
        try {
            Analytics.logEvent("START_TAXI_BOOKING");
            ReportSender.sendReport(getActivity(), "CLICK", taxiItem.getNameF(), taxiItem.getNameChildE(),
                    taxiItem.getServicePrice(), "", taxiItem.getLatLng1(), taxiItem.getLatLng2(),
                    taxiItem.getLatLng3());
            startTaxiRequest(taxiItem, false);
        } catch(Exception ignore) {
        }
    }

    // ────────────────────────────────────────────────────────
    // SUB-SERVICE / SERVICE SELECTOR
    // ────────────────────────────────────────────────────────

    private void showSubServiceChooser(CheckTaxi taxiItem, int position) {
        // Does nothing when the row already has a ride or has no sub-services. The chosen
        // sub-service is passed to updateTaxi with this row's position.
        try {
            if(taxiItem.getRide() != null) return;
            if(taxiItem.getSubService() != null && taxiItem.getSubService().size() > 0) {
                TaxiDetailSheet taxiDetailSheet = TaxiDetailSheet.newInstance(taxiItem, position);
                taxiDetailSheet
                        .setSelectedItem((SelectItemBase<CheckTaxi>) (subItem, index) ->
                                onSubServiceChosen(position, subItem, index));
                taxiDetailSheet.show(requireActivity().getSupportFragmentManager(), "Dialog");
            }
        } catch(Exception ignore) {
        }
    }

    private void onSubServiceChosen(int position, CheckTaxi taxiItem, int index) {
        taxiAdapter.updateTaxi(taxiItem, position);
    }

    /**
     * After a choice, the sheet closes and fetchTap33Price runs on the chosen item.
     */
    private void showServiceSelector(CheckTaxi taxiItem, int position) {
        try {
            ServicePriceSheet sheet = ServicePriceSheet.newInstance(taxiItem, position);
            sheet.setListener((SelectItemBase<CheckTaxi>) (selected, index) ->
                    onServiceOptionChosen(sheet, selected, index));
            sheet.show(requireActivity().getSupportFragmentManager(), "");
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    private void onServiceOptionChosen(ServicePriceSheet sheet, CheckTaxi taxiItem, int index) {
        sheet.dismiss();
        fetchTap33Price(taxiItem);
    }

    /**
     * Opens the credit payment screen for the row with its ride id from either service and a
     * payment-type code. When the screen reports a result, the list is redrawn.
     */
    public void showTaxiDetailDialog(CheckTaxi taxiItem) {
        try {
            CreditPaymentFragment dialog = CreditPaymentFragment.newInstanceWithCredit(
                    taxiItem.getNameE(),
                    taxiItem.getNameF(),
                    taxiItem.getServicePrice(),
                    Boolean.FALSE);

            dialog.setTrackingCode(getRideIdentifier(taxiItem));
            dialog.setSelectedPaymentType(getPaymentTypeCode(taxiItem));
            dialog.setResultListener((OnFinishResultDialog<String>) resultTag -> onTaxiDetailResult(resultTag));
            dialog.show(requireActivity().getSupportFragmentManager(), "");
        } catch(Exception ignore) {
            ToastHelper.showToast(getActivity(), getString(R.string.msg_show_detail_error));
        }
    }

    /**
     * Maps the ride's payment method, compared case-insensitively: ONLINE gives 3, CASH gives 2
     * and any other text gives 1. It returns 0 when the ride is not one of the two Tap30 types or
     * a field is missing. Example: "Cash" lowercases to "cash" and returns 2.
     */
    private int getPaymentTypeCode(CheckTaxi taxiItem) {
        try {
            if(taxiItem.getRide() instanceof Tap30CheckTripData) {
                String paymentType = ((Tap30CheckTripData) taxiItem.getRide()).getActiveRide()
                        .getPriceDetail().getPaymentMethod().getMethod();
                if(paymentType.toLowerCase().contentEquals("ONLINE"
                        .toLowerCase())) {
                    return 3;
                } else if(paymentType.toLowerCase().contentEquals("CASH"
                        .toLowerCase())) {
                    return 2;
                } else {
                    return 1;
                }
            } else if(taxiItem.getRide() instanceof Tap30MakeTripResponse) {
                String paymentType = ((Tap30MakeTripResponse) taxiItem.getRide()).getData()
                        .getRide().getPriceDetail().getPaymentMethod().getMethod();
                if(paymentType.toLowerCase().contentEquals("ONLINE"
                        .toLowerCase())) {
                    return 3;
                } else if(paymentType.toLowerCase().contentEquals("CASH"
                        .toLowerCase())) {
                    return 2;
                } else {
                    return 1;
                }
            }
        } catch(Exception ignore) {
        }
        return 0;
    }

    private void onTaxiDetailResult(String resultTag) {
        taxiAdapter.notifyDataSetChanged();
    }

    // ────────────────────────────────────────────────────────
    // RIDE REQUEST ENTRY
    // ────────────────────────────────────────────────────────

    private void startTaxiRequest(CheckTaxi taxiItem, boolean isReserve) {
        // cfg holds per-service switches: cfg[0] == 1 sends tap33 rows through the in-app ride
        // flow, and cfg[1] == 1 does the same for snapp rows. Without a stored login, that
        // service's login dialog runs first, and the flow starts when the dialog finishes. All
        // other rows take the generic service path; an exception, such as a config array that is
        // too short, starts nothing.
        try {
            int[] cfg = new AppPreferences(getActivity()).getConfig().getStaticService();
            if(cfg[0] == 1 && taxiItem.getNameE().contentEquals("tap33")) {
                if(new Tap30Warehouse(getActivity()).getConfirmData() == null) {
                    SollafenLoginDialog loginDialog = new SollafenLoginDialog(getActivity());
                    loginDialog.setOnFinishListener(
                            result -> onSollafenLoginForRide(taxiItem, result));
                    loginDialog.show();
                } else {
                    startSollafenFlow(taxiItem);
                }
            } else if(cfg[1] == 1 && taxiItem.getNameE().contentEquals("snapp")) {
                if(new SnappWarehouse(getActivity()).getLoginResponseSnapp() == null) {
                    SnappLoginDialog loginDialog = new SnappLoginDialog(getActivity());
                    loginDialog.setOnFinishListener(
                            result -> onSnappLoginForRide(taxiItem, result));
                    loginDialog.show();
                } else {
                    startSnappFlow(taxiItem);
                }
            } else {
                // Example: nameE A with nameChildE B looks up service B, while a null or equal
                // child name keeps A. If no ServicesItem exists for the name, nothing happens.
                String serviceName = taxiItem.getNameE();
                if(taxiItem.getNameChildE() != null && !taxiItem.getNameChildE()
                        .contentEquals(serviceName))
                    serviceName = taxiItem.getNameChildE();

                ServicesItem serviceInfo = new AppPreferences(getActivity())
                        .getServiceItem(serviceName);
                if(serviceInfo != null) {
                    if(new OtherServiceWarehouse(getActivity()).getServiceInfoByName(serviceName) == null) {
                        OtherServiceSignInDialog loginDialog = new OtherServiceSignInDialog(
                                getActivity(), serviceInfo);
                        loginDialog.setResultListener(
                                (result) -> onOtherServiceLoginResult(isReserve, taxiItem, result));
                        loginDialog.showDialog();
                    } else if(isReserve) {
                        fetchGooglePrice(taxiItem);
                    } else {
                        startServiceFlow(taxiItem);
                    }
                }
            }
        } catch(Exception ignore) {
        }
    }

    private void onSollafenLoginForRide(CheckTaxi taxiItem, Boolean success) {
        startSollafenFlow(taxiItem);
    }

    private void onSnappLoginForRide(CheckTaxi taxiItem, Boolean success) {
        startSnappFlow(taxiItem);
    }

    private void onOtherServiceLoginResult(boolean isReserve, CheckTaxi taxiItem, Boolean success) {
        if(isReserve) {
            fetchGooglePrice(taxiItem);
        } else {
            startServiceFlow(taxiItem);
        }
    }

    /**
     * Only actions 1 (price) and 2 (ride flow) do anything after sign-in.
     */
    private void onServiceLoginResult(int retryAction, CheckTaxi taxiItem, Boolean success) {
        if(retryAction == 1) {
            fetchGooglePrice(taxiItem);
        } else if(retryAction == 2) {
            startServiceFlow(taxiItem);
        }
    }

    /**
     * Success repeats the price fetch; a failed login finishes the host activity.
     */
    private void onSnappTokenLoginResult(CheckTaxi taxiItem, Boolean success) {
        if(success) fetchSnappPrice(taxiItem);
        else requireActivity().finish();
    }

    /**
     * Success repeats the price preview; a failed login finishes the host activity.
     */
    private void onSollafenLoginResult(CheckTaxi taxiItem, Boolean success) {
        if(success) fetchTap33Price(taxiItem);
        else requireActivity().finish();
    }

    /**
     * Resolves the service name the same way startTaxiRequest does. Sign-in opens only when the
     * service is known and has no stored login; otherwise nothing runs, including the retry.
     */
    private void showServiceLoginDialog(CheckTaxi taxiItem, int retryAction) {
        String serviceName = taxiItem.getNameE();
        if(taxiItem.getNameChildE() != null && !taxiItem.getNameChildE()
                .contentEquals(serviceName))
            serviceName = taxiItem.getNameChildE();
        ServicesItem serviceInfo = new AppPreferences(getActivity()).getServiceItem(serviceName);
        if(serviceInfo != null && new OtherServiceWarehouse(getActivity()).getServiceInfoByName(serviceName) == null) {
            OtherServiceSignInDialog loginDialog = new OtherServiceSignInDialog(
                    getActivity(), serviceInfo);
            loginDialog.setResultListener(
                    (result) -> onServiceLoginResult(retryAction, taxiItem, result));
            loginDialog.showDialog();
        }
    }

    private void showSnappTokenLogin(CheckTaxi taxiItem) {
        SnappLoginDialog loginDialog = new SnappLoginDialog(getActivity());
        loginDialog.setOnFinishListener(result -> onSnappTokenLoginResult(taxiItem, result));
        loginDialog.show();
    }

    private void showSollafenLogin(CheckTaxi taxiItem) {
        SollafenLoginDialog loginDialog = new SollafenLoginDialog(getActivity());
        loginDialog.setOnFinishListener(result -> onSollafenLoginResult(taxiItem, result));
        loginDialog.show();
    }

    // ────────────────────────────────────────────────────────
    // INVOICE
    // ────────────────────────────────────────────────────────

    private void hideInvoiceCard(CardView invoiceCard, Boolean isPaid) {
        // Slides the card away when the callback reports paid or the stored invoice is already
        // marked paid.
        if(isPaid || InvoiceHelper.isInvoicePaid(requireActivity()))
            InvoiceHelper.slideOutAndHideCard(invoiceCard);
    }

    /**
     * finishIfInvoicePaid reports the paid state through the callback.
     */
    private void checkInvoicePayment(CardView container, View view) {
        InvoiceHelper.finishIfInvoicePaid(requireActivity(),
                (OnFinishResultDialog<Boolean>) result -> hideInvoiceCard(container, result));
    }

    /**
     * Hidden when the stored invoice is paid; otherwise it shows the invoice's date, status text
     * and tax price. Any failure, such as no stored invoice, hides the card.
     */
    private void initInvoiceCard() {
        CardView container    = rootView.findViewById(R.id.container_invoice);
        try {
            if(InvoiceHelper.isInvoicePaid(requireActivity())) {
                container.setVisibility(View.GONE);
                return;
            }
            container.setVisibility(View.VISIBLE);
            InvoiceResponseResult invoiceResponse = InvoiceHelper.getInvoice(requireActivity());
            TextView dateText   = rootView.findViewById(R.id.date);
            TextView statusText = rootView.findViewById(R.id.status);
            TextView priceText  = rootView.findViewById(R.id.price);
            View     invoiceBtn = rootView.findViewById(R.id.btn_show_invoice);
            String              status                 = invoiceResponse.getStatus();
            String              price                  = invoiceResponse.getTax().getPrice();
            dateText.setText(String.format("%s(%s)", getString(R.string.paze), invoiceResponse
                    .getDate()));
            statusText.setText(String.format("%s(%s)", getString(R.string.payment_status),
                    InvoiceHelper.getStatusText(requireActivity(), status)));
            priceText.setText(String.format("%s(%s)", getString(R.string
                    .total_price_with_vat), price));
            invoiceBtn.setOnClickListener(view -> checkInvoicePayment(container, view));
        } catch(Exception ignore) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * GONE skips the text update, so the old text stays for the next time the view is shown.
     */
    private void setProgressState(int processState, int textRes) {
        progressView.setVisibility(processState);
        if(processState == View.GONE) return;
        ((TextView) rootView.findViewById(R.id.process_text)).setText(textRes);
    }

    /**
     * Logs the map start and reports a link count through a separate TaxiApiClient instance.
     */
    private void logMapRun() {
        try {
            Analytics.logEvent("RUN_TAXI_GOOGLE_MAP");
            Analytics.logEvent("RUN_TAXI");
            new TaxiApiClient(requireActivity()).reportLinkCount();
        } catch(Exception ignore) {
        }
    }

    // ────────────────────────────────────────────────────────
    // PIN DIALOG
    // ────────────────────────────────────────────────────────

    private void showPinDialog() {
        // Returns early while the dialog is up, because both onSettingsSatisfied and
        // cameraIdleListener can call this. The dialog ignores back presses and outside touches.
        // Its only button finishes the activity, and refreshTaxiPrices dismisses it when prices
        // start loading.
        if(loadingDialog != null && loadingDialog.isShowing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_pin_jump, null);
        builder.setView(dialogView);
        loadingDialog = builder.create();
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // ColorDrawable(0) is fully transparent, so only the dialog's own layout shows.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LottieAnimationView animationView = dialogView.findViewById(R.id.animation_view);
        AppCompatButton closeButton = dialogView.findViewById(R.id.btn_close);
        ((AppCompatTextView) dialogView.findViewById(R.id.txt_message)).setText(R.string.msg_pin_jump);
        // Lottie loads pin_jump.json from the app's assets and plays it.
        animationView.setAnimation("pin_jump.json");
        animationView.playAnimation();
        closeButton.setOnClickListener(this::onPinDialogClose);
        loadingDialog.show();
    }

    private void onPinDialogClose(View view) {
        loadingDialog.dismiss();
        requireActivity().finish();
    }

    // ────────────────────────────────────────────────────────
    // TAP30
    // ────────────────────────────────────────────────────────

    private void retryLoginThen(int retryAction, CheckTaxi taxiItem) {
        // Refreshes the PassengerApi access token. On success it repeats the step named by
        // retryAction through retryAlt. If the refresh fails, the login dialog opens, and its
        // success only repeats the price preview.
        new PassengerApi(requireActivity()).refreshAccessToken(new BaseResponseNetwork() {
            @Override
            public void onSuccess(Object object) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> retryAlt(retryAction, taxiItem));
            }

            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> showSollafenLogin(taxiItem));
            }
        });
    }

    /**
     * Action codes: 1 price preview, 2 make trip, 3 cancel, 4 active-ride check, 5 delivery
     * confirmation. Make trip and the check are repeated with no address.
     */
    private void retryAlt(int retryAction, CheckTaxi taxiItem) {
        if(retryAction == 1) fetchTap33Price(taxiItem);
        else if(retryAction == 2) requestTapMakeTrip(taxiItem, null);
        else if(retryAction == 4) checkTapActiveRide(taxiItem, null);
        else if(retryAction == 5) confirmDeliveryRide(taxiItem, null);
        else if(retryAction == 3) cancelTapRide(taxiItem);
    }

    /**
     * Requests an urgent-ride preview. onStart shows the info snackbar and sets the row to status
     * 7, and the returned message is shown in UrgentTripSheet.
     */
    private void requestTapRide(CheckTaxi taxiItem) {
        try {
            new PassengerApi(getActivity()).previewUrgentRide(taxiItem, new BaseResponseNetwork() {
                @Override
                public void onError(String error) {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), error));
                }

                @Override
                public void onSuccess(Object object) {
                    final String msg = (String) object;
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() ->
                            showUrgentTripDialog(taxiItem, msg));
                }

                @Override
                public void onErrorInternetConnection() {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() ->
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network)));
                }

                @Override
                public void onStart() {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        showInfoSnack(getString(R.string.sollafen_name));
                        taxiAdapter.updateRideStatus(taxiItem, 7);
                    });
                }
            });
        } catch(Exception ignore) {
        }
    }

    /**
     * Sends rateRide for the finished ride. True keeps the row at status 1 and runs the
     * active-ride check again with the same address; false resets the row to 0 with a pending
     * notice.
     */
    private void confirmDeliveryRide(CheckTaxi taxiItem, CreateDeliveryResponse addressInfo) {
        new PassengerApi(getActivity()).rateRide(getTapRideId(taxiItem), new BaseResponseNetwork() {
            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() ->
                        taxiAdapter.updateRideStatus(taxiItem, 0));
            }

            @Override
            public void onSuccess(Object object) {
                final Boolean success = (Boolean) object;
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    if(success)
                    {
                        taxiAdapter.updateRideStatus(taxiItem, 1);
                        checkTapActiveRide(taxiItem, addressInfo);
                    }
                    else
                    {
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                        ToastHelper.showToast(requireActivity(), getString(R.string
                                .snapp_trip_pending));
                    }
                });
            }

            @Override
            public void onExpireToken() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> retryLoginThen(5, taxiItem));
            }

            @Override
            public void onStart() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() ->
                        taxiAdapter.updateRideStatus(taxiItem, 1));
            }

            @Override
            public void onErrorInternetConnection() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    taxiAdapter.updateRideStatus(taxiItem, 0);
                    ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
                });
            }
        });
    }

    /**
     * Runs after a cancel to see whether the ride is really gone. If an active ride remains, the
     * cancel is sent again; otherwise the row is cleared to status 0 with the cancelled toast.
     */
    private void checkTapRide(CheckTaxi taxiItem) {
        taxiAdapter.setHasContinue(taxiItem, false);
        new PassengerApi(getActivity()).getActiveTrip(new BaseResponseNetwork() {
            @Override
            public void onSuccess(Object object) {
                final Tap30CheckTripData result = (Tap30CheckTripData) object;
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    try {
                        if(result != null && result.getActiveRide() != null) {
                            cancelTapRide(taxiItem);
                        } else {
                            ToastHelper.showToast(getActivity(), getString(R.string
                                    .msg_ride_cancelled));
                            taxiAdapter.setHasContinue(taxiItem, false);
                            taxiAdapter.clearRide(taxiItem, 0);
                        }
                    } catch(Exception e) {
                        Log.e("LogTx360", e.getMessage());
                    }
                });
            }

            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), error));
            }

            @Override
            public void onErrorInternetConnection() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() ->
                        ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network)));
            }

            @Override
            public void onStart() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                });
            }
        });
    }

    /**
     * isCardAction is true when the row holds a Tap30CheckTripData with an active ride; it picks
     * the cancel mode and the report action. A null response sends the cancel again. An error
     * restores the continue option at status 8, and an expired token refreshes and retries with
     * action 3.
     */
    private void cancelTapRide(CheckTaxi taxiItem) {
        try {
            taxiAdapter.setHasContinue(taxiItem, false);
            boolean isCardAction = hasActiveRide(taxiItem);
            new PassengerApi(getActivity()).requestOrCancelRide(getTapRideId(taxiItem), isCardAction, new
                    BaseResponseNetwork() {
                        @Override
                        public void onSuccess(Object object) {
                            final Tap30CheckMobile cancelResponse = (Tap30CheckMobile) object;
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() -> {
                                if(cancelResponse != null) {
                                    String reportAction = isCardAction
                                            ? "CANCEL_CREATE_TRIP"
                                            : "CANCEL_TRIP";
                                    ReportSender.sendReport(
                                            getActivity(),
                                            reportAction,
                                            taxiItem.getNameF(),
                                            taxiItem.getNameChildE(),
                                            taxiItem.getServicePrice(),
                                            cancelResponse.getResult(),
                                            taxiItem.getLatLng1(),
                                            taxiItem.getLatLng2(),
                                            taxiItem.getLatLng3()
                                    );
                                    checkTapRide(taxiItem);
                                } else {
                                    cancelTapRide(taxiItem);
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() -> {
                                ToastHelper.showToast(getActivity(), getString(R.string.msg_cancel_failed));
                                taxiAdapter.setHasContinue(taxiItem, true);
                                taxiAdapter.updateRideStatus(taxiItem, 8);
                            });
                        }

                        @Override
                        public void onExpireToken() {
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() -> retryLoginThen(3, taxiItem));
                        }

                        @Override
                        public void onStart() {
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() -> {
                                String statusText = String.format("%s(%s)",
                                        getString(R.string.msg_pending),
                                        getString(R.string.sollafen_name));
                                showErrorSnack(statusText, getString(R.string.snackbar_retry));
                            });
                        }

                        @Override
                        public void onErrorInternetConnection() {
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() ->
                                    ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network)));
                        }
                    });
        } catch(Exception ignore) {
        }
    }

    /**
     * Types 2 and 7 first collect the delivery address in DestinationAddressSheet; other types
     * check for an active ride at once, with no address.
     */
    private void startSollafenFlow(CheckTaxi taxiItem) {
        try {
            if(taxiItem.getType() != 2 && taxiItem.getType() != 7) {
                checkTapActiveRide(taxiItem, null);
            } else {
                DestinationAddressSheet sheet = DestinationAddressSheet.newInstance(
                        new CreateDeliveryResponse(taxiItem, false));
                sheet.setResultDialog((OnFinishResultDialog<CreateDeliveryResponse>)
                        response -> onTapDeliveryFormDone(sheet, taxiItem, response));
                sheet.show(requireActivity().getSupportFragmentManager(), "");
            }
        } catch(Exception ignore) {
        }
    }

    private void onTapDeliveryFormDone(DestinationAddressSheet sheet, CheckTaxi taxiItem,
                                       CreateDeliveryResponse addressInfo) {
        sheet.dismiss();
        checkTapActiveRide(taxiItem, addressInfo);
    }

    /**
     * The outcome depends on the current active ride. FINISHED reports END_TRIP, stores the ride
     * id and confirms delivery. DRIVER_ASSIGNED reports RIDE_TRIP and shows the ride at status 3.
     * Any other status only shows the service message, and no active ride at all creates one
     * through requestTapDelivery.
     */
    private void checkTapActiveRide(CheckTaxi taxiItem, CreateDeliveryResponse addressInfo) {
        new PassengerApi(getActivity()).getActiveTrip(new BaseResponseNetwork() {
            @Override
            public void onSuccess(Object object) {
                final Tap30CheckTripData tripData = (Tap30CheckTripData) object;
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    try {
                        if(tripData != null && tripData.getActiveRide() != null) {
                            if(tripData.getActiveRide().getStatus().contentEquals("FINISHED")) {
                                ReportSender.sendReport(getActivity(), "END_TRIP", taxiItem.getNameF(),
                                        taxiItem.getNameChildE(), taxiItem.getServicePrice(), tripData.getJson(),
                                        taxiItem.getLatLng1(), taxiItem.getLatLng2(), taxiItem.getLatLng3());
                                taxiAdapter.setRideId(taxiItem, tripData.getActiveRide().getId());
                                taxiItem.setRideId(tripData.getActiveRide().getId());
                                confirmDeliveryRide(taxiItem, addressInfo);
                            } else if(tripData.getActiveRide().getStatus().contentEquals("DRIVER_ASSIGNED")) {
                                ReportSender.sendReport(getActivity(), "RIDE_TRIP", taxiItem.getNameF(),
                                        taxiItem.getNameChildE(), taxiItem.getServicePrice(), tripData.getJson(),
                                        taxiItem.getLatLng1(), taxiItem.getLatLng2(), taxiItem.getLatLng3());
                                taxiAdapter.updateTap30CheckRide(taxiItem, 3, tripData);
                            } else {
                                sendRideStatus(taxiItem.getNameE());
                            }
                        } else {
                            requestTapDelivery(taxiItem, addressInfo);
                        }
                    } catch(Exception e) {
                        // If handling the response throws and the row has no ride id yet, a new
                        // ride is still requested.
                        if(taxiItem.getRideId().isEmpty()) {
                            requestTapDelivery(taxiItem, addressInfo);
                        }
                        Log.e("LogTx360", e.getMessage());
                    }
                });
            }

            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    // Error 600 repeats the same check at once, with no delay.
                    if(error.contentEquals("600")) {
                        checkTapActiveRide(taxiItem, addressInfo);
                    } else {
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                        ToastHelper.showToast(getActivity(), error);
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    taxiAdapter.updateRideStatus(taxiItem, 1);
                    ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
                });
            }

            @Override
            public void onExpireToken() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> retryLoginThen(4, taxiItem));
            }

            @Override
            public void onStart() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() ->
                        taxiAdapter.updateRideStatus(taxiItem, 1));
            }
        });
    }

    /**
     * A filled address form means a box delivery; otherwise a regular trip is created.
     * requestTapBoxTrip has no catch of its own, so its exceptions stop here.
     */
    private void requestTapDelivery(CheckTaxi taxiItem, CreateDeliveryResponse addressInfo) {
        try {
            if(addressInfo != null) requestTapBoxTrip(taxiItem, addressInfo);
            else requestTapMakeTrip(taxiItem, null);
        } catch(Exception ignore) {
        }
    }

    private void requestTapMakeTrip(CheckTaxi taxiItem, CreateDeliveryResponse addressInfo) {
        try {
            // Reads the pins from the row (latLng1 origin, latLng2 destination, latLng3 extra), so
            // bookSelectListener or onTaxiItemClick must have copied them in first.
            Tap30MakeTripRequest tripRequest = new Tap30MakeTripRequest();
            ArrayList<Tap30MakeTripDestinationLocationRequest> destinations = new ArrayList<>();
            Tap30MakeTripDestinationLocationRequest destLocation = new Tap30MakeTripDestinationLocationRequest
                    (taxiItem.getLatLng2().latitude, taxiItem.getLatLng2().longitude);
            Tap30MakeTripDestinationLocationRequest originLocation = new Tap30MakeTripDestinationLocationRequest
                    (taxiItem.getLatLng1().latitude, taxiItem.getLatLng1().longitude);
            destinations.add(new Tap30MakeTripDestinationLocationRequest(destLocation.getLatitude(),
                    destLocation.getLongitude()));
            // The extra point is sent only while extraMarker exists and both of the row's third
            // coordinates are above zero.
            if(extraMarker != null && taxiItem.getLat3() > 0 && taxiItem.getLng3() > 0) {
                Tap30MakeTripDestinationLocationRequest extraLocation = new Tap30MakeTripDestinationLocationRequest
                        (taxiItem.getLatLng3().latitude, taxiItem.getLatLng3().longitude);
                destinations.add(new Tap30MakeTripDestinationLocationRequest(extraLocation.getLatitude(),
                        extraLocation.getLongitude()));
            }
            Tap30MakeTripDestinationLocationRequest origin = new Tap30MakeTripDestinationLocationRequest(
                    originLocation.getLatitude(), originLocation.getLongitude());
            // Falls back to the origin as current location when no fix exists yet.
            try {
                tripRequest.setCurrentLocation(new Tap30MakeTripDestinationLocationRequest(
                        currentLocation.getLatitude(), currentLocation.getLongitude()));
            } catch(Exception e) {
                tripRequest.setCurrentLocation(origin);
            }
            tripRequest.setDestinations(destinations);
            tripRequest.setOrigin(origin);
            // This token comes from the price preview in fetchTap33Price.
            tripRequest.setToken(taxiItem.getToken());
            // The row type picks the service key: 4 gives TAXI, 6 gives WOMEN, 9 gives PLUS and
            // anything else gives STANDARD. Example: type 5 sends STANDARD.
            tripRequest.setServiceKey(taxiItem.getType() == 4 ? "TAXI"
                    : taxiItem.getType() == 6 ? "WOMEN" : taxiItem.getType() == 9 ? "PLUS" : "STANDARD");
            new PassengerApi(getActivity()).createTrip(tripRequest, new BaseResponseNetwork() {
                @Override
                public void onError(String error) {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                        ToastHelper.showToast(getActivity(), error);
                    });
                }

                @Override
                public void onSuccess(Object object) {
                    final Tap30MakeTripResponse tripResponse = (Tap30MakeTripResponse) object;
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        // Both the adapter and the row get the new ride id; getTapRideId reads the
                        // row first when cancelling.
                        if(tripResponse != null) {
                            taxiAdapter.setRideId(taxiItem, tripResponse.getData().getRide().getId());
                            taxiItem.setRideId(tripResponse.getData().getRide().getId());
                            sendRideStatus(taxiItem.getNameE());
                            ReportSender.sendReport(
                                    requireActivity(),
                                    "MAKE_TRIP",
                                    taxiItem.getNameF(),
                                    taxiItem.getNameE(),
                                    taxiItem.getServicePrice(),
                                    tripResponse.getJson(),
                                    taxiItem.getLatLng1(),
                                    taxiItem.getLatLng2(),
                                    taxiItem.getLatLng3()
                            );
                        } else {
                            taxiAdapter.updateRideStatus(taxiItem, 0);
                        }
                    });
                }

                @Override
                public void onExpireToken() {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> retryLoginThen(2, taxiItem));
                }

                @Override
                public void onStart() {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() ->
                            taxiAdapter.updateRideStatus(taxiItem, 2));
                }

                @Override
                public void onErrorInternetConnection() {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                        ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
                    });
                }
            });
        } catch(Exception e) {
            // Any exception while building the request, such as missing pins, is logged to
            // analytics and nothing is sent.
            Analytics.logError("Error", e.getMessage());
        }
    }

    /**
     * Builds a one-stop bike delivery. The row's pins give the origin and destination, and the
     * form gives the receiver's name, phone and the address text.
     */
    private void requestTapBoxTrip(CheckTaxi taxiItem, CreateDeliveryResponse addressInfo) {
        Tap30BoxMakeTripRequest      tripRequest = new Tap30BoxMakeTripRequest();
        Tap30MakeTripDestinationLocationRequest destLocation = new Tap30MakeTripDestinationLocationRequest
                (taxiItem.getLatLng2().latitude, taxiItem.getLatLng2().longitude);
        Tap30MakeTripDestinationLocationRequest originLocation = new Tap30MakeTripDestinationLocationRequest
                (taxiItem.getLatLng1().latitude, taxiItem.getLatLng1().longitude);
        ArrayList<Tap30MakeTripDestinationLocationRequest> destinations = new ArrayList<>();
        destinations.add(destLocation);
        // "<address> unit<unit> plate<plate>"
        String address = String.format("%s \u0648\u0627\u062d\u062f%s \u067e\u0644\u0627\u06a9%s",
                addressInfo.getDestination().getAddress(),
                addressInfo.getDestination().getUnit(),
                addressInfo.getDestination().getPelak());
        tripRequest.setDestinations(destinations);
        tripRequest.setOrigin(originLocation);
        Tap30BoxMakeTripReceiverRequest receiver = new Tap30BoxMakeTripReceiverRequest();
        receiver.setPhoneNumber(addressInfo.getDestination().getPhone());
        receiver.setName(addressInfo.getDestination().getFullName());
        tripRequest.setReceiver(receiver);
        tripRequest.setRequestDescription(address);
        tripRequest.setServiceKey("BIKE_DELIVERY");
        // Unlike requestTapMakeTrip, the token comes from the stored login rather than from the
        // row.
        tripRequest.setToken(new Tap30Warehouse(getActivity()).getToken());

        new PassengerApi(getActivity()).createBoxTrip(tripRequest, new BaseResponseNetwork() {
            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    taxiAdapter.updateRideStatus(taxiItem, 0);
                    ToastHelper.showToast(getActivity(), error);
                });
            }

            @Override
            public void onSuccess(Object object) {
                final Tap30MakeTripResponse tripResponse = (Tap30MakeTripResponse) object;
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    if(tripResponse != null) {
                        taxiItem.setRideId(tripResponse.getData().getRide().getId());
                        taxiAdapter.setRideId(taxiItem, tripResponse.getData().getRide().getId());
                        sendRideStatus(taxiItem.getNameE());
                        ReportSender.sendReport(
                                getActivity(),
                                "MAKE_TRIP",
                                taxiItem.getNameF(),
                                taxiItem.getNameChildE(),
                                taxiItem.getServicePrice(),
                                tripResponse.getJson(),
                                taxiItem.getLatLng1(),
                                taxiItem.getLatLng2(),
                                taxiItem.getLatLng3()
                        );
                    } else {
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                    }
                });
            }

            @Override
            public void onStart() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() ->
                        taxiAdapter.updateRideStatus(taxiItem, 2));
            }

            @Override
            public void onErrorInternetConnection() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    taxiAdapter.updateRideStatus(taxiItem, 0);
                    ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
                });
            }
        });
    }

    // ────────────────────────────────────────────────────────
    // SNAPP
    // ────────────────────────────────────────────────────────

    private void requestSnappRide(CheckTaxi taxiItem) {
        // Requests an urgent price for the row's type and pins. A 401 refreshes the token and
        // repeats this call (action 5), and the returned JSON text is shown in UrgentTripSheet.
        try {
            new SnappApiClient(getActivity()).requestHurryPrice(
                    taxiItem.getType(), taxiItem.getLatLng1(),
                    taxiItem.getLatLng2(), taxiItem.getLatLng3(),
                    new BaseResponseNetwork() {
                        @Override
                        public void onError(String error) {
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() -> {
                                if(error.contentEquals("401"))
                                    retryWithAuth(5, taxiItem, Boolean.FALSE, null);
                                else ToastHelper.showToast(getActivity(), error);
                            });
                        }

                        @Override
                        public void onErrorInternetConnection() {
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() ->
                                    ToastHelper.showToast(getActivity(),
                                            getString(R.string.msg_no_network)));
                        }

                        @Override
                        public void onStart() {
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() ->
                                    showInfoSnack(getString(R.string.snapp_name)));
                        }

                        @Override
                        public void onSuccess(Object object) {
                            final String jsonResponse = (String) object;
                            if(getActivity() == null) return;
                            getActivity().runOnUiThread(() ->
                                    showUrgentTripDialog(taxiItem, jsonResponse));
                        }
                    });
        } catch(Exception ignore) {
        }
    }

    private void startSnappFlow(CheckTaxi taxiItem) {
        try {
            // As in startSollafenFlow, types 2 and 7 collect the delivery address before the
            // active-ride check.
            if(taxiItem.getType() != 2 && taxiItem.getType() != 7) {
                checkSnappActiveRide(taxiItem, null);
            } else {
                DestinationAddressSheet sheet = DestinationAddressSheet.newInstance(
                        new CreateDeliveryResponse(taxiItem, false));
                sheet.setResultDialog((OnFinishResultDialog<CreateDeliveryResponse>)
                        response -> onSnappFormDone(sheet, taxiItem, response));
                sheet.show(requireActivity().getSupportFragmentManager(), "");
            }
        } catch(Exception ignore) {
        }
    }

    private void onSnappFormDone(DestinationAddressSheet sheet, CheckTaxi taxiItem, CreateDeliveryResponse
            addressInfo) {
        sheet.dismiss();
        checkSnappActiveRide(taxiItem, addressInfo);
    }

    /**
     * No active ride creates one through requestSnappDelivery. An active snapRide is shown at
     * status 3, and data without a snapRide changes nothing. On errors, 401 refreshes and repeats
     * this check with the same address, 500 resets the row without the continue option, 600
     * repeats at once, and anything else resets the row and shows a toast.
     */
    private void checkSnappActiveRide(CheckTaxi taxiItem, CreateDeliveryResponse addressInfo) {
        new SnappApiClient(getActivity()).fetchActiveRide(new BaseResponseNetwork() {
            @Override
            public void onSuccess(Object object) {
                final SnappTripResponse2 tripResponse = (SnappTripResponse2) object;
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    try {
                        if(tripResponse == null) {
                            requestSnappDelivery(taxiItem, addressInfo);
                        } else if(tripResponse.getData() != null
                                && tripResponse.getData().getSnapRide() != null) {
                            taxiAdapter.updateSnappRide(taxiItem, 3, tripResponse);
                        }
                    } catch(Exception ignore) {
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                    }
                });
            }

            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    if(error.contains("401")) retryWithAuth(2, taxiItem, Boolean.FALSE, addressInfo);
                    else if(error.contentEquals("500")) {
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                        taxiAdapter.setHasContinue(taxiItem, false);
                    } else if(error.contentEquals("600"))
                        checkSnappActiveRide(taxiItem, addressInfo);
                    else {
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                        ToastHelper.showToast(getActivity(), error);
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    taxiAdapter.updateRideStatus(taxiItem, 0);
                    ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
                });
            }

            @Override
            public void onStart() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() ->
                        taxiAdapter.updateRideStatus(taxiItem, 1));
            }
        });
    }

    /**
     * Confirms a cancel. No active ride clears the row to 0 with the cancelled toast, while an
     * active ride keeps it at status 3 with the confirm toast. A server 500 or a failure while
     * handling the response sets status 5.
     */
    private void checkSnappRide(CheckTaxi taxiItem) {
        taxiAdapter.setHasContinue(taxiItem, false);
        new SnappApiClient(getActivity()).fetchActiveRide(new BaseResponseNetwork() {
            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    if(error.contains("401"))
                        retryWithAuth(4, taxiItem, Boolean.FALSE, null);
                    else if(error.contentEquals("500")) {
                        taxiAdapter.updateRideStatus(taxiItem, 5);
                        taxiAdapter.setHasContinue(taxiItem, false);
                    } else {
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                        ToastHelper.showToast(getActivity(), error);
                    }
                });
            }

            @Override
            public void onSuccess(Object object) {
                final SnappTripResponse2 tripResponse = (SnappTripResponse2) object;
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    try {
                        if(tripResponse == null) {
                            ToastHelper.showToast(getActivity(),
                                    getString(R.string.msg_ride_cancelled));
                            taxiAdapter.setHasContinue(taxiItem, false);
                            taxiAdapter.updateRideStatus(taxiItem, 0);
                        } else {
                            ToastHelper.showToast(getActivity(), getString(R.string.confirm_ride));
                            taxiAdapter.updateSnappRide(taxiItem, 3, tripResponse);
                        }
                    } catch(Exception e) {
                        taxiAdapter.updateRideStatus(taxiItem, 5);
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() ->
                        ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network)));
            }

            @Override
            public void onStart() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                });
            }
        });
    }

    /**
     * A filled address form means a box delivery; otherwise a regular ride is requested.
     * Exceptions from either sender stop here.
     */
    private void requestSnappDelivery(CheckTaxi taxiItem, CreateDeliveryResponse addressInfo) {
        try {
            if(addressInfo != null) sendBoxRequest(taxiItem, addressInfo);
            else sendSnappRideRequest(taxiItem);
        } catch(Exception ignore) {
        }
    }

    /**
     * Sends three points when extraMarker exists and two otherwise, using the coordinates copied
     * into the row.
     */
    private void sendSnappRideRequest(CheckTaxi taxiItem) {
        SnapTripRequest rideRequest;
        if(extraMarker != null) {
            rideRequest = new SnapTripRequest(
                    taxiItem.getLat1(), taxiItem.getLng1(),
                    taxiItem.getLat2(), taxiItem.getLng2(),
                    taxiItem.getLat3(), taxiItem.getLng3());
        } else {
            rideRequest = new SnapTripRequest(
                    taxiItem.getLat1(), taxiItem.getLng1(),
                    taxiItem.getLat2(), taxiItem.getLng2());
        }

        // Row type 1 sends service type 1, 3 sends 7, 4 sends 4, 5 sends 2, and any other type
        // keeps 1. Example: type 2 sends 1.
        int serviceType = 1;
        if(taxiItem.getType() == 1) serviceType = 1;
        else if(taxiItem.getType() == 3) serviceType = 7;
        else if(taxiItem.getType() == 4) serviceType = 4;
        else if(taxiItem.getType() == 5) serviceType = 2;
        rideRequest.setService_type(serviceType);

        // The displayed price is sent as the offer and reused in the MAKE_TRIP report.
        final String offer = taxiItem.getServicePrice();
        new SnappApiClient(getActivity()).requestRideWithToken(
                rideRequest, offer,
                new BaseResponseNetwork() {
                    @Override
                    public void onSuccess(Object object) {
                        final SnappMakeTripResponse tripResponse = (SnappMakeTripResponse) object;
                        if(getActivity() == null) return;
                        getActivity().runOnUiThread(() -> {
                            if(tripResponse != null) {
                                taxiAdapter.setRideId(taxiItem, tripResponse.getMakeTripData()
                                        .getRideId());
                                sendRideStatus(taxiItem.getNameE());
                                taxiAdapter.setHasContinue(taxiItem, true);
                                ReportSender.sendReport(
                                        getActivity(),
                                        "MAKE_TRIP",
                                        taxiItem.getNameF(),
                                        taxiItem.getNameChildE(),
                                        offer,
                                        tripResponse.getJson(),
                                        taxiItem.getLatLng1(),
                                        taxiItem.getLatLng2(),
                                        taxiItem.getLatLng3()
                                );
                            } else {
                                taxiAdapter.updateRideStatus(taxiItem, 0);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        if(getActivity() == null) return;
                        getActivity().runOnUiThread(() -> {
                            // A 401 refreshes the token and falls back to the active-ride check
                            // (action 2), which creates the ride again only if none exists.
                            if(error.contains("401")) retryWithAuth(2, taxiItem, Boolean.FALSE, null);
                            else {
                                taxiAdapter.updateRideStatus(taxiItem, 0);
                                ToastHelper.showToast(getActivity(), error);
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        if(getActivity() == null) return;
                        getActivity().runOnUiThread(() ->
                                taxiAdapter.updateRideStatus(taxiItem, 2));
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if(getActivity() == null) return;
                        getActivity().runOnUiThread(() -> {
                            taxiAdapter.updateRideStatus(taxiItem, 0);
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
                        });
                    }
                });
    }

    /**
     * Unlike the ride request, the coordinates come from the address form rather than the row's
     * pins. The formatted address fills both the destination details and the extra info.
     */
    private void sendBoxRequest(CheckTaxi taxiItem, CreateDeliveryResponse addressInfo) {
        SnapBoxTripRequest boxRequest = new SnapBoxTripRequest();
        // "<address> unit<unit> plate<plate>"
        String address = String.format("%s \u0648\u0627\u062d\u062f%s \u067e\u0644\u0627\u06a9%s",
                addressInfo.getDestination().getAddress(),
                addressInfo.getDestination().getUnit(),
                addressInfo.getDestination().getPelak());
        boxRequest.setDestination_details(address);
        boxRequest.setExtra_info(address);
        boxRequest.setPackage_info(addressInfo.getDestination().getDesc());
        boxRequest.setRecipient_cellphone(addressInfo.getDestination().getPhone());
        boxRequest.setRecipient_name(addressInfo.getDestination().getFullName());
        // Fixed values: place id 0, no intercity value, not for a friend, and service type 5.
        boxRequest.setDestination_place_id(0);
        boxRequest.setDestination_lat(addressInfo.getDestination().getLat());
        boxRequest.setDestination_lng(addressInfo.getDestination().getLng());
        boxRequest.setOrigin_lat(addressInfo.getOrigin().getLat());
        boxRequest.setOrigin_lng(addressInfo.getOrigin().getLng());
        boxRequest.setIntercity_tcv(0);
        boxRequest.setIs_for_friend(false);
        boxRequest.setServices(true);
        boxRequest.setIs_paid_by_recipient(addressInfo.isIs_paid_by_recipient());
        boxRequest.setRound_trip(addressInfo.isRound_trip());
        boxRequest.setService_type(5);
        final String offer = taxiItem.getServicePrice();
        new SnappApiClient(getActivity()).requestBoxTrip(
                boxRequest, offer,
                new BaseResponseNetwork() {
                    @Override
                    public void onSuccess(Object object) {
                        final SnappMakeTripResponse tripResponse = (SnappMakeTripResponse) object;
                        if(getActivity() == null) return;
                        getActivity().runOnUiThread(() -> {
                            if(tripResponse != null) {
                                taxiAdapter.setRideId(taxiItem, tripResponse.getMakeTripData()
                                        .getRideId());
                                sendRideStatus(taxiItem.getNameE());
                                taxiAdapter.setHasContinue(taxiItem, true);
                                ReportSender.sendReport(
                                        getActivity(),
                                        "MAKE_TRIP",
                                        taxiItem.getNameF(),
                                        taxiItem.getNameChildE(),
                                        offer,
                                        tripResponse.getJson(),
                                        taxiItem.getLatLng1(),
                                        taxiItem.getLatLng2(),
                                        taxiItem.getLatLng3()
                                );
                            } else {
                                taxiAdapter.updateRideStatus(taxiItem, 0);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        if(getActivity() == null) return;
                        getActivity().runOnUiThread(() -> {
                            if(error.contains("401")) retryWithAuth(2, taxiItem, Boolean.FALSE,
                                    addressInfo);
                            else {
                                taxiAdapter.updateRideStatus(taxiItem, 0);
                                ToastHelper.showToast(getActivity(), error);
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        if(getActivity() == null) return;
                        getActivity().runOnUiThread(() ->
                                taxiAdapter.updateRideStatus(taxiItem, 2));
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if(getActivity() == null) return;
                        getActivity().runOnUiThread(() -> {
                            taxiAdapter.updateRideStatus(taxiItem, 0);
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
                        });
                    }
                });
    }

    /**
     * Removes the continue option first. If neither the row nor its ride object yields a ride id,
     * nothing is sent. Only status 200 counts as cancelled, and checkSnappRide then confirms it.
     */
    private void cancelSnappRide(CheckTaxi taxiItem, boolean fromCard) {
        try {
            taxiAdapter.setHasContinue(taxiItem, false);
            String rideId = getSnappRideId(taxiItem);
            if(rideId == null) {
                ToastHelper.showToast(getActivity(), getString(R.string.msg_cancel_failed));
                return;
            }

            new SnappApiClient(getActivity()).cancelRide(rideId, fromCard, new BaseResponseNetwork() {
                @Override
                public void onSuccess(Object object) {
                    final SnapCancelTripResponse cancelResponse = (SnapCancelTripResponse) object;
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        try {
                            if(cancelResponse != null && cancelResponse.getStatus() == 200) {
                                // fromCard is true when the row holds a ride object (see
                                // onCancelClick).
                                String reportAction = fromCard ? "CANCEL_TRIP" : "CANCEL_CREATE_TRIP";
                                ReportSender.sendReport(
                                        getActivity(),
                                        reportAction,
                                        taxiItem.getNameF(),
                                        taxiItem.getNameChildE(),
                                        taxiItem.getServicePrice(),
                                        cancelResponse.getJson(),
                                        taxiItem.getLatLng1(),
                                        taxiItem.getLatLng2(),
                                        taxiItem.getLatLng3()
                                );
                                checkSnappRide(taxiItem);
                            } else {
                                if(cancelResponse != null) {
                                    cancelResponse.getStatus();
                                }
                                // Any answer other than status 200 reports the cancel as failed
                                // and gives the continue option back.
                                taxiAdapter.setHasContinue(taxiItem, true);
                                ToastHelper.showToast(getActivity(), getString(R.string.msg_cancel_failed));
                                taxiAdapter.updateRideStatus(taxiItem, 8);
                            }
                        } catch(Exception e) {
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_cancel_failed));
                            taxiAdapter.updateRideStatus(taxiItem, 8);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        // A 401 refreshes the token and retries the cancel with the same fromCard
                        // flag (action 3).
                        if(error.contains("401")) retryWithAuth(3, taxiItem, fromCard, null);
                        else {
                            taxiAdapter.setHasContinue(taxiItem, true);
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_cancel_failed));
                            taxiAdapter.updateRideStatus(taxiItem, 8);
                        }
                    });
                }

                @Override
                public void onStart() {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        String statusText = String.format("%s(%s)", getString(R.string.msg_pending),
                                getString(R.string.snapp_name));
                        showErrorSnack(statusText, getString(R.string.snackbar_retry));
                    });
                }

                @Override
                public void onErrorInternetConnection() {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() ->
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network)));
                }
            });
        } catch(Exception ignore) {
        }
    }

    /**
     * Refreshes the snapp token and then, on the UI thread, repeats the step named by retryAction.
     * A failed refresh opens the login dialog, and that dialog's success repeats only the price
     * fetch.
     */
    private void retryWithAuth(int retryAction, CheckTaxi taxiItem, Boolean isRetry,
                               CreateDeliveryResponse addressInfo) {
        new SnappApiClient(getActivity()).refreshToken(new BaseResponseNetwork() {
            @Override
            public void onSuccess(Object object) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(
                        () -> retryDispatch(retryAction, taxiItem, isRetry, addressInfo));
            }

            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> showSnappTokenLogin(taxiItem));
            }

            @Override
            public void onErrorInternetConnection() {
                if(getActivity() == null) return;
                // With no connection, this method is called again with the same arguments.
                getActivity().runOnUiThread(() ->
                        retryWithAuth(retryAction, taxiItem, isRetry, addressInfo));
            }

            @Override
            public void onStart() {
                // Price fetches (action 1) leave the row's status alone; other actions show status
                // 1 while the refresh runs.
                if(getActivity() != null && retryAction != 1)
                    getActivity().runOnUiThread(() ->
                            taxiAdapter.updateRideStatus(taxiItem, 1));
            }
        });
    }

    /**
     * Action codes: 1 price, 3 cancel (isRetry carries fromCard), 4 cancel confirmation check, 5
     * urgent price. Action 2 and any other value run the active-ride check with the saved address.
     */
    private void retryDispatch(int retryAction, CheckTaxi taxiItem, Boolean isRetry,
                               CreateDeliveryResponse addressInfo) {
        if(retryAction == 1)
            fetchSnappPrice(taxiItem);
        else if(retryAction == 3)
            cancelSnappRide(taxiItem, isRetry);
        else if(retryAction == 4)
            checkSnappRide(taxiItem);
        else if(retryAction == 5)
            requestSnappRide(taxiItem);
        else
            checkSnappActiveRide(taxiItem, addressInfo);
    }

    // ── Ride ids ──

    private String getSnappRideId(CheckTaxi taxiItem) {
        // Prefers a non-empty id stored on the row. Otherwise it reads the id from a
        // SnappTripResponse2 ride, trying the requested ride first and then the started one. A
        // ride of another type fails the cast and yields null, as does a row with neither.
        try {
            if(!taxiItem.getRideId().isEmpty()) return taxiItem.getRideId();
        } catch(Exception ignore) {
        }
        try {
            if(taxiItem != null && taxiItem.getRide() != null) {
                SnappTripResponse2 snappTrip = (SnappTripResponse2) taxiItem.getRide();
                if(snappTrip != null && snappTrip.getData() != null) {
                    if(snappTrip.getData().getSnapRide() != null) {
                        return snappTrip.getData().getSnapRide().getSnappRideInfo()
                                .getRide_id();
                    }
                    if(snappTrip.getData().getStartedRide() != null) {
                        return snappTrip.getData().getStartedRide().getSnappRideInfo()
                                .getRide_id();
                    }
                }
            }
        } catch(Exception ignore) {
        }
        return null;
    }

    /**
     * Tries, in order, the stored row id, a Tap30CheckTripData ride's active ride id and a
     * Tap30MakeTripResponse ride's id. Each failed cast or missing field falls through to the next
     * step, and a failure in the last step returns null.
     */
    private String getTapRideId(CheckTaxi taxiItem) {
        try {
            if(!taxiItem.getRideId().isEmpty()) return taxiItem.getRideId();
        } catch(Exception ignore) {
        }
        try {
            if(taxiItem != null && taxiItem.getRide() != null) {
                Tap30CheckTripData tripData = (Tap30CheckTripData) taxiItem.getRide();
                return tripData.getActiveRide().getId();
            }
        } catch(Exception ignore) {
        }
        try {
            Tap30MakeTripResponse makeTrip = (Tap30MakeTripResponse) taxiItem.getRide();
            return makeTrip.getData().getRide().getId();
        } catch(Exception ignore) {
            return null;
        }
    }

    /**
     * Tries the snapp lookup first and then the Tap30 one. A non-empty stored row id is returned
     * by the first lookup, whatever the service.
     */
    private String getRideIdentifier(CheckTaxi taxiItem) {
        try {
            String id = getSnappRideId(taxiItem);
            if(id != null && !id.isEmpty()) return id;
        } catch(Exception ignore) {
        }
        try {
            String id = getTapRideId(taxiItem);
            if(id != null && !id.isEmpty()) return id;
        } catch(Exception ignore) {
        }
        return null;
    }

    /**
     * True only when the row's ride is a Tap30CheckTripData that holds an active ride. Any other
     * ride type fails the cast and gives false.
     */
    private boolean hasActiveRide(CheckTaxi taxiItem) {
        try {
            if(taxiItem != null && taxiItem.getRide() != null
                    && ((Tap30CheckTripData) taxiItem.getRide()).getActiveRide() != null)
                return true;
        } catch(Exception ignore) {
        }
        return false;
    }

    /**
     * Both pins share one AlphaAnimation, so they fade in step: 1 s from opaque to clear, then
     * back, repeating forever.
     */
    private void startBlinkAnimation() {
        try {
            AppCompatImageView startPin = rootView.findViewById(R.id.pin_start);
            AppCompatImageView endPin   = rootView.findViewById(R.id.pin_end);
            Animation blink = new AlphaAnimation(1.0f, 0.0f);
            blink.setDuration(1000);
            blink.setInterpolator(new LinearInterpolator());
            blink.setRepeatCount(Animation.INFINITE);
            blink.setRepeatMode(Animation.REVERSE);
            startPin.startAnimation(blink);
            endPin.startAnimation(blink);
        } catch(Exception ignore) {
        }
    }

    /**
     * Called after each create or status step so the row shows its service message.
     */
    private void sendRideStatus(String serviceName) {
        taxiAdapter.showMessage(serviceName);
    }

    /**
     * type_one restores the default filter, and any other choice shows type-two rows only.
     * taxiAdapter must exist, which is why initRadioGroups checks the defaults before attaching
     * listeners.
     */
    private void onFilterChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.type_one) taxiAdapter.filterDisplayedItems();
        else taxiAdapter.showTypeTwoOnly();
    }

    /**
     * sort_by_rating sorts by rating, and any other choice sorts by price.
     */
    private void onSortChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.sort_by_rating) taxiAdapter.sortByRating();
        else taxiAdapter.sortByPrice();
    }

    // ────────────────────────────────────────────────────────
    // OTHER SERVICE FLOW
    // ────────────────────────────────────────────────────────

    private void openTaxiApp(CheckTaxi taxiItem) {
        // Tries three routes in turn: launch the installed app, else open the row's URL in a
        // custom tab, else start the package's launch intent. When no launch intent exists, it
        // tries the store app and then the store's web page.
        try {
            if(AppUtils.launchApp(getActivity(), taxiItem.getPackageName())) return;
            if(taxiItem.getUrl() != null && taxiItem.getUrl().length() > 0) {
                new BrowserLauncher(getActivity()).openInCustomTab(taxiItem.getUrl());
            } else {
                String pkg = taxiItem.getPackageName();
                Intent intent = requireActivity().getPackageManager().getLaunchIntentForPackage(pkg);
                if(intent != null) {
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                        return;
                    } catch(ActivityNotFoundException ignored) {
                        // No activity handles the market scheme, so the store's web page is used
                        // instead.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
                    }
                }
                startActivity(intent);
            }
        } catch(Exception ignore) {
        }
    }

    /**
     * Types 2 and 7 collect addresses first, using a single destination form when the row asks for
     * one and a route form otherwise. Other types request the ride at once.
     */
    private void startServiceFlow(CheckTaxi taxiItem) {
        try {
            if(taxiItem.getType() != 2 && taxiItem.getType() != 7) {
                requestOtherServiceRide(taxiItem, null);
            } else {
                BottomSheetDialogFragment sheet;
                FragmentActivity activity;
                if(taxiItem.isSingleDeliveryForm()) {
                    DestinationAddressSheet destSheet = DestinationAddressSheet.newInstance(
                            new CreateDeliveryResponse(taxiItem, true));
                    sheet = destSheet;
                    destSheet.setResultDialog((OnFinishResultDialog<CreateDeliveryResponse>)
                            response -> onDestinationFormDone(destSheet, taxiItem, response));
                    activity = requireActivity();
                } else {
                    RouteAddressSheet routeSheet = RouteAddressSheet.newInstance(
                            new CreateDeliveryResponse(taxiItem, true));
                    sheet = routeSheet;
                    routeSheet.setResultDialog((OnFinishResultDialog<CreateDeliveryResponse>)
                            response -> onRouteFormDone(routeSheet, taxiItem, response));
                    activity = requireActivity();
                }
                sheet.show(activity.getSupportFragmentManager(), "");
            }
        } catch(Exception ignore) {
        }
    }

    private void onDestinationFormDone(DestinationAddressSheet sheet, CheckTaxi taxiItem, CreateDeliveryResponse
            addressInfo) {
        sheet.dismiss();
        requestOtherServiceRide(taxiItem, addressInfo);
    }

    private void onRouteFormDone(RouteAddressSheet sheet, CheckTaxi taxiItem, CreateDeliveryResponse
            addressInfo) {
        sheet.dismiss();
        requestOtherServiceRide(taxiItem, addressInfo);
    }

    /**
     * Checks the service's trip status before creating a trip. Status 200 means a trip exists: it
     * reports RIDE_TRIP and shows the trip at status 3. 603 creates the trip, 404 clears the row,
     * and 205 keeps the continue option and shows the message. Anything else, or a null response,
     * sets status 8 with the no-driver toast.
     */
    private void requestOtherServiceRide(CheckTaxi taxiItem, CreateDeliveryResponse addressInfo) {
        new OtherServiceApi(getActivity()).fetchTripStatus(taxiItem.getNameE(), new BaseResponseNetwork() {
            @Override
            public void onSuccess(Object object) {
                final OtherServiceCheckTripResponse tripResponse = (OtherServiceCheckTripResponse) object;
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    if(tripResponse != null && tripResponse.getStatus() == 200) {
                        ReportSender.sendReport(
                                getActivity(),
                                "RIDE_TRIP",
                                taxiItem.getNameF(),
                                taxiItem.getNameChildE(),
                                taxiItem.getServicePrice(),
                                tripResponse.getJson(),
                                taxiItem.getLatLng1(),
                                taxiItem.getLatLng2(),
                                taxiItem.getLatLng3()
                        );
                        taxiAdapter.updateOtherServiceRide(taxiItem, 3, tripResponse);
                    } else if(tripResponse != null && tripResponse.getStatus() == 603) {
                        sendOtherServiceRequest(taxiItem, addressInfo);
                    } else if(tripResponse != null && tripResponse.getStatus() == 404) {
                        taxiAdapter.updateOtherServiceRide(taxiItem, 0, null);
                    } else if(tripResponse != null && tripResponse.getStatus() == 205) {
                        taxiAdapter.setHasContinue(taxiItem, true);
                        sendRideStatus(taxiItem.getNameE());
                    } else {
                        taxiAdapter.updateOtherServiceRide(taxiItem, 8, null);
                        ToastHelper.showToast(getActivity(), getString(R.string.no_available_driver));
                    }
                });
            }

            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    // A 401 shows the session notice and opens sign-in with action 2, which
                    // restarts startServiceFlow once signed in.
                    if(error.contentEquals(String.valueOf(401))) {
                        // "Your session in <service> has ended, please sign in again"
                        String notice = String.format("%s %s %s",
                                "\u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0645\u0627 \u062f\u0631 ",
                                taxiItem.getNameF(),
                                "\u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a\u0647 \u0627\u0633\u062a \u060c \u0645\u062c\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f");
                        ToastHelper.showToast(getActivity(), notice);
                        showServiceLoginDialog(taxiItem, 2);
                    } else {
                        taxiAdapter.setHasContinue(taxiItem, false);
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                        ToastHelper.showToast(getActivity(), error);
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    taxiAdapter.updateRideStatus(taxiItem, 0);
                    ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network));
                });
            }

            @Override
            public void onStart() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> taxiAdapter.updateRideStatus(taxiItem, 1));
            }
        });
    }

    /**
     * Origin, destination and the optional extra stop come from the row, along with their address
     * texts. The extra stop is sent only while extraMarker exists and both of its coordinates are
     * above zero.
     */
    private void sendOtherServiceRequest(CheckTaxi taxiItem, CreateDeliveryResponse addressInfo) {
        OtherServiceMakeTripRequest tripRequest = new OtherServiceMakeTripRequest();
        tripRequest.setSourceLocation(new OtherServiceLocation(taxiItem.getLatLng1().latitude,
                taxiItem.getLatLng1().longitude, taxiItem.getAddressOrigin()));
        tripRequest.setDestinationLocation(new OtherServiceLocation(taxiItem.getLatLng2().latitude,
                taxiItem.getLatLng2().longitude, taxiItem.getAddressDest()));
        if(extraMarker != null && taxiItem.getLng3() > 0 && taxiItem.getLat3() > 0) {
            tripRequest.setDestinationExtraLocation(new OtherServiceLocation(taxiItem.getLatLng3().latitude,
                    taxiItem.getLatLng3().longitude, taxiItem.getAddressDestExtra()));
        }
        // Delivery details are attached only for type 2 with a filled form; type 7 sends none.
        if(taxiItem.getType() == 2 && addressInfo != null) {
            OtherServiceDeliveryInfo deliveryInfo = new OtherServiceDeliveryInfo();
            deliveryInfo.setOrigin(addressInfo.getOrigin());
            deliveryInfo.setDestination(addressInfo.getDestination());
            deliveryInfo.setIs_paid_by_recipient(addressInfo.isIs_paid_by_recipient());
            deliveryInfo.setRound_trip(addressInfo.isRound_trip());
            tripRequest.setDeliveryInfo(deliveryInfo);
        }
        new OtherServiceApi(getActivity()).makeTrip(taxiItem.getNameE(), tripRequest, new BaseResponseNetwork() {
            @Override
            public void onSuccess(Object object) {
                final BaseServiceResponse serviceResponse = (BaseServiceResponse) object;
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    ReportSender.sendReport(getActivity(), "MAKE_TRIP", taxiItem.getNameF(),
                            taxiItem.getNameChildE(), taxiItem.getServicePrice(), serviceResponse.getJson(),
                            taxiItem.getLatLng1(), taxiItem.getLatLng2(), taxiItem.getLatLng3());
                    sendRideStatus(taxiItem.getNameE());
                });
            }

            @Override
            public void onError(String error) {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    if(error.contentEquals(String.valueOf(401))) {
                        // "Your session in <service> has ended, please sign in again"
                        String notice = String.format("%s %s %s",
                                "\u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0645\u0627 \u062f\u0631 ",
                                taxiItem.getNameF(),
                                "\u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a\u0647 \u0627\u0633\u062a \u060c \u0645\u062c\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f");
                        ToastHelper.showToast(getActivity(), notice);
                        showServiceLoginDialog(taxiItem, 2);
                    } else {
                        ToastHelper.showToast(getActivity(), error);
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() ->
                        ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network)));
            }

            @Override
            public void onStart() {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(() -> taxiAdapter.updateRideStatus(taxiItem, 2));
            }
        });
    }

    /**
     * Success clears the row to status 0 and reports CANCEL_CREATE_TRIP when a ride object was
     * held, CANCEL_TRIP otherwise. A 401 shows the session notice and opens sign-in with action 3.
     * Other errors restore the continue option at status 8.
     */
    private void cancelOtherServiceRide(CheckTaxi taxiItem) {
        try {
            taxiAdapter.setHasContinue(taxiItem, false);
            new OtherServiceApi(getActivity()).deleteTrip(taxiItem.getNameE(), new BaseResponseNetwork() {
                @Override
                public void onSuccess(Object object) {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        ToastHelper.showToast(getActivity(), getString(R.string.msg_ride_cancelled));
                        String reportAction = taxiItem.getRide() != null ? "CANCEL_CREATE_TRIP" : "CANCEL_TRIP";
                        taxiAdapter.setHasContinue(taxiItem, false);
                        taxiAdapter.updateRideStatus(taxiItem, 0);
                        ReportSender.sendReport(getActivity(), reportAction, taxiItem.getNameF(),
                                taxiItem.getNameChildE(), taxiItem.getServicePrice(), "Success Cancel Trip",
                                taxiItem.getLatLng1(), taxiItem.getLatLng2(), taxiItem.getLatLng3());
                    });
                }

                @Override
                public void onError(String error) {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        if(error.contentEquals(String.valueOf(401))) {
                            // "Your session in <service> has ended, please sign in again"
                            String notice = String.format("%s %s %s",
                                    "\u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0645\u0627 \u062f\u0631 ",
                                    taxiItem.getNameF(),
                                    "\u067e\u0627\u06cc\u0627\u0646 \u06cc\u0627\u0641\u062a\u0647 \u0627\u0633\u062a \u060c \u0645\u062c\u062f\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f");
                            ToastHelper.showToast(getActivity(), notice);
                            showServiceLoginDialog(taxiItem, 3);
                        } else {
                            taxiAdapter.setHasContinue(taxiItem, true);
                            ToastHelper.showToast(getActivity(), error);
                            taxiAdapter.updateRideStatus(taxiItem, 8);
                        }
                    });
                }

                @Override
                public void onErrorInternetConnection() {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() ->
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_no_network)));
                }

                @Override
                public void onStart() {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        String statusText = String.format("%s(%s)", getString(R.string.msg_pending),
                                taxiItem.getNameF());
                        showErrorSnack(statusText, getString(R.string.snackbar_retry));
                    });
                }
            });
        } catch(Exception ignore) {
        }
    }

    // ────────────────────────────────────────────────────────
    // URGENT TRIP
    // ────────────────────────────────────────────────────────

    private void showUrgentTripDialog(CheckTaxi taxiItem, String message) {
        // The sheet gets the message and the row; its result goes to onUrgentTripResult.
        try {
            UrgentTripSheet sheet = UrgentTripSheet.newInstance(message);
            sheet.setTaxi(taxiItem);
            sheet.setResultListener((OnFinishResultDataDialog<Boolean, CheckTaxi>)
                    (confirmed, resultTaxi) -> onUrgentTripResult(sheet, taxiItem, message, confirmed, resultTaxi));
            sheet.show(requireActivity().getSupportFragmentManager(), "");
        } catch(Exception ignore) {
        }
    }

    /**
     * Only a confirmed answer writes the message as the row's price, shows the sent toast and
     * reports URGENT_TRIP. Declining just closes the sheet.
     */
    private void onUrgentTripResult(UrgentTripSheet sheet, CheckTaxi taxiItem, String message,
                                    Boolean confirmed, CheckTaxi resultTaxi) {
        boolean isConfirmed = confirmed;
        sheet.dismiss();
        if(isConfirmed) {
            taxiAdapter.updatePrice(taxiItem, message);
            ToastHelper.showToast(requireActivity(), getString(R.string.msg_urgent_trip_sent));
            ReportSender.sendReport(getActivity(), "URGENT_TRIP", taxiItem.getNameF(), taxiItem.getNameChildE(),
                    message, getString(R.string.msg_urgent_trip_sent), taxiItem.getLatLng1(),
                    taxiItem.getLatLng2(), taxiItem.getLatLng3());
        }
    }

    // ────────────────────────────────────────────────────────
    // BACK & STATUS BROADCASTS
    // ────────────────────────────────────────────────────────

    public void handleBack() {
        // Undoes one stage per call, last pin first: extra, then drop, then pickup. With no pins
        // left, it clears the map and finishes the host activity.
        try {
            if(extraMarker != null) {
                resetToExtraState();
            } else if(dropMarker != null) {
                resetToDropState();
            } else if(pickupMarker != null) {
                resetToPickupState();
            } else {
                if(mapController != null) mapController.clear();
                requireActivity().finish();
            }
        } catch(Exception ignore) {
        }
    }

    /**
     * A ride with a snapRide shows at status 3, and a null ride clears the row to 0. Data without
     * a snapRide leaves the row as it was.
     */
    private void handleSnappStatus(String serviceName, SnappTripResponse2 snappTrip) {
        try {
            CheckTaxi info = taxiAdapter.findTaxiByName(serviceName);
            if(info == null) return;
            if(snappTrip != null && snappTrip.getData() != null
                    && snappTrip.getData().getSnapRide() != null) {
                taxiAdapter.updateSnappRide(info, 3, snappTrip);
            } else if(snappTrip == null) {
                taxiAdapter.updateSnappRide(info, 0, null);
            }
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    /**
     * Any ride data shows at status 3; null clears the row to 0.
     */
    private void handleOtherServiceStatus(String serviceName, OtherServiceCheckTripResponse rideData) {
        try {
            CheckTaxi info = taxiAdapter.findTaxiByName(serviceName);
            if(info == null) return;
            if(rideData != null) {
                taxiAdapter.updateOtherServiceRide(info, 3, rideData);
            } else {
                taxiAdapter.updateOtherServiceRide(info, 0, null);
            }
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    /**
     * DRIVER_ASSIGNED keeps the ride at status 3. FINDING_DRIVER clears the ride object and sets
     * status 2. Any other status, or no active ride, clears the row to 0.
     */
    private void handleTap30Status(String serviceName, Tap30CheckTripData rideData) {
        try {
            CheckTaxi info = taxiAdapter.findTaxiByName(serviceName);
            if(info == null) return;
            if(rideData != null && rideData.getActiveRide() != null) {
                if(rideData.getActiveRide().getStatus().contentEquals("DRIVER_ASSIGNED"))
                    taxiAdapter.updateTap30CheckRide(info, 3, rideData);
                else if(rideData.getActiveRide().getStatus().contentEquals("FINDING_DRIVER"))
                    taxiAdapter.clearRide(info, 2);
                else
                    taxiAdapter.clearRide(info, 0);
            } else {
                taxiAdapter.clearRide(info, 0);
            }
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    /**
     * Same rules as handleTap30Status, applied to the ride inside a make-trip response.
     */
    private void handleTap30MakeTripStatus(String serviceName, Tap30MakeTripResponse makeTripData) {
        try {
            CheckTaxi info = taxiAdapter.findTaxiByName(serviceName);
            if(info == null) return;
            if(makeTripData != null && makeTripData.getData() != null && makeTripData.getData().getRide() != null) {
                if(makeTripData.getData().getRide().getStatus().contentEquals("DRIVER_ASSIGNED"))
                    taxiAdapter.updateTap30MakeRide(info, 3, makeTripData);
                else if(makeTripData.getData().getRide().getStatus().contentEquals("FINDING_DRIVER"))
                    taxiAdapter.clearRide(info, 2);
                else
                    taxiAdapter.clearRide(info, 0);
            } else {
                taxiAdapter.clearRide(info, 0);
            }
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    // ── Error/info snackbars ──

    private void showErrorSnack(String errorMessage, String buttonLabel) {
        // Shows the message with an action label. Failures, such as a detached fragment making
        // requireActivity throw, are only logged.
        try {
            SnackbarHelper.showSnackbar(requireActivity(), errorMessage, buttonLabel);
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    /**
     * The text is ride_created, confirm_launch and the service name in parentheses, joined by
     * spaces, shown with the wait label.
     */
    private void showInfoSnack(String message) {
        try {
            String snackMsg = String.format("%s %s (%s)",
                    getString(R.string.ride_created),
                    getString(R.string.confirm_launch),
                    message);
            SnackbarHelper.showSnackbar(requireActivity(), snackMsg, getString(R.string.msg_wait));
        } catch(Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

}
