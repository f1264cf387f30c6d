/*
 * Guides the user through placing up to three points on a map, loads the ride services available
 * at the first point, prices each service for the chosen route, and hands the chosen service to a
 * booking screen or an external app. The nullable fields mCurrLocationMarker1, 2 and 3 hold the
 * step state: the placement methods fill the first null one, and allowBackPressed clears them in
 * reverse order. Placing the first point loads the service list into a new TaxiListServiceAdapter.
 * Placing the last point resets that adapter's prices, requests each price and slides the list in.
 * The fused location provider centres the map on the user and can auto-place the first point when
 * newInstance received a positive destination. Booking screens report back through
 * onActivityResult, which swaps in FragmentRunningServiceMapIr when the result codes match.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.carto.styles.AnimationStyle;
import com.carto.styles.AnimationStyleBuilder;
import com.carto.styles.AnimationType;
import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.carto.utils.BitmapUtils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.autoconfig.AutoConfigLauncher;
import ftc.com.findtaxisystem.autoconfig.AutoConfigDeliveryActivity;
import app.helpers2.BroadcastSender;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.baseapp.activity.SignUpActivity;
import ftc.com.findtaxisystem.baseapp.fragment.SubscribeAccountBottomSheetDialogFragment;
import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.baseapp.model.SelectItemListener;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import preferences.AppPreferences;
import app.service.QueueServiceStarter;
import app.delivery.TaxiApiClient;
import app.delivery.ui.AddFavoritePlaceSheet;
import app.report.ReportSender;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.TaxiListServiceAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.AdsResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxiResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ConfigPriceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.Place;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PriceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.FragmentRunningServiceMapIr;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.MainActivityOtherService;
import app.otherservice.OtherServiceSignInDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.MainActivitySnapp;
import app.taxi.snapp.SnappLoginDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.MainActivityTap30;
import app.sollafen.SollafenLoginDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import app.ride.api.PassengerApi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenConfirmData;
import ftc.com.findtaxisystem.servicetaxi.serviceplace.SelectPlaceDialog;
import app.helpers.AlertPlayer;
import app.helpers.BrowserLauncher;
import app.helpers.FragmentTransactions;
import app.helpers.NetworkUtils;
import ftc.com.findtaxisystem.util.StringEncoder;
import app.helpers.ToastHelper;
import app.marker.MarkerBitmapFactory;
import ftc.com.findtaxisystem.view.Button360;

import java.util.ArrayList;

import org.json.JSONObject;
import org.belrotro.common.model.LatLng;
import org.belrotro.mapsdk.MapView;
import org.belrotro.mapsdk.model.Marker;

public class FragmentTaxiServiceMapIr extends Fragment {

    private static final int BASE_MAP_INDEX = 0;
    private static final int POI_INDEX = 1;
    /**
     * Request code given to the location-settings resolution dialog started in
     * startLocationUpdates.
     */
    private final int REQUEST_CODE = 123;
    private MapView gMap;
    private CardView btnShowTrip;
    private View imgCenterMarker;
    private View view;
    private TaxiApiClient servicesTaxiController;
    private AdsResponse adsResponse;
    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private LocationCallback locationCallback;
    private Location userLocation;
    /**
     * Kept so that showDialogForSearching can skip building a second dialog while one is showing,
     * and so that hideDialogForSearching can close it once pricing starts.
     */
    private AlertDialog alertDialog = null;
    /**
     * Read and cleared by addMarker before it builds a new marker; the shown methods never assign
     * it.
     */
    private Marker markerLayer;
    private Marker userMarkerLayer;
    private AnimationStyle animationStyle;
    /**
     * First placed point, labelled get_departure. Its presence, together with mCurrLocationMarker2
     * and mCurrLocationMarker3, decides which step the buttons, back handling and price requests
     * act on.
     */
    private Marker mCurrLocationMarker1;
    private Marker mCurrLocationMarker2;
    private Marker mCurrLocationMarker3;
    /**
     * Replaced each time getServiceByLatLng succeeds. The filter, sort and price code read this
     * field at call time, so they always act on the latest loaded list.
     */
    TaxiListServiceAdapter taxiListServiceAdapter;
    private Button360 btnAddRouting;
    private Button360 btnSearchTaxi;
    /**
     * Destination passed through newInstance. It is used only while both coordinates are greater
     * than zero. It is cleared once a later point is placed, and set to (0,0) when the
     * location-settings screen returns result 0, which turns the automatic flow off.
     */
    private LatLng latLngDest;


    /**
     * Creates the fragment with an empty argument bundle, so latLngDest stays null and the user
     * picks every point by hand.
     */
    public static FragmentTaxiServiceMapIr newInstance() {
        Bundle args = new Bundle();
        FragmentTaxiServiceMapIr fragment = new FragmentTaxiServiceMapIr();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores lat, lng and address in the arguments. onCreate reads back only lat and lng; the
     * address is kept in the bundle but not read by the shown code.
     */
    public static FragmentTaxiServiceMapIr newInstance(double lat, double lng, String address) {
        Bundle args = new Bundle();

        FragmentTaxiServiceMapIr fragment = new FragmentTaxiServiceMapIr();

        args.putDouble("lat", lat);
        args.putDouble("lng", lng);
        args.putString("address", address);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes. Because of that, the cached view and
        // the marker fields survive a rotation instead of being rebuilt.
        setRetainInstance(true);
        final Bundle args = getArguments();
        // Both keys must be present. An argument bundle with only one coordinate leaves latLngDest
        // null.
        if (args != null && args.containsKey("lat") && args.containsKey("lng"))
            latLngDest = new LatLng(args.getDouble("lat"), args.getDouble("lng"));
        // Listens for location-provider changes so that turning location on can start updates. The
        // matching unregister is in onDestroy, and both calls swallow any exception.
        try {
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws. The catch covers that case
        // and the case where registration failed in onCreate.
        try {
            if (getActivity() != null)
                getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    /**
     * Returns the cached view when one exists. Together with the retained instance, this means ini
     * and all its listener wiring run only once per fragment.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_map, container, false);
            ini();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        setupToolbarSearch(false);
        // Stops any continuous updates while the screen is hidden. onResume does not restart them;
        // updates resume only through the my-location button or a provider change.
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbarSearch(true);
    }

    /**
     * Order matters here. The button and centre-pin references must be found before changeMarker,
     * and the TaxiApiClient must exist before any map step can call getServiceByLatLng. Any
     * exception aborts the rest of the setup silently.
     */
    private void ini() {
        try {
            setupButtonAcceptPlace();
            setupButtonShowTrip();
            imgCenterMarker = view.findViewById(R.id.img_center_marker);

            // Starts at the first step: the centre pin is visible and labelled with the departure
            // prompt.
            changeMarker(View.VISIBLE, R.string.get_departure);

            servicesTaxiController = new TaxiApiClient(getActivity());

            setupFilter2();
            clickTaxiCounter();
            initialMapIr();
            setupFavorite();
        } catch (Exception ex) {
        }
    }

    /**
     * initLayoutReferences must run first, because it binds gMap and moves the camera that the
     * location callbacks later recentre.
     */
    private void initialMapIr() {
        try {
            initLayoutReferences();
            initLocation();
            // Asks only for the permission and the cached last fix here. Continuous updates start
            // later, through startLocationUpdates.
            startReceivingLocationUpdates();
            setupMyLocation();
        } catch (Exception ex) {
        }
    }

    /**
     * Sets up the two step buttons. The search button advances the two-point flow, and the routing
     * button, hidden until a first point exists, switches to the three-point flow.
     */
    @SuppressLint("ResourceType")
    private void setupButtonAcceptPlace() {

        btnSearchTaxi = view.findViewById(R.id.btn_choose_this_place);
        btnAddRouting = view.findViewById(R.id.btn_add_routing);

        btnAddRouting.setVisibility(View.GONE);

        btnSearchTaxi.setBackgroundColor(R.color.secondaryColorDark);
        btnAddRouting.setBackgroundColor(R.color.gray_darker_new);

        btnSearchTaxi.setText(R.string.search_taxi);
        btnAddRouting.setText(R.string.search_routing);

        btnSearchTaxi.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no second point yet, the search button uses the plain flow, which places
                // the first point and then the second. After the routing button has placed a
                // second point, the same button adds the third point through the extended flow.
                if (mCurrLocationMarker2 == null)
                    setupToolsInfo(null);
                else
                    setupToolsInfoExtraAddress(null);
            }
        });

        btnAddRouting.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                setupToolsInfoExtraAddress(null);
            }
        });
    }

    /**
     * Handles a tap on a service row. It copies the placed points into the item and opens
     * RequestTaxiBottomSheetDialogFragment, whose confirmation is routed back to
     * taxiServiceSelectItemRequestDirectListener.
     */
    private final SelectItemBase<CheckTaxi> taxiServiceSelectItemListener = new SelectItemBase<CheckTaxi>() {
        @Override
        public void onSelect(final CheckTaxi item, final int position) {
            try {
                // A price string of at most two characters, while the row still shows its spinner,
                // means the price request has not finished. For example, "-" with progress showing
                // gives the wait toast; "-" with progress off passes through.
                if (item.getServicePrice().length() <= 2 && item.getHasShowProgress()) {
                    ToastHelper.showToast(getActivity(), getString(R.string.msg_wait_getting_price));
                    return;
                }

                // Needs the first and second points. If either is missing, the null dereference
                // lands in the catch and shows the a_user1 toast instead of the sheet.
                item.setLat1(mCurrLocationMarker1.getLatLng().getLatitude());
                item.setLng1(mCurrLocationMarker1.getLatLng().getLongitude());

                item.setLat2(mCurrLocationMarker2.getLatLng().getLatitude());
                item.setLng2(mCurrLocationMarker2.getLatLng().getLongitude());

                if (mCurrLocationMarker3 != null) {
                    item.setLat3(mCurrLocationMarker3.getLatLng().getLatitude());
                    item.setLng3(mCurrLocationMarker3.getLatLng().getLongitude());
                }

                // The adsResponse stored by the last service-list load is passed along, so the
                // sheet shows the ads for the current first point.
                final RequestTaxiBottomSheetDialogFragment dialog = RequestTaxiBottomSheetDialogFragment.newInstance(item, position, adsResponse);
                dialog.setTaxiStatusSelectItemRequestDirectListener(taxiServiceSelectItemRequestDirectListener);
                dialog.show(getActivity().getSupportFragmentManager(), "Dialog");
            } catch (Exception ex) {
                ToastHelper.showToast(getActivity(), getString(R.string.a_user1));
            }
        }
    };

    /**
     * Sends one link-count report each time ini runs, which with the cached view is once per
     * fragment instance. Failures are ignored.
     */
    private void clickTaxiCounter() {
        try {
            final TaxiApiClient apiClient = new TaxiApiClient(getActivity());
            apiClient.reportLinkCount();
        } catch (Exception ex) {
        }
    }

    /**
     * Handles a tap on a locked row. A stored profile opens the subscription sheet; no profile
     * starts AutoConfigDeliveryActivity with request code 666, whose RESULT_OK refreshes the list
     * in onActivityResult.
     */
    private final SelectItemBase<CheckTaxi> taxiServiceSelectItemLock = new SelectItemBase<CheckTaxi>() {
        @Override
        public void onSelect(final CheckTaxi item, final int position) {
            try {
                if (null != new UserProfileStore(getActivity()).getProfile()) {
                    final SubscribeAccountBottomSheetDialogFragment dialog = SubscribeAccountBottomSheetDialogFragment.newInstance();
                    dialog.show(getActivity().getSupportFragmentManager(), "");
                } else {
                    startActivityForResult(new Intent(getActivity(), AutoConfigDeliveryActivity.class), 666);
                }
            } catch (Exception ex) {
                // Any failure above, such as a detached activity, falls back to opening the
                // auto-config setup instead.
                final AutoConfigLauncher autoConfigLauncher = new AutoConfigLauncher(getActivity());
                autoConfigLauncher.openSetup();
            }
        }
    };

    /**
     * Final booking decision for a row. Rows whose reserve value is not 1 leave the app through
     * requestTaxi. Reserve rows either retry a price fetch that has not finished or go to
     * bookingTaxi with the route coordinates attached.
     */
    private final SelectItemBase<CheckTaxi> taxiServiceSelectItemRequestDirectListener = new SelectItemBase<CheckTaxi>() {
        @Override
        public void onSelect(final CheckTaxi item, final int position) {
            try {
                if (item.getReserve() != 1) {
                    requestTaxi(item);
                } else {
                    // Same "price not ready" test as the row listener. Here the "tap33" and
                    // "snapp" rows whose price contains "-" get a fresh price request instead of
                    // only a toast. These are exact name matches, unlike the contains test in
                    // getPrice.
                    if (item.getServicePrice().length() <= 2 && item.getHasShowProgress()) {
                        if (item.getNameE().contentEquals("tap33") && null != item.getServicePrice() && item.getServicePrice().contains("-")) {
                            getPriceTap30(item);
                        } else if (item.getNameE().contentEquals("snapp") && null != item.getServicePrice() && item.getServicePrice().contains("-")) {
                            getPriceSnapp(item);
                        } else {
                            ToastHelper.showToast(getActivity(), getString(R.string.msg_wait_getting_price));
                        }

                    } else {
                        // Coordinates are copied only on this branch, so booking screens always
                        // receive the first two points and the third when present.
                        item.setLat1(mCurrLocationMarker1.getLatLng().getLatitude());
                        item.setLng1(mCurrLocationMarker1.getLatLng().getLongitude());

                        item.setLat2(mCurrLocationMarker2.getLatLng().getLatitude());
                        item.setLng2(mCurrLocationMarker2.getLatLng().getLongitude());
                        if (mCurrLocationMarker3 != null) {
                            item.setLat3(mCurrLocationMarker3.getLatLng().getLatitude());
                            item.setLng3(mCurrLocationMarker3.getLatLng().getLongitude());
                        }

                        requestDirect(item);
                    }
                }
            } catch (Exception ex) {
                ToastHelper.showToast(getActivity(), getString(R.string.a_user1));
            }
        }
    };

    private void requestDirect(final CheckTaxi item) {
        try {
            bookingTaxi(item);
        } catch (Exception ex) {
        }
    }

    /**
     * Picks the booking path by service name and configuration. A missing login opens a sign-in
     * dialog first. The trip step runs from the dialog callback whatever Boolean the dialog
     * reports.
     */
    private void bookingTaxi(final CheckTaxi taxi) {
        try {
            taxi.setAdsResponse(adsResponse);
            // Index 0 enables the dedicated "tap33" path and index 1 the "snapp" path. Any other
            // row, or a disabled flag, falls to the generic service branch.
            final int[] staticService = new AppPreferences(getActivity()).getConfig().getStaticService();
            if (staticService[0] == 1 && taxi.getNameE().contentEquals("tap33")) {
                if (new Tap30Warehouse(getActivity()).getToken() == null) {
                    final SollafenLoginDialog tap30AccountDialog = new SollafenLoginDialog(getActivity());
                    // The trip is created only after the dialog reports back, so the login it
                    // stores is in place before the booking screen starts.
                    tap30AccountDialog.setOnFinishListener(new OnFinishResult() {
                        @Override
                        public void onDialogResult(Boolean result) {
                            createTap30Trip(taxi);
                        }
                    });
                    tap30AccountDialog.show();
                } else {
                    createTap30Trip(taxi);
                }
            } else if (staticService[1] == 1 && taxi.getNameE().contentEquals("snapp")) {
                // A null stored login response means the user has not signed in, so the login
                // dialog is shown first.
                if (new SnappWarehouse(getActivity()).getLoginResponseSnapp() == null) {
                    final SnappLoginDialog snappAccountDialog = new SnappLoginDialog(getActivity());
                    snappAccountDialog.setOnFinishListener(new OnFinishResult() {
                        @Override
                        public void onDialogResult(Boolean result) {
                            createSnapTrip(taxi);
                        }
                    });
                    snappAccountDialog.show();
                } else {
                    createSnapTrip(taxi);
                }
            } else {
                // A child service is booked under its own name
                String nameE = taxi.getNameE();
                // Example: a row with nameE "x" and nameChildE "y" is booked and looked up as "y".
                // When the child name is null or equal to nameE, the parent name is used.
                if (taxi.getNameChildE() != null && !taxi.getNameChildE().contentEquals(nameE)) {
                    nameE = taxi.getNameChildE();
                }
                // When no ServicesItem is configured for the name, nothing happens and no message
                // is shown.
                final ServicesItem servicesItem = new AppPreferences(getActivity()).getServiceItem(nameE);
                if (servicesItem != null) {
                    // A missing stored sign-in for this service name triggers the sign-in dialog.
                    // Otherwise booking goes straight to createOtherService.
                    if (new OtherServiceWarehouse(getActivity()).getServiceInfoByName(nameE) == null) {
                        final OtherServiceSignInDialog otherServiceAccountDialog = new OtherServiceSignInDialog(getActivity(), servicesItem);
                        otherServiceAccountDialog.setResultListener(new OnFinishResult() {
                            @Override
                            public void onDialogResult(Boolean result) {
                                createOtherService(taxi);
                            }
                        });
                        otherServiceAccountDialog.showDialog();
                    } else {
                        createOtherService(taxi);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Type 2 rows confirm addresses in a delivery sheet before the booking activity opens. Other
     * types open MainActivityOtherService directly with the row. Both paths use request code
     * 10003, which onActivityResult checks for an "otherService" extra.
     */
    private void createOtherService(final CheckTaxi taxi) {
        try {
            if (taxi.getType() == 2) {
                BottomSheetDialogFragment dialog;
                // Chooses between the one-address and two-address delivery forms. Both pass true
                // as the second CreateDeliveryResponse argument, unlike the false used by the
                // "snapp" and "tap33" paths.
                if (taxi.isSingleDeliveryForm()) {
                    final ConfirmAddressDeliveryOneBSD deliveryOne = ConfirmAddressDeliveryOneBSD.newInstance(new CreateDeliveryResponse(taxi, true));
                    dialog = deliveryOne;
                    deliveryOne.setOnFinishResultDialog(new OnFinishResultDialog<CreateDeliveryResponse>() {
                        @Override
                        public void onDialogResult(CreateDeliveryResponse response) {
                            deliveryOne.dismiss();
                            Intent intent = new Intent(getActivity(), MainActivityOtherService.class);
                            intent.putExtra(CreateDeliveryResponse.class.getName(), response);
                            startActivityForResult(intent, 10003);
                        }
                    });
                } else {
                    final ConfirmAddressDeliveryTwoBSD deliveryTwo = ConfirmAddressDeliveryTwoBSD.newInstance(new CreateDeliveryResponse(taxi, true));
                    dialog = deliveryTwo;
                    deliveryTwo.setOnFinishResultDialog(new OnFinishResultDialog<CreateDeliveryResponse>() {
                        @Override
                        public void onDialogResult(CreateDeliveryResponse response) {
                            deliveryTwo.dismiss();
                            Intent intent = new Intent(getActivity(), MainActivityOtherService.class);
                            intent.putExtra(CreateDeliveryResponse.class.getName(), response);
                            startActivityForResult(intent, 10003);
                        }
                    });
                }
                // Only one of the two sheets was created, and each dismisses itself before
                // launching the activity.
                dialog.show(getActivity().getSupportFragmentManager(), "");
            } else {
                Intent intent = new Intent(getActivity(), MainActivityOtherService.class);
                intent.putExtra(CheckTaxi.class.getName(), taxi);
                startActivityForResult(intent, 10003);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same flow as createTap30Trip, but it launches MainActivitySnapp with request code 10002.
     * onActivityResult expects the same value as the result code.
     */
    private void createSnapTrip(final CheckTaxi taxi) {
        try {
            if (taxi.getType() == 2) {
                final ConfirmAddressDeliveryOneBSD deliveryOne = ConfirmAddressDeliveryOneBSD.newInstance(new CreateDeliveryResponse(taxi, false));
                deliveryOne.setOnFinishResultDialog(new OnFinishResultDialog<CreateDeliveryResponse>() {
                    @Override
                    public void onDialogResult(CreateDeliveryResponse response) {
                        deliveryOne.dismiss();
                        Intent intent = new Intent(getActivity(), MainActivitySnapp.class);
                        intent.putExtra(CreateDeliveryResponse.class.getName(), response);
                        startActivityForResult(intent, 10002);
                    }
                });
                deliveryOne.show(getActivity().getSupportFragmentManager(), "");
            } else {
                Intent intent = new Intent(getActivity(), MainActivitySnapp.class);
                intent.putExtra(CheckTaxi.class.getName(), taxi);
                startActivityForResult(intent, 10002);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Type 2 rows, including the delivery clone added in getPriceTap30, go through the one-address
     * delivery sheet first. Request code 10001 must come back as result code 10001 for the
     * running-service screen to open.
     */
    private void createTap30Trip(final CheckTaxi taxi) {
        try {
            if (taxi.getType() == 2) {
                final ConfirmAddressDeliveryOneBSD deliveryOne = ConfirmAddressDeliveryOneBSD.newInstance(new CreateDeliveryResponse(taxi, false));
                deliveryOne.setOnFinishResultDialog(new OnFinishResultDialog<CreateDeliveryResponse>() {
                    @Override
                    public void onDialogResult(CreateDeliveryResponse response) {
                        deliveryOne.dismiss();
                        Intent intent = new Intent(getActivity(), MainActivityTap30.class);
                        intent.putExtra(CreateDeliveryResponse.class.getName(), response);
                        startActivityForResult(intent, 10001);
                    }
                });
                deliveryOne.show(getActivity().getSupportFragmentManager(), "");
            } else {
                Intent intent = new Intent(getActivity(), MainActivityTap30.class);
                intent.putExtra(CheckTaxi.class.getName(), taxi);
                startActivityForResult(intent, 10001);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Hands the service name to QueueServiceStarter after a booking screen reports success, as
     * "tap33" or "snapp" from onActivityResult. Failures are ignored.
     */
    private void addToQueue(final String value) {
        try {
            QueueServiceStarter.recordAndEnsureService(getActivity(), value);
        } catch (Exception ex) {
        }
    }

    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        // Reads the cached last fix. It is stored in AppPreferences, which initMap uses as the
        // starting camera center on the next launch.
        fusedLocationClient.getLastLocation()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull final Task<Location> task) {
                        if (task.isSuccessful() && null != task.getResult()) {
                            new AppPreferences(getActivity()).saveLastLatLng(task.getResult().getLatitude(), task.getResult().getLongitude());
                            onLocationChange(task.getResult());
                        }
                    }
                });
    }

    /**
     * Builds the fused client, settings client, callback and request once. startLocationUpdates,
     * stopLocationUpdates and the provider-change receiver all depend on these fields being set
     * first.
     */
    private void initLocation() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        settingsClient = LocationServices.getSettingsClient(getActivity());

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(final LocationResult locationResult) {
                super.onLocationResult(locationResult);
                userLocation = locationResult.getLastLocation();


                // Auto-flow trigger: a fix arrives, no first point exists, and a positive
                // destination was passed in. onLocationChange tests the same condition next; the
                // dialog's own guard stops a second copy from being built.
                if (userLocation != null && mCurrLocationMarker1 == null && latLngDest != null && latLngDest.getLatitude() > 0 && latLngDest.getLongitude() > 0) {
                    showDialogForSearching();
                }

                // A single fix is enough, stop listening after it
                fusedLocationClient.removeLocationUpdates(locationCallback);
                // Saves the fix as the camera start for the next initMap, even when the user never
                // places a point.
                new AppPreferences(getActivity()).saveLastLatLng(userLocation.getLatitude(), userLocation.getLongitude());

                onLocationChange(locationResult.getLastLocation());
            }
        };

        // The 10 s interval and 2 s fastest interval apply only until the first result arrives,
        // because the callback removes itself after that.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings request carries the same high-accuracy requirement, so
        // checkLocationSettings can ask the user to enable what this request needs.
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    /**
     * Converts the saved coordinate from the Google Maps LatLng type to the map SDK's type. It
     * centres and zooms with duration 0, so the first frame already shows the saved area.
     */
    private void initMap() {
        final AppPreferences configLoader = new AppPreferences(getActivity());
        final com.google.android.gms.maps.model.LatLng center = configLoader.getLastLatLng();
        final LatLng mapCenter = new LatLng(center.latitude, center.longitude);
        gMap.moveCamera(mapCenter, 0);
        gMap.setZoom(14, 0);
    }

    /**
     * Must run before any marker or camera call, since it assigns gMap.
     */
    private void initLayoutReferences() {
        initViews();
        initMap();
    }

    private void initViews() {
        gMap = view.findViewById(R.id.mapView);
    }

    /**
     * Loads the services available at the first point. On success it builds a fresh adapter on the
     * UI thread. On either error it shows a toast and leaves the screen through onBackPressed.
     */
    private void getServiceByLatLng(final LatLng latLng) {
        try {
            final com.google.android.gms.maps.model.LatLng gmsLatLng = new com.google.android.gms.maps.model.LatLng(latLng.getLatitude(), latLng.getLongitude());
            // The coordinate is converted to the Google Maps LatLng type that TaxiApiClient takes.
            servicesTaxiController.fetchTaxiList(gmsLatLng, new BaseResponseNetwork<CheckTaxiResponse>() {
                @Override
                public void onSuccess(final CheckTaxiResponse response) {
                    // Results arrive off the UI thread and may come after the fragment has
                    // detached. The null check skips the update rather than touching a missing
                    // activity.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The new adapter is not shown here; showTaxiBar attaches it to
                                // the RecyclerView only when the last point is placed and prices
                                // are requested.
                                taxiListServiceAdapter = new TaxiListServiceAdapter(getActivity(), response.getTaxiList());
                                taxiListServiceAdapter.setFilterByCar();


                                // Wires the three row actions: direct booking, locked rows and
                                // normal rows, as handled by the listeners defined above.
                                taxiListServiceAdapter.setTaxiStatusSelectItemRequestDirectListener(taxiServiceSelectItemRequestDirectListener);
                                taxiListServiceAdapter.setTaxiStatusLockSelectItemListener(taxiServiceSelectItemLock);
                                taxiListServiceAdapter.setTaxiStatusSelectItemListener(taxiServiceSelectItemListener);
                                // Stored for later booking, where taxiServiceSelectItemListener
                                // and bookingTaxi pass it on.
                                adsResponse = response.getAdsResponse();
                            }
                        });
                }


                @Override
                public void onError(final String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(getActivity(), getString(R.string.a_user2));
                                // Leaving the screen is the only recovery: without a service list,
                                // the second point cannot be placed because setupToolsInfo
                                // requires a non-empty adapter.
                                getActivity().onBackPressed();
                            }
                        });

                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(getActivity(), getString(R.string.a_user3));
                                getActivity().onBackPressed();
                            }
                        });

                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onStart() {
                }

            });
        } catch (Exception ex) {
        }

    }

    /**
     * Held so that a picked favourite can close the sheet from onSelectItem.
     */
    private AddFavoritePlaceSheet dialogFragment;
    private SelectItemListener<BaseFavoritePlace> onSelectItem = new SelectItemListener<BaseFavoritePlace>() {
        @Override
        public void onSelectItem(BaseFavoritePlace item, int position) {

            // Favourite coordinates are stored as strings. An unparsable value throws
            // NumberFormatException here, before the camera moves.
            final LatLng newLocation = new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()));
            gMap.moveCamera(newLocation, 0.25f);
            if (dialogFragment != null)
                dialogFragment.dismiss();
        }

        // Adding a favourite only broadcasts a sync request; the map is left unchanged.
        @Override
        public void onAddItem(BaseFavoritePlace item, int position) {
            BroadcastSender.sendSyncFavorite(getActivity());
        }
    };

    /**
     * The favourite sheet opens at the current camera target, for signed-in users only. Without a
     * profile the button opens SignUpActivity instead.
     */
    @SuppressLint("RestrictedApi")
    private void setupFavorite() {
        final FloatingActionButton btnFavorite = view.findViewById(R.id.btnFavoritRide);
        btnFavorite.setVisibility(View.VISIBLE);
        btnFavorite.setOnClickListener(v -> {
            try {

                UserProfileStore profileRepository = new UserProfileStore(getActivity());
                if (null != profileRepository.getProfile()) {
                    dialogFragment = AddFavoritePlaceSheet.newInstance(new com.google.android.gms.maps.model.LatLng(gMap.getCameraTargetPosition().getLatitude(), gMap.getCameraTargetPosition().getLongitude()));
                    dialogFragment.setListener(onSelectItem);
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "");
                } else {
                    startActivity(new Intent(getActivity(), SignUpActivity.class));
                }
            } catch (Exception ex) {
            }
        });
    }

    /**
     * The my-location button starts a settings check and one location fix. The callback then
     * recentres the map and draws the user marker.
     */
    private void setupMyLocation() {
        final FloatingActionButton btnMyLocation = view.findViewById(R.id.btnMyLocation);
        btnMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    startLocationUpdates();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Called from ini before any adapter exists and again from showTaxiBar. The listeners
     * dereference taxiListServiceAdapter when a radio button changes, so they act on whichever
     * list is current.
     */
    private void setupFilter2() {
        RadioGroup rdoListSort = view.findViewById(R.id.rdoListSort);
        RadioGroup rdoListFilter = view.findViewById(R.id.rdoListFilter);

        // The tariff button sorts by price; any other checked id, including -1 when the group is
        // cleared, sorts by time.
        rdoListSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdoListSort_tarif) {
                    taxiListServiceAdapter.sortByPrice();
                } else {
                    taxiListServiceAdapter.sortByTime();
                }
            }
        });

        // The car button filters to cars; any other id switches to the delivery filter.
        rdoListFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdoListFilter_car) {
                    taxiListServiceAdapter.setFilterByCar();
                } else {
                    taxiListServiceAdapter.setFilterByDeliveryMan();
                }
            }
        });

    }

    /**
     * Requests a price for every row in the current adapter. "snapp" and "tap33" rows go to their
     * own APIs; every other row goes through TaxiApiClient.fetchPrice with the placed points.
     */
    private void getPrice() {
        try {
            // Pricing is the end of the automatic flow, so the waiting dialog is closed here.
            hideDialogForSearching();

            final AppPreferences configLoader = new AppPreferences(getActivity());
            final ConfigPriceResponse configPrice = configLoader.getConfig().getConfigPriceResponse();

            // getItemsAll is used rather than the filtered view, so rows hidden by the car or
            // delivery filter are priced too.
            for (final CheckTaxi ch : taxiListServiceAdapter.getItemsAll()) {
                // A failure for one row, for example a missing point, is caught per row so the
                // other rows are still priced.
                try {
                    if (ch.getNameE().contains("snapp")) {
                        getPriceSnapp(ch);
                    } else if (ch.getNameE().contains("tap33")) {
                        getPriceTap30(ch);
                    } else {
                        // The third point is optional and passed as null when absent. The first
                        // and second points are required.
                        com.google.android.gms.maps.model.LatLng latLng3 = mCurrLocationMarker3 == null ? null : new com.google.android.gms.maps.model.LatLng(mCurrLocationMarker3.getLatLng().getLatitude(), mCurrLocationMarker3.getLatLng().getLongitude());

                        com.google.android.gms.maps.model.LatLng latLng2 = new com.google.android.gms.maps.model.LatLng(mCurrLocationMarker2.getLatLng().getLatitude(), mCurrLocationMarker2.getLatLng().getLongitude());
                        com.google.android.gms.maps.model.LatLng latLng1 = new com.google.android.gms.maps.model.LatLng(mCurrLocationMarker1.getLatLng().getLatitude(), mCurrLocationMarker1.getLatLng().getLongitude());

                        servicesTaxiController.fetchPrice(ch.getNameE(), ch.getNameF(), latLng1, latLng2, latLng3, new BaseResponseNetwork<PriceResponse>() {
                            @Override
                            public void onSuccess(final PriceResponse response) {
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Only a price string longer than one character
                                                // counts. For example, "12000" updates the row,
                                                // while "0", "" or null is shown as "-".
                                                if (response != null && response.getPrice() != null && response.getPrice().length() > 1) {
                                                    taxiListServiceAdapter.update(ch.getNameE(), response);
                                                } else {
                                                    taxiListServiceAdapter.updatePrice(ch.getNameE(), "-");
                                                }
                                            } catch (Exception ex) {
                                            }
                                        }
                                    });
                            }

                            @Override
                            public void onError(final String message) {
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            taxiListServiceAdapter.updatePrice(ch.getNameE(), "-");
                                        }
                                    });
                            }

                            // A connection failure leaves the row as resetPrice left it, with no
                            // "-" written.
                            @Override
                            public void onErrorInternetConnection() {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onStart() {
                            }
                        });
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Package-private rather than private, so other classes in this package can call it. It sends
     * the placed route to SnappApiClient with a token chosen below, and PriceCallback receives the
     * result with this fragment and the row.
     */
    final void getPriceSnapp(final CheckTaxi taxi) {
        try {
            final AppPreferences confLoader = new AppPreferences(getActivity());
            final ConfigPriceResponse configPrice = confLoader.getConfig().getConfigPriceResponse();

            String token = "";
            String mobile = "UnKnow";
            boolean hasValidToken = false;

            // Reading the stored login can fail at any step, for example when no login is stored.
            // The catch leaves hasValidToken false, which switches to the encoded fallback below.
            try {
                final SnappWarehouse snappWarehouse = new SnappWarehouse(getActivity());
                final LoginResponseSnapp key = snappWarehouse.getLoginResponseSnapp();
                token = key.getAccess_token();

                if (key.getMobile() != null && key.getMobile().length() > 0) {
                    mobile = key.getMobile();
                } else if (null != key.getEmail() && key.getEmail().length() > 0) {
                    mobile = key.getEmail();
                } else {
                    mobile = key.getAccess_token();
                }

                // The stored token is used only when the price config has a "snapp" entry with
                // hasPrice 1 and the token is non-empty.
                if (configPrice.getSnapp() != null && configPrice.getSnapp().getHasPrice() == 1 && null != token && token.length() > 0) {
                    hasValidToken = true;
                }

            } catch (Exception ignored) {
            }

            // Otherwise the value sent is StringEncoder.encode of the row's map, so a price
            // request is still made without a login.
            if (!hasValidToken) {
                token = StringEncoder.encode(taxi.getMap());
            }


            com.google.android.gms.maps.model.LatLng latLng3 = mCurrLocationMarker3 == null ? null : new com.google.android.gms.maps.model.LatLng(mCurrLocationMarker3.getLatLng().getLatitude(), mCurrLocationMarker3.getLatLng().getLongitude());

            com.google.android.gms.maps.model.LatLng latLng2 = new com.google.android.gms.maps.model.LatLng(mCurrLocationMarker2.getLatLng().getLatitude(), mCurrLocationMarker2.getLatLng().getLongitude());
            com.google.android.gms.maps.model.LatLng latLng1 = new com.google.android.gms.maps.model.LatLng(mCurrLocationMarker1.getLatLng().getLatitude(), mCurrLocationMarker1.getLatLng().getLongitude());

            final SnappApiClient snappServiceApi = new SnappApiClient(getActivity());

            snappServiceApi.requestNewPrice(token, latLng1, latLng2, latLng3, new PriceCallback(this, taxi));


        } catch (Exception ex) {
        }
    }

    /**
     * Asks snapp for a new token. The result goes to LoginCallback along with the same taxi
     * item.
     */
    final void createReTokenSnapp(final CheckTaxi taxi) {
        try {
            new SnappApiClient(getActivity()).refreshToken(new LoginCallback(this, taxi));
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the login dialog again and, whatever the dialog reports, retries the price for the
     * same row. It is package-private so other classes in this package can call it.
     */
    final void repairSnapp(final CheckTaxi taxi) {
        final SnappLoginDialog snappAccountDialog = new SnappLoginDialog(getActivity());
        snappAccountDialog.setOnFinishListener(new OnFinishResult() {
            @Override
            public void onDialogResult(Boolean result) {
                getPriceSnapp(taxi);
            }
        });
        snappAccountDialog.show();
    }

    /**
     * Same token choice as getPriceSnapp, using Tap30Warehouse and the tap33 config entry. The
     * response may hold several prices, which this method expands into extra rows.
     */
    private void getPriceTap30(final CheckTaxi taxi) {
        try {
            final AppPreferences confLoader = new AppPreferences(getActivity());
            final ConfigPriceResponse configPrice = confLoader.getConfig().getConfigPriceResponse();

            String token = "";
            String mobile = "UnKnow";
            boolean forTap30Delivery = true;
            boolean hasValidToken = false;

            try {
                final Tap30Warehouse tap30Warehouse = new Tap30Warehouse(getActivity());
                final SollafenConfirmData key = tap30Warehouse.getConfirmData();
                token = key.getToken();
                mobile = key.getUser().getProfile().getPhoneNumber();

                // A stored token counts only with hasPrice 1 in the tap33 config entry. If reading
                // the confirm data throws before this line, hasValidToken keeps its false default.
                if (configPrice.getTap33() != null && configPrice.getTap33().getHasPrice() == 1 && null != token && token.length() > 0) {
                    hasValidToken = true;
                } else
                    hasValidToken = false;

            } catch (final Exception ignored) {
            }

            // forTap30Delivery is turned off only when the stored token is used; with the encoded
            // fallback it stays true.
            if (!hasValidToken) {
                token = StringEncoder.encode(taxi.getMap());
            } else forTap30Delivery = false;

            com.google.android.gms.maps.model.LatLng latLng3 = mCurrLocationMarker3 == null ? null : new com.google.android.gms.maps.model.LatLng(mCurrLocationMarker3.getLatLng().getLatitude(), mCurrLocationMarker3.getLatLng().getLongitude());

            com.google.android.gms.maps.model.LatLng latLng2 = new com.google.android.gms.maps.model.LatLng(mCurrLocationMarker2.getLatLng().getLatitude(), mCurrLocationMarker2.getLatLng().getLongitude());
            com.google.android.gms.maps.model.LatLng latLng1 = new com.google.android.gms.maps.model.LatLng(mCurrLocationMarker1.getLatLng().getLatitude(), mCurrLocationMarker1.getLatLng().getLongitude());

            final PassengerApi tap30ServiceApi = new PassengerApi(getActivity());
            // Results are applied on the UI thread. Any exception while updating is caught, so a
            // malformed response at worst leaves "-" in the row.
            tap30ServiceApi.previewPrice(token, latLng1, latLng2, latLng3, new BaseResponseNetwork<ArrayList<PriceResponse>>() {
                @Override
                public void onSuccess(final ArrayList<PriceResponse> prices) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Several prices mean extra delivery variants of the same service
                                    if (prices != null && prices.size() >= 2) {

                                        // Clones keep the original nameE, so the adapter's update
                                        // is also given the type to tell the three rows apart: the
                                        // original type, 2 for taxi2 and 4 for taxiDelivery.
                                        final CheckTaxi taxi2 = taxi.clone();
                                        final CheckTaxi taxiDelivery = taxi.clone();

                                        taxi2.setType(2);
                                        taxiDelivery.setType(4);

                                        taxi2.setNameF(getString(R.string.taxi_tap30_delivery));

                                        taxiListServiceAdapter.addItem(taxi2);
                                        taxiListServiceAdapter.addItem(taxiDelivery);

                                        // Prices map by position: entry 0 to the original row, 1
                                        // to the type 2 clone and 2 to the type 4 clone.
                                        taxiListServiceAdapter.update(taxi.getNameE(), prices.get(0), taxi.getType());
                                        taxiListServiceAdapter.update(taxi2.getNameE(), prices.get(1), taxi2.getType());
                                        taxiListServiceAdapter.update(taxiDelivery.getNameE(), prices.get(2), taxiDelivery.getType());
                                    } else {
                                        taxiListServiceAdapter.update(taxi.getNameE(), prices.get(0), taxi.getType());
                                    }
                                } catch (Exception ex) {
                                    // Any exception in the block above falls back to pricing the
                                    // original row from entry 0. If that also fails, for example
                                    // because the list is empty or null, the row shows "-".
                                    try {
                                        taxiListServiceAdapter.update(taxi.getNameE(), prices.get(0), taxi.getType());
                                    } catch (Exception exx) {
                                        taxiListServiceAdapter.updatePrice(taxi.getNameE(), "-");
                                    }
                                }
                            }
                        });
                }

                // An API error marks the row "-"; a connection failure below leaves it unchanged.
                @Override
                public void onError(final String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                taxiListServiceAdapter.updatePrice(taxi.getNameE(), "-");
                            }
                        });

                }

                @Override
                public void onErrorInternetConnection() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onStart() {
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Offsets the camera by 0.0030 degrees in both latitude and longitude. For example, (35.7000,
     * 51.4000) becomes (35.7030, 51.4030), roughly 330 m north plus a latitude-dependent distance
     * east, animated over 0.25 s.
     */
    private void moveCameraNewPos(final LatLng latLng) {
        try {
            final LatLng newLatLng = new LatLng(latLng.getLatitude() + 0.0030, latLng.getLongitude() + 0.0030);
            gMap.moveCamera(newLatLng, .25f);
        } catch (Exception ex) {
        }
    }

    /**
     * Opens SelectPlaceDialog seeded with the camera target and an empty name. A selected place
     * only moves the camera through moveCameraNewPos; it does not place a point.
     */
    private void allowAddress() {
        final Place place = new Place();
        place.setLat(String.valueOf(gMap.getCameraTargetPosition().getLatitude()));
        place.setLng(String.valueOf(gMap.getCameraTargetPosition().getLongitude()));
        place.setName("");

        // Uses requireActivity, so a detached fragment throws here; allowSearchBar catches that.
        final SelectPlaceDialog confirmAddressBottomSheetDialogFragment = SelectPlaceDialog.newInstance(place);
        confirmAddressBottomSheetDialogFragment.setConfig(new SelectItemBase<BaseFavoritePlace>() {
            @Override
            public void onSelect(final BaseFavoritePlace item, final int position) {
                final double lat = Double.parseDouble(item.getLat());
                final double lng = Double.parseDouble(item.getLng());

                moveCameraNewPos(new LatLng(lat, lng));
            }
        });
        confirmAddressBottomSheetDialogFragment.show(requireActivity().getSupportFragmentManager(), "");
    }

    /**
     * The auto-config icon and the search bar are toggled in opposite directions by the same flag.
     * The cast throws unless the host is MainActivityTaxi360MapIr, and the catch then skips both.
     */
    private void allowAutoConfigToolbar(final boolean b) {
        try {
            final MainActivityTaxi360MapIr activity = (MainActivityTaxi360MapIr) getActivity();
            activity.enableAutoConfig(b, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final AutoConfigLauncher autoConfigLauncher = new AutoConfigLauncher(getActivity());
                    autoConfigLauncher.open(true);
                }
            });

            activity.enableSearchBar(!b, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    allowSearchBar();
                }
            });

        } catch (Exception ex) {
        }
    }

    /**
     * Undoes one step per call, starting from the most recent point. With no points left it
     * finishes the host activity.
     */
    public void allowBackPressed() {
        try {

            if (mCurrLocationMarker3 != null) {
                resetTwoPlace();
            } else if (mCurrLocationMarker2 != null) {
                resetToPlace();
            } else if (mCurrLocationMarker1 != null) {
                resetFromPlace();
            } else
                getActivity().finish();
        } catch (Exception ex) {
        }
    }

    /**
     * Reached from back handling when only the first point exists. It removes that point, cancels
     * any pending TaxiApiClient call so a late service list does not arrive, and returns the
     * buttons and pin to the first step.
     */
    private void resetFromPlace() {
        try {
            showButtonShowTrip();
            if (mCurrLocationMarker1 != null) {
                gMap.moveCamera(mCurrLocationMarker1.getLatLng(), .25f);
                gMap.setZoom(15, .25f);
                gMap.removeMarker(mCurrLocationMarker1);
                // Cancelling before the field is cleared means a list load still in flight for
                // this point is dropped.
                servicesTaxiController.cancelActiveCall();
                mCurrLocationMarker1 = null;
            }


            if (mCurrLocationMarker2 != null) {
                gMap.moveCamera(mCurrLocationMarker2.getLatLng(), .25f);
                gMap.setZoom(15, .25f);
                gMap.removeMarker(mCurrLocationMarker2);
                mCurrLocationMarker2 = null;
            }

            // The first-step layout: routing hidden, search button showing its initial text.
            btnAddRouting.setVisibility(View.GONE);
            btnSearchTaxi.setText(R.string.search_taxi);
            btnSearchTaxi.setVisibility(View.VISIBLE);

            changeMarker(View.VISIBLE, R.string.get_departure);
        } catch (Exception ex) {
        }
    }

    /**
     * Removes the second point. It hides and resets the list, shows the routing button again, and
     * relabels the pin for the destination step.
     */
    private void resetToPlace() {
        hideTaxiBar();
        taxiListServiceAdapter.resetFilter();
        btnSearchTaxi.setText(R.string.btn_show_taxi);


        if (mCurrLocationMarker2 != null) {
            gMap.moveCamera(mCurrLocationMarker2.getLatLng(), .25f);
            gMap.setZoom(15, .25f);
            gMap.removeMarker(mCurrLocationMarker2);
            mCurrLocationMarker2 = null;
        }

        btnAddRouting.setVisibility(View.VISIBLE);
        btnSearchTaxi.setVisibility(View.VISIBLE);


        changeMarker(View.VISIBLE, R.string.get_destination);
    }

    /**
     * Removes only the third point and returns to the step where the search button adds it, with
     * routing hidden as it was.
     */
    private void resetTwoPlace() {
        hideTaxiBar();
        taxiListServiceAdapter.resetFilter();
        btnSearchTaxi.setText(R.string.btn_show_taxi2);

        if (mCurrLocationMarker3 != null) {
            gMap.moveCamera(mCurrLocationMarker3.getLatLng(), .25f);
            gMap.setZoom(15, .25f);
            gMap.removeMarker(mCurrLocationMarker3);
            mCurrLocationMarker3 = null;
        }

        btnAddRouting.setVisibility(View.GONE);
        btnSearchTaxi.setVisibility(View.VISIBLE);

        changeMarker(View.VISIBLE, R.string.get_routing);
    }

    /**
     * Public entry point for the search action. Failures while opening the place dialog are
     * swallowed.
     */
    public void allowSearchBar() {
        try {
            allowAddress();
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a labelled marker with fade and spring animations and adds it to the map. It returns
     * null on any failure, in which case the caller's point field stays null and the step does not
     * advance.
     */
    private Marker addMarker(final String name, final Boolean mapMarker, LatLng latLng) {
        try {
            // When set, the previous marker in markerLayer is removed before a new one is drawn.
            if (markerLayer != null)
                gMap.removeMarker(markerLayer);

            AnimationStyleBuilder markerStyleCreator = new AnimationStyleBuilder();
            markerStyleCreator.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
            markerStyleCreator.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
            markerStyleCreator.setPhaseInDuration(.5f);
            markerStyleCreator.setPhaseOutDuration(.5f);
            animationStyle = markerStyleCreator.buildStyle();

            MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();



            // mapMarker true selects ic_taxi_access; every call in this class passes true.
            int icon = R.drawable.ic_taxi_current;
            if (mapMarker)
                icon = R.drawable.ic_taxi_access;

            markerStyleBuilder.setSize(30);
            markerStyleBuilder.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(new MarkerBitmapFactory(getActivity()).create(R.layout.default_marker, icon, name)));
            markerStyleBuilder.setAnimationStyle(animationStyle);

            final MarkerStyle myMarkerStyle = markerStyleBuilder.buildStyle();

            final Marker marker = new Marker(latLng, myMarkerStyle);
            gMap.addMarker(marker);
            return marker;
        } catch (Exception e) {
        }
        // Reached only when an exception was caught above.
        return null;
    }

    /**
     * Builds a JSON record of service type, price, mobile and two or three points and sends it
     * through ReportSender.sendLog. lat3 and lng3 are included only when p3 is non-null.
     */
    private void sendData(final String serviceName, final String mobile, final String servicePrice, final com.google.android.gms.maps.model.LatLng p1, final com.google.android.gms.maps.model.LatLng p2, final com.google.android.gms.maps.model.LatLng p3) {
        try {
            final JSONObject sp = new JSONObject();
            sp.put("serviceType", serviceName);
            sp.put("price", servicePrice);
            sp.put("mobile", mobile);

            sp.put("lat1", p1.latitude);
            sp.put("lng1", p1.longitude);

            sp.put("lat2", p2.latitude);
            sp.put("lng2", p2.longitude);

            if (p3 != null) {
                sp.put("lat3", p3.latitude);
                sp.put("lng3", p3.longitude);
            }

            ReportSender.sendLog(getActivity(), sp.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * Used for non-reserve rows: the app hands the user over instead of booking itself.
     */
    private void requestTaxi(final CheckTaxi item) {
        try {
            // A non-empty URL takes priority and opens in a custom tab; the package name is used
            // only when the URL is null or empty.
            if (item.getUrl() != null && item.getUrl().length() > 0) {
                final BrowserLauncher urlOpener = new BrowserLauncher(getActivity());
                urlOpener.openInCustomTab(item.getUrl());
            } else {

                // Open the service's app, or its store page when it is not installed
                String appPackageName = item.getPackageName();
                // Returns null when the app is not installed, which leads to the store-page
                // fallback below.
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(appPackageName);
                if (launchIntent != null) {
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(launchIntent);
                } else {

                    // Tries the store app's scheme first. If no activity handles it, the web store
                    // page is opened instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Opens the system app-details screen so the user can grant a permanently denied location
     * permission. The package name is given directly rather than read from the context.
     */
    private void openSettings() {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package", "ftc.com.findtaxisystem", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Reacts to location providers being switched. When the secure setting lists any enabled
     * provider, it requests one fix with the same request and callback as startLocationUpdates.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // matches treats the action as a regular expression; here it must equal the
            // provider-change action for the code to run.
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                final String providers = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                // A null or empty provider list means location is still off, so nothing is
                // requested.
                if (providers != null) {
                    if (!providers.equals("")) {
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                    }
                }
            }
        }
    };

    /**
     * Adds the toolbar search icon while the fragment is resumed and clears all icons on pause,
     * then refreshes the toolbar. Hosts without this toolbar id fail silently in the catch.
     */
    private void setupToolbarSearch(final boolean isOpen) {
        try {
            final ftc.com.findtaxisystem.view.Toolbar.Toolbar Toolbbar = getActivity().findViewById(R.id.toolbar);
            if (isOpen) {
                Toolbbar.addIcon(R.mipmap.ic_search, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        allowSearchBar();
                    }
                });
            } else
                Toolbbar.clearIcons();
            Toolbbar.refresh();
        } catch (Exception ex) {
        }
    }

    // First call picks the origin, the next one the destination and loads the prices
    private void setupToolsInfo(@Nullable Place strPlace) {

        // Every step needs the network, so nothing is placed when there is no connection.
        if (NetworkUtils.getConnectionType(getActivity()) == NetworkUtils.TYPE_NONE) {
            ToastHelper.showToast(getActivity(), getString(R.string.a_user3));
            return;
        }

        // Step one: place the first point from the given Place or the camera target, start loading
        // services for it, and move the pin to the destination prompt.
        if (mCurrLocationMarker1 == null) {
            LatLng latLng;
            String name;
            // Place coordinates are strings; Double.parseDouble throws on bad input, and this
            // method does not catch it.
            if (null != strPlace) {
                latLng = new LatLng(Double.parseDouble(strPlace.getLat()), Double.parseDouble(strPlace.getLng()));
                name = strPlace.getName();
            } else {
                latLng = gMap.getCameraTargetPosition();
                name = getString(R.string.get_departure);
            }
            // A copy of the point is added, so the marker does not share the camera target object.
            mCurrLocationMarker1 = addMarker(name, true, new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            moveCameraNewPos(latLng);
            btnSearchTaxi.setText(R.string.btn_show_taxi);
            btnAddRouting.setVisibility(View.VISIBLE);
            changeMarker(View.VISIBLE, R.string.get_destination);
            // Saves the first point as the next launch's map centre.
            new AppPreferences(getActivity()).saveLastLatLng(latLng.getLatitude(), latLng.getLongitude());
            getServiceByLatLng(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            hideButtonShowTrip();
        } else if (mCurrLocationMarker2 == null) {
            // Step two requires the service list loaded in step one. Before it arrives, or when it
            // is empty, the a_user5 toast is shown and no point is placed.
            if (taxiListServiceAdapter != null && taxiListServiceAdapter.getItemsAll().size() != 0) {
                LatLng latLng;
                String name;
                // A positive destination from newInstance wins over the camera target, and its
                // marker gets an empty label.
                if (null != latLngDest && latLngDest.getLatitude() > 0 && latLngDest.getLongitude() > 0) {
                    latLng = latLngDest;
                    name = "";
                } else {
                    latLng = gMap.getCameraTargetPosition();
                    name = getString(R.string.get_destination);
                }
                mCurrLocationMarker2 = addMarker(name, true, latLng);
                // Cleared so the passed-in destination is used only once; later placements use the
                // camera.
                latLngDest = null;
                btnSearchTaxi.setVisibility(View.INVISIBLE);
                btnAddRouting.setVisibility(View.INVISIBLE);
                imgCenterMarker.setVisibility(View.GONE);
                // Prices are cleared before getPrice so rows show their pending state until each
                // response arrives.
                taxiListServiceAdapter.resetPrice();

                getPrice();
                showTaxiBar();
            } else {
                ToastHelper.showToast(getActivity(), getString(R.string.a_user5));
            }
        }
    }

    // Like setupToolsInfo, but also allows a second destination
    private void setupToolsInfoExtraAddress(@Nullable Place strPlace) {
        // Extended flow with three steps: first point, second point with no pricing, then a third
        // point that triggers pricing over all three.
        if (NetworkUtils.getConnectionType(getActivity()) != NetworkUtils.TYPE_NONE) {
            if (mCurrLocationMarker1 == null) {
                LatLng latLng;
                String name;
                if (null != strPlace) {
                    latLng = new LatLng(Double.parseDouble(strPlace.getLat()), Double.parseDouble(strPlace.getLng()));
                    name = strPlace.getName();
                } else {
                    latLng = gMap.getCameraTargetPosition();
                    name = getString(R.string.get_departure);
                }
                // Unlike setupToolsInfo, the camera target is used as the marker position itself
                // rather than copied.
                mCurrLocationMarker1 = addMarker(name, true, latLng);
                moveCameraNewPos(latLng);
                btnSearchTaxi.setText(R.string.btn_show_taxi);
                btnAddRouting.setVisibility(View.VISIBLE);
                changeMarker(View.VISIBLE, R.string.get_destination);
                new AppPreferences(getActivity()).saveLastLatLng(latLng.getLatitude(), latLng.getLongitude());
                getServiceByLatLng(latLng);
                hideButtonShowTrip();
            } else if (mCurrLocationMarker2 == null) {
                // Second step: place the second point and prepare for the third. No prices are
                // requested yet, so the service list is not required here.
                if (NetworkUtils.getConnectionType(getActivity()) != NetworkUtils.TYPE_NONE) {
                    LatLng latLng;
                    String name;
                    if (null != strPlace) {
                        latLng = new LatLng(Double.parseDouble(strPlace.getLat()), Double.parseDouble(strPlace.getLng()));
                        name = strPlace.getName();
                    } else {
                        latLng = gMap.getCameraTargetPosition();
                        name = String.format("%s", getString(R.string.get_destination));
                    }
                    mCurrLocationMarker2 = addMarker(name, true, latLng);
                    moveCameraNewPos(latLng);
                    btnSearchTaxi.setText(R.string.btn_show_taxi2);
                    btnAddRouting.setVisibility(View.VISIBLE);
                    changeMarker(View.VISIBLE, R.string.get_routing);
                    // The routing button ends hidden after this step, since the search button
                    // places the third point.
                    btnAddRouting.setVisibility(View.GONE);
                } else {
                    ToastHelper.showToast(getActivity(), getString(R.string.a_user3));
                }
            } else if (mCurrLocationMarker3 == null) {
                // Third step: like step two of setupToolsInfo, it needs a non-empty service list,
                // then prices every row for all three points and shows the list.
                if (taxiListServiceAdapter != null && taxiListServiceAdapter.getItemsAll().size() != 0) {

                    LatLng latLng;
                    String name;
                    if (null != strPlace) {
                        latLng = new LatLng(Double.parseDouble(strPlace.getLat()), Double.parseDouble(strPlace.getLng()));
                        name = strPlace.getName();
                    } else {
                        latLng = gMap.getCameraTargetPosition();
                        name = String.format("%s", "مقصد2");
                    }
                    // latLngDest is cleared here as well, so the passed-in destination cannot be
                    // reused after a three-point route.
                    mCurrLocationMarker3 = addMarker(name, true, latLng);
                    latLngDest = null;
                    btnSearchTaxi.setVisibility(View.INVISIBLE);
                    imgCenterMarker.setVisibility(View.GONE);
                    taxiListServiceAdapter.resetPrice();
                    getPrice();
                    showTaxiBar();
                } else {
                    ToastHelper.showToast(getActivity(), getString(R.string.a_user5));
                }
            }
        } else {
            ToastHelper.showToast(getActivity(), getString(R.string.a_user3));

        }
    }

    /**
     * Handles results from the auto-config screen, place picking, location settings and the three
     * booking screens. Successful bookings replace this fragment with FragmentRunningServiceMapIr
     * inside R.id.drawer_layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // RESULT_OK after auto-config reloads the current list, so locked rows can unlock.
            if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
                taxiListServiceAdapter.refresh();
            } else if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == 200) {
                // Result 200 carries a Place, which only recentres the camera.
                final Place place = (Place) data.getExtras().getSerializable(Place.class.getName());
                final double lat = Double.parseDouble(place.getLat());
                final double lng = Double.parseDouble(place.getLng());

                moveCameraNewPos(new LatLng(lat, lng));
            } else if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == 0) {
                // Result 0 sets the destination to (0,0), which fails every greater-than-zero
                // check and so turns off the automatic flow.
                latLngDest = new LatLng(0, 0);
            } else if (requestCode == 10001 && resultCode == 10001) {
                // Booking screens signal success by returning their own request code as the result
                // code: 10001 for "tap33" and 10002 for "snapp".
                new AlertPlayer(getActivity()).vibrate();
                addToQueue("tap33");
                FragmentTransactions.replaceFragment(getActivity().getSupportFragmentManager(), FragmentRunningServiceMapIr.newInstance(resultCode), R.id.drawer_layout);
            } else if (requestCode == 10002 && resultCode == 10002) {
                new AlertPlayer(getActivity()).vibrate();
                addToQueue("snapp");
                FragmentTransactions.replaceFragment(getActivity().getSupportFragmentManager(), FragmentRunningServiceMapIr.newInstance(resultCode), R.id.drawer_layout);
            } else if (requestCode == 10003 && null != data && data.hasExtra("otherService")) {
                // Other services signal success through the "otherService" extra rather than a
                // result code. Its value and otherServicePersian are passed on to the
                // running-service screen.
                new AlertPlayer(getActivity()).vibrate();
                String otherService = data.getExtras().getString("otherService");
                String otherServicePersian = data.getExtras().getString("otherServicePersian");

                FragmentTransactions.replaceFragment(getActivity().getSupportFragmentManager(), FragmentRunningServiceMapIr.newInstance(otherService, otherServicePersian), R.id.drawer_layout);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Request code compared in onActivityResult for place and location-settings results.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 2000;

    /**
     * Draws the user marker, recentres at zoom 15 over 0.25 s and may start the automatic flow. A
     * null location throws on the first read and is swallowed.
     */
    private void onLocationChange(final Location location) {
        try {
            userLocation = location;

            // The same coordinate is built twice, once for the marker and once for the camera.
            final LatLng latLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            addUserMarker(latLng);
            gMap.moveCamera(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()), 0.25f);
            gMap.setZoom(15, 0.25f);

            // Automatic flow: with a positive destination and no first point, it places the first
            // point at the freshly centred camera and shows the waiting dialog. The second step
            // waits for the service list and another trigger.
            if (location != null && mCurrLocationMarker1 == null && latLngDest != null && latLngDest.getLatitude() > 0 && latLngDest.getLongitude() > 0) {
                showDialogForSearching();
                setupToolsInfo(null);
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Checks that device settings satisfy the high-accuracy request before requesting updates. The
     * request is made only after a successful check.
     */
    private void startLocationUpdates() {
        final Task<LocationSettingsResponse> locationSettingsResponseTask = settingsClient.checkLocationSettings(locationSettingsRequest);

        // The callback removes itself after its first result, so this yields one fix rather than a
        // stream.
        locationSettingsResponseTask.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(final LocationSettingsResponse locationSettingsResponse) {
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
        });

        // Only RESOLUTION_REQUIRED is handled, by showing the system dialog under REQUEST_CODE;
        // every other failure status is ignored.
        locationSettingsResponseTask.addOnFailureListener(getActivity(), new OnFailureListener() {
            @Override
            public void onFailure(@NonNull final Exception e) {
                // Settings-check failures are expected to be ApiException; another exception type
                // would throw ClassCastException in this listener.
                final int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            final ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(getActivity(), REQUEST_CODE);
                        } catch (IntentSender.SendIntentException sendEx) {
                        }
                }
            }
        });
    }

    /**
     * Safe to call before initLocation has run only because the catch absorbs the null client; the
     * completion listener does nothing.
     */
    private void stopLocationUpdates() {
        try {
            fusedLocationClient.removeLocationUpdates(locationCallback)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull final Task<Void> task) {

                        }
                    });
        } catch (Exception ex) {

        }
    }

    /**
     * Asks for fine location with Dexter. Granting reads only the cached last fix. A permanent
     * denial opens the app settings screen, and a rationale request simply continues the prompt.
     */
    private void startReceivingLocationUpdates() {
        Dexter.withContext(getActivity())
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(final PermissionGrantedResponse response) {
                        // Only the cached fix is read here. When it is null, the map stays at the
                        // saved centre until the user presses my-location or a provider is
                        // switched on.
                        getLastLocation();
                    }

                    @Override
                    public void onPermissionDenied(final PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(final PermissionRequest permission, final PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * Non-cancellable waiting dialog for the automatic flow. Its only exit, besides getPrice
     * closing it, is the back button, which closes it and finishes the host activity.
     */
    private void showDialogForSearching() {
        // Guard against building a second dialog, since both the location callback and
        // onLocationChange call this method for the same fix.
        if (alertDialog != null && alertDialog.isShowing())
            return;


        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        final LayoutInflater inflater = this.getLayoutInflater();

        final View convertView = inflater.inflate(R.layout.alert_dialog_start_get_taxi, null);
        alertDialogBuilder.setView(convertView);

        alertDialog = alertDialogBuilder.create();
        // Neither back nor an outside tap closes it, so the user must wait for pricing or use the
        // back button inside the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final LottieAnimationView lottieView = convertView.findViewById(R.id.lottie_view);
        final AppCompatButton btBack = convertView.findViewById(R.id.btnBack);
        final AppCompatTextView txtMsg = convertView.findViewById(R.id.txt_message);

        txtMsg.setText(R.string.everything_is_ready);

        lottieView.setAnimation("pin_jump.json");
        lottieView.playAnimation();

        // The listener reads the alertDialog field when clicked, which at that point is the dialog
        // built here.
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alertDialog.dismiss();
                getActivity().finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Sets up the trips button. It counts as signed in when any of the three warehouses holds a
     * login, and then shows myTrips and opens page 1; otherwise it shows the requests label and
     * opens page 2.
     */
    private void setupButtonShowTrip() {
        btnShowTrip = view.findViewById(R.id.btnShowTrip);
        boolean hasSigned = false;
        // Evaluated once for the label and again on each click, so a login made after setup
        // changes the page opened but not the label.
        if ((null != new SnappWarehouse(getActivity()).getLoginResponseSnapp()) || (null != new Tap30Warehouse(getActivity()).getToken()) || new OtherServiceWarehouse(getActivity()).hasLoginOtherService())
            hasSigned = true;

        AppCompatTextView txtTrip = view.findViewById(R.id.txtTrip);
        txtTrip.setText(hasSigned ? R.string.myTrips : R.string.main_menu_taxi_requests);

        btnShowTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasSigned = false;
                if ((null != new SnappWarehouse(getActivity()).getLoginResponseSnapp()) || (null != new Tap30Warehouse(getActivity()).getToken()) || new OtherServiceWarehouse(getActivity()).hasLoginOtherService())
                    hasSigned = true;

                ((MainActivityTaxi360MapIr) getActivity()).selectPage(hasSigned ? 1 : 2);
            }
        });
    }

    /**
     * Slides the trips button up from below by its own height over 500 ms. Fill-after is off
     * because the view is already visible at its final position.
     */
    private void showButtonShowTrip() {
        btnShowTrip.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, btnShowTrip.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(false);
        btnShowTrip.startAnimation(animate);
    }

    /**
     * Slides the button up and sets it GONE when the animation ends. Without that, fill-after
     * false would make it snap back into view.
     */
    private void hideButtonShowTrip() {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -btnShowTrip.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(false);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btnShowTrip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        btnShowTrip.startAnimation(animate);
    }

    /**
     * Attaches whichever adapter is current to the list. It is called each time the list is shown,
     * because getServiceByLatLng creates a new adapter for every first point.
     */
    private void setupRecyclerView() {
        try {
            RecyclerView rv = view.findViewById(R.id.rv);
            rv.setHasFixedSize(true);

            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(llm);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(taxiListServiceAdapter);

        } catch (Exception ex) {
        }
    }

    /**
     * Attaches the adapter, shows the container and slides it up from below. setupFilter2 is
     * called again so the radio listeners are bound as the list appears.
     */
    private void showTaxiBar() {
        setupRecyclerView();
        final View container = view.findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);

        // getHeight can still be 0 if the container has not been laid out yet, in which case the
        // slide covers no distance.
        TranslateAnimation animate = new TranslateAnimation(0, 0, container.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(false);
        container.startAnimation(animate);

        setupFilter2();
    }

    /**
     * Slides the list up and out, then sets it GONE. It returns at once when the list is already
     * hidden, so back steps before pricing do not animate an invisible view.
     */
    private void hideTaxiBar() {
        final View container = view.findViewById(R.id.container);
        if (container.getVisibility() == View.GONE || container.getVisibility() == View.INVISIBLE)
            return;

        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -container.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(false);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(animate);
    }

    /**
     * Closes the waiting dialog only when it exists and is showing; a null or already dismissed
     * dialog is left alone.
     */
    private void hideDialogForSearching() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * Shows or hides the centre pin and sets its label from a string resource. For GONE the label
     * is left unchanged, since it is not visible.
     */
    private void changeMarker(final int visibility, final int iconText) {
        imgCenterMarker.setVisibility(visibility);
        if (visibility == View.GONE)
            return;

        final TextView txtView = view.findViewById(R.id.txt_marker);
        txtView.setText(iconText);
    }


    /**
     * Replaces the previous user-position marker with one using the ic_location bitmap at size 30,
     * so only one user marker is on the map at a time.
     */
    private void addUserMarker(LatLng latLng) {
        try {
            if (userMarkerLayer != null)
                gMap.removeMarker(userMarkerLayer);

            AnimationStyleBuilder markerStyleCreator = new AnimationStyleBuilder();
            markerStyleCreator.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
            markerStyleCreator.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
            markerStyleCreator.setPhaseInDuration(.5f);
            markerStyleCreator.setPhaseOutDuration(.5f);


            animationStyle = markerStyleCreator.buildStyle();

            MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
            markerStyleBuilder.setSize(30);
            // Decodes the drawable on every call; the bitmap is not cached between location
            // updates.
            markerStyleBuilder.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_location)));
            markerStyleBuilder.setAnimationStyle(animationStyle);

            final MarkerStyle myMarkerStyle = markerStyleBuilder.buildStyle();
            Marker marker = userMarkerLayer = new Marker(latLng, myMarkerStyle);
            gMap.addMarker(marker);
        } catch (Exception e) {
        }
    }


}
