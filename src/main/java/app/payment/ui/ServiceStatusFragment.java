/*
 * Shows the passenger's current ride for one of several ride services, using a map, a bottom sheet
 * and a row of service tabs. The tabs are built once: two static entries controlled by preference
 * flags ("tap33" and "snapp"), followed by one tab per logged-in other service. Choosing a tab, or
 * the startup call to selectServiceTab, leads to loadTapActiveRide, loadSnappActiveRide or
 * loadServiceStatus. Each loader hides the sheet, checks for a stored token or service record and
 * fetches the trip. On the UI thread it then either fills the shared sheet and map markers or
 * shows a MessageBar prompt, retrying or rescheduling for pending states. Fields such as
 * serviceId, isHidden, the last response of each service and the driver marker link these paths,
 * so the sheet's buttons act on the ride shown last.
 */
package app.payment.ui;

import preferences.AppPreferences;

import app.delivery.ui.RideRequestSheet;

import app.otherservice.OtherServiceTripHelper;

import app.taxi.snapp.SnappRideUtils;

import app.sollafen.SollafenTripUtils;

import app.helpers.TabLayoutHelper;
import app.helpers.ToastHelper;
import app.helpers.CameraHelper;
import app.helpers.PhoneDialer;
import app.helpers.ImageLoader;

import app.report.ReportSender;

import app.ride.api.PassengerApi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;

import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;

import otherservice.OtherServiceApi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceWarehouse;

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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host activity must be a MainActivityTaxi360, because every menu and home button casts
 * getActivity() to it to switch pages. The inflated layout must contain the tab row, arrow, sheet,
 * message bar and child SupportMapFragment that initViews and initMap look up by resource id.
 */
public class ServiceStatusFragment extends Fragment {
    /**
     * Inflated once and then kept, so a recreated view gets the same tree back. initViews, which
     * builds the tabs and adds the tab listener, therefore runs only once per fragment instance.
     */
    private View rootView;
    /**
     * Last snapp reply that held a ride, stored before it is shown. updateSnappCreditStatus edits
     * and redisplays it. getSnappRideId and the cancel report in cancelSnappTrip read its ride
     * info.
     */
    SnappTripResponse2 snappResponse;
    /**
     * Behavior of the sheet that every show method expands and every loader or cancel path hides.
     * The callback from setupBottomSheetCallback reacts to each state change.
     */
    BottomSheetBehavior bottomSheet;
    private GoogleMap map;
    private RelativeLayout bottomSheetView;
    TabLayout tabLayout;
    private OtherServiceApi otherServiceApi;
    /**
     * While false, the sheet callback turns a HIDDEN state straight back into EXPANDED, so a
     * displayed ride can't be swiped away. Every loader and cancel path sets it to true before
     * hiding the sheet, and each show method sets it to false.
     */
    boolean isHidden = true;
    /**
     * At most one driver marker is tracked. Each driver-location method removes the previous one
     * before adding the new marker.
     */
    private Marker driverMarker;
    private PassengerApi passengerApi;
    private SnappApiClient snappApi;
    /**
     * English tag of the selected service. loadServiceStatus, cancelCurrentTrip and both
     * other-service trip checks send it to the API, so it must name a stored other service before
     * those calls run.
     */
    String serviceName;
    private String serviceNamePersian;
    private AppCompatImageView arrowImage;
    /**
     * Written to and read back from the saved instance state together with the other fields.
     */
    private boolean requestLocationUpdate = false;
    MessageBar messageBar;
    /**
     * Last trip from getPassengerTrip that was not finished and not still finding a driver.
     * cancelTapTrip reads its price, origin and destinations for the cancel report.
     */
    private Tap30CheckTripData tapTripData;
    /**
     * cancelTapTrip reads this together with tapTripData: if either is non-null, the cancel is
     * sent and reported as a create-trip cancel.
     */
    Tap30MakeTripResponse tapMakeResponse;
    /**
     * Set only when loadServiceStatus gets a status-200 reply. cancelCurrentTrip uses it to choose
     * between two report types and to supply the pickup, destination and extra-stop coordinates.
     */
    OtherServiceCheckTripResponse otherServiceResponse;
    // 10001 marks Tap30, 10002 marks Snapp
    private int serviceId = -1;
    /**
     * Two flags from settings: index 0 enables the "tap33" tab and index 1 the "snapp" tab, and 1
     * means enabled. The tab positions that selectServiceTab picks depend on which flags are on.
     * Code indexes the array directly, so it must have at least two entries.
     */
    private int[] staticServices;
    /**
     * The payment sheet's string result is passed to selectServiceTab as a service name, which
     * selects that tab and reloads its ride.
     */
    private final OnFinishResultDialog<String> paymentResultListener = this::selectServiceTab;

    /**
     * Leaves the arguments empty. onCreate therefore reads serviceId as 0, the default of
     * Bundle.getInt, and both names as null, so selectServiceTab falls back to the first enabled
     * static tab.
     */
    public static ServiceStatusFragment newInstance() {
        Bundle args = new Bundle();
        ServiceStatusFragment fragment = new ServiceStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores both names and serviceId -1. A value that is not above 0 bypasses the id checks in
     * selectServiceTab, so a name other than "snapp" or "tap33" is looked up among the tab tags.
     */
    public static ServiceStatusFragment newInstance(final String serviceNameEng, final String serviceNamePersian) {
        Bundle args = new Bundle();
        ServiceStatusFragment fragment = new ServiceStatusFragment();
        args.putString("INTENT_SERVICE_NAME", serviceNameEng);
        args.putString("INTENT_SERVICE_NAME_PERSIAN", serviceNamePersian);
        args.putInt("serviceId", -1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs once the map is ready. Until then map stays null, and all marker and camera work
     * depends on it.
     */
    private final OnMapReadyCallback mapReadyCallback = googleMap -> {
        map = googleMap;
        AppPreferences preferences = new AppPreferences(getActivity());
        LatLng lastPosition = preferences.getLastLatLng();
        // Centers on the last position saved in preferences at zoom 15, the same zoom the driver
        // views use later.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(lastPosition, 15.0f));
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), 2131886084));
        map.getUiSettings().setRotateGesturesEnabled(true);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.setMaxZoomPreference(18.0f);
        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setOnMapLoadedCallback(() -> { });
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the no-argument newInstance the bundle is empty: getInt gives 0 and getString gives
        // null here.
        if (getArguments() != null) {
            serviceId = getArguments().getInt("serviceId");
            serviceName = getArguments().getString("INTENT_SERVICE_NAME", null);
            serviceNamePersian = getArguments().getString("INTENT_SERVICE_NAME_PERSIAN", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is reused on later calls, so the views and listeners set up in initViews
        // survive when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(2131558592, container, false);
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Fields that onViewStateRestored reads back. staticServices is not stored because it is
        // reloaded from preferences.
        outState.putInt("serviceId", serviceId);
        outState.putBoolean("INTENT_SERVICE_HIDDEN", isHidden);
        outState.putString("INTENT_SERVICE_NAME_PERSIAN", serviceNamePersian);
        outState.putString("INTENT_SERVICE_NAME", serviceName);
        outState.putBoolean("INTENT_SERVICE_REQUEST_LOCATION_UPDATE", requestLocationUpdate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewStateRestored runs after onCreateView, so initViews has already called
        // selectServiceTab with the argument values. The restored fields only affect later calls.
        if (savedInstanceState != null) {
            // Reloads the flags from preferences, because the bundle does not carry them.
            loadStaticServices();
            serviceId = savedInstanceState.getInt("serviceId");
            isHidden = savedInstanceState.getBoolean("INTENT_SERVICE_HIDDEN");
            requestLocationUpdate = savedInstanceState.getBoolean("INTENT_SERVICE_REQUEST_LOCATION_UPDATE");
            serviceName = savedInstanceState.getString("INTENT_SERVICE_NAME");
            serviceNamePersian = savedInstanceState.getString("INTENT_SERVICE_NAME_PERSIAN");
        }
    }

    /**
     * Reads the static-service flags from the cached settings. Any exception, such as missing
     * settings, falls back to {1, 1}, which shows both static tabs.
     */
    private void loadStaticServices() {
        try {
            AppPreferences appPreferences = new AppPreferences(getActivity());
            staticServices = appPreferences.getSettings().getStaticService();
        } catch (Exception exception) {
            staticServices = new int[]{1, 1};
        }
    }

    /**
     * The order matters. tabLayout, the flags, bottomSheet and messageBar must all be set before
     * loadServiceTabs, because it ends in selectServiceTab, which uses each of them.
     */
    private void initViews() {
        tabLayout = rootView.findViewById(2131362715);
        loadStaticServices();
        arrowImage = rootView.findViewById(2131362285);
        arrowImage.setOnClickListener(bottomSheetToggleListener);
        initMap();
        passengerApi = new PassengerApi(getActivity());
        snappApi = new SnappApiClient(getActivity());
        otherServiceApi = new OtherServiceApi(getActivity());
        bottomSheetView = rootView.findViewById(2131362078);
        // BottomSheetBehavior.from throws unless the view's parent is a CoordinatorLayout and the
        // view has this behavior in its layout params.
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        // The sheet starts hidden; a show method expands it once a ride is found.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        messageBar = rootView.findViewById(2131362459);
        setupBottomSheetCallback();
        loadServiceTabs();
    }

    private void setupBottomSheetCallback() {
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View sheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View sheet, int newState) {
                // Handles only the hidden, expanded and collapsed states. Dragging and settling
                // states change nothing.
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // A hide that arrives while a ride is shown is undone. Code that hides the
                        // sheet on purpose sets isHidden to true first.
                        if (!isHidden) {
                            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // The arrow turns to 0° when expanded and 180° when collapsed, so its
                        // direction always matches the sheet state.
                        arrowImage.animate()
                                .rotation(0.0f)
                                .start();
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        arrowImage.animate()
                                .rotation(180.0f)
                                .start();
                        break;
                }
            }
        });
    }

    /**
     * The arrow click only switches between the two visible states. A collapsed sheet expands, and
     * any other state, including hidden or expanded, goes to collapsed.
     */
    View.OnClickListener bottomSheetToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    };

    private void initMap() {
        // Asks for the map only while none is stored. findFragmentById looks in the child fragment
        // manager, so the map fragment must be declared inside this fragment's layout.
        if (map == null) {
            SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(2131362430));
            mapFragment.getMapAsync(mapReadyCallback);
        }
    }

    /**
     * Builds one custom tab view per service in this order: the "tap33" entry if flag 0 is on, the
     * "snapp" entry if flag 1 is on, then the logged-in other services. It then adds the selection
     * listener and selects the starting tab. With both flags on, "tap33" is at index 0 and "snapp"
     * at index 1; with only flag 1 on, "snapp" is at index 0.
     */
    public void loadServiceTabs() {
        OtherServiceWarehouse otherStore = new OtherServiceWarehouse(getActivity());
        // A null list just means no other-service tabs are added.
        ArrayList<OtherServiceInfoItem> otherServices = otherStore.getServiceLogined();
        ArrayList<ServiceRunning> serviceList = new ArrayList<>();
        if (staticServices[0] == 1) {
            serviceList.add(new ServiceRunning(
                    "tap33",
                    getString(2131952360),
                    "http://logos.example/img/logo/tap30.png"
            ));
        }
        if (staticServices[1] == 1) {
            serviceList.add(new ServiceRunning(
                    "snapp",
                    getString(2131952323),
                    "http://logos.example/img/logo/snapp.png"
            ));
        }
        if (otherServices != null) {
            for (OtherServiceInfoItem otherService : otherServices) {
                serviceList.add(new ServiceRunning(
                        otherService.getOtherServiceInfo().getNameEng(),
                        otherService.getOtherServiceInfo().getNamePersian(),
                        otherService.getOtherServiceInfo().getLogo()
                ));
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < serviceList.size(); i++) {
            ServiceRunning service = serviceList.get(i);
            // Inflated with no parent, so layout params on the root of the tab layout file are not
            // applied; TabLayout sizes the custom view itself.
            LinearLayout tabLayoutView = (LinearLayout) inflater.inflate(2131558666, null);
            TextView serviceNameText = tabLayoutView.findViewById(2131362858);
            AppCompatImageView serviceIcon = tabLayoutView.findViewById(2131362001);
            serviceIcon.setVisibility(View.VISIBLE);
            serviceNameText.setText(service.getServiceNamePersian());
            // Type 2 uses a local drawable and type 1 loads the icon URL with a fallback resource.
            // Any other type leaves the icon as it was inflated, though it is still made visible.
            if (service.getTypeIcon() == 2) {
                serviceIcon.setImageResource(service.getIcon());
            } else if (service.getTypeIcon() == 1) {
                ImageLoader.loadGlideImageIntoAppCompat(
                        getActivity(),
                        service.getIconUrl(),
                        serviceIcon,
                        2131755047
                );
            }
            // View.setTag(int, Object) needs an app resource id as the key. These two keys carry
            // the English and Persian names, which the listener and findTabIndex read back.
            tabLayoutView.setTag(2131362716, service.getServiceNameEng());
            tabLayoutView.setTag(2131362717, service.getServiceNamePersian());
            serviceNameText.setTextSize(14);
            // The first tab added to a TabLayout becomes selected. Because the listener is added
            // after the loop, that first selection triggers no load.
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabLayoutView));
        }
        // Only onTabSelected does work. Selecting the tab that is already selected calls the empty
        // onTabReselected, so nothing reloads.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clears all markers from the previous service before anything else, so a failed
                // load leaves an empty map instead of stale markers.
                clearMap();
                String tabTag = (String) tab.getCustomView().getTag(2131362716);
                // A static tag goes to its own loader only while its flag is on. Any other tag is
                // treated as an other-service name and copied into serviceName and
                // serviceNamePersian first, because loadServiceStatus reads those fields.
                if (tabTag.contentEquals("snapp") && staticServices[1] == 1) {
                    loadSnappActiveRide();
                } else if (tabTag.contentEquals("tap33") && staticServices[0] == 1) {
                    loadTapActiveRide();
                } else {
                    serviceName = (String) tab.getCustomView().getTag(2131362716);
                    serviceNamePersian = (String) tab.getCustomView().getTag(2131362717);
                    loadServiceStatus();
                }
            }
        });
        // Starts with the name from the arguments, or from the fields if they were set earlier. A
        // null name falls back to serviceId and then to the first static tab.
        selectServiceTab(serviceName);
    }

    /**
     * Picks a tab and loads its ride. Each branch loads directly, because select() on an already
     * selected tab calls only the empty onTabReselected; when the tab was not yet selected, the
     * listener loads as well. Every exception is swallowed.
     */
    private void selectServiceTab(String serviceNameEng) {
        try {
            // Only the two static names change serviceId. A null name keeps the id from the last
            // ride shown, so onDialogResult(true) after a "snapp" ride was displayed (10002)
            // selects the "snapp" tab again.
            if (serviceNameEng != null) {
                if (serviceNameEng.contentEquals("snapp")) {
                    serviceId = 10002;
                } else if (serviceNameEng.contentEquals("tap33")) {
                    serviceId = 10001;
                }
            }
            // Snapp is checked before Tap30. loadServiceTabs adds tap33 first, then snapp, so
            // Snapp is at index 1 only when the tap33 tab exists.
            if (staticServices[1] == 1 && serviceId > 0 && serviceId == 10002) {
                TabLayout.Tab tab = tabLayout.getTabAt(staticServices[0] == 1 ? 1 : 0);
                tab.select();
                // Loads directly instead of relying on the listener, so the ride refreshes even
                // when this tab was already selected.
                loadSnappActiveRide();
                return;
            }
            if (staticServices[0] == 1 && serviceId > 0 && serviceId == 10001) {
                // "tap33" is always added first, so index 0 is correct whenever flag 0 is on.
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                tab.select();
                loadTapActiveRide();
                return;
            }
            // A non-empty name that matches no static branch, for example "snapp" with flag 1 off,
            // is searched among the tab tags. A miss does nothing and still returns.
            if (serviceNameEng != null && serviceNameEng.length() > 0) {
                int tabIndex = findTabIndex(serviceNameEng);
                if (tabIndex >= 0) {
                    TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
                    tab.select();
                    // loadServiceStatus reads the serviceName field, not this parameter, so the
                    // field must already hold the same name.
                    loadServiceStatus();
                }
                return;
            }
            // No usable name and no static id: for example serviceId -1, a null name and flags {1,
            // 1} select tab 0 and load the "tap33" ride.
            if (staticServices[0] == 1) {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                tab.select();
                loadTapActiveRide();
                return;
            }
            if (staticServices[1] == 1) {
                // Flag 0 is off here, so the "snapp" tab, if present, is the first tab.
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                tab.select();
                loadSnappActiveRide();
                return;
            }
            // Neither static tab is enabled and no name was given, so a Persian prompt about
            // adding a service account is shown, and its button opens page 2.
            messageBar.showMessageWithButton(
                    "برای نمایش سفرها وارد بخش سرویس ها شوید و اکانت کاربری به هر سرویس را وارد کنید",
                    getString(2131951972),
                    this::openMenuFromNoService
            );
        } catch (Exception exception) {
        }
    }

    /**
     * Linear scan that returns the index of the first tab whose English tag equals the name, or
     * -1. Tabs whose tag is null are skipped.
     */
    private int findTabIndex(String serviceNameEng) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = tabLayout.getTabAt(i).getCustomView();
            String tag = (String) tabView.getTag(2131362716);
            if (tag != null && tag.contentEquals(serviceNameEng)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the route sheet for one service. Its Boolean finish result goes to onDialogResult, and
     * true re-runs tab selection. waypoint may be null.
     */
    private void showRoutePreview(String serviceNameEng, String serviceNamePersian,
                                  LatLng origin, LatLng destination, LatLng waypoint) {
        try {
            RideRequestSheet rideRequestSheet = RideRequestSheet.newInstance(serviceNameEng, serviceNamePersian);
            rideRequestSheet.setFinishListener((OnFinishResultDialog<Boolean>) result -> onDialogResult(result));
            rideRequestSheet.setOrigin(origin);
            rideRequestSheet.setDestination(destination);
            rideRequestSheet.setWaypoint(waypoint);
            // Uses the activity's fragment manager with an empty tag. requireActivity throws once
            // the fragment is detached, and the catch only logs.
            rideRequestSheet.show(requireActivity().getSupportFragmentManager(), "");
        } catch (Exception exception) {
            Log.e("LogTx360", exception.getMessage());
        }
    }

    /**
     * Opens the credit payment sheet with the given amount and online flag. Its string result
     * reaches selectServiceTab through paymentResultListener, and any failure shows a toast
     * instead.
     */
    private void showPaymentSheet(String serviceNameEng, String serviceNamePersian,
                                  String amount, Boolean isOnlinePayment) {
        try {
            CreditPaymentFragment paymentFragment = CreditPaymentFragment.newInstanceWithCredit(
                    serviceNameEng, serviceNamePersian, amount, isOnlinePayment);
            paymentFragment.setResultListener(paymentResultListener);
            paymentFragment.show(getActivity().getSupportFragmentManager(), "");
        } catch (Exception exception) {
            ToastHelper.showToast(getActivity(), getString(2131952018));
        }
    }

    /**
     * The cached CheckServicesResponse decides visibility: the first item whose English name
     * matches shows the button only if getPayment() is true. No match leaves the current
     * visibility, and any exception, such as no cached response, hides the button.
     */
    private void updateServiceButtonVisibility(Button360 button, String serviceNameEng) {
        try {
            // The text is set before the lookup, so it is in place even when the lookup fails.
            button.setText(2131952181);
            CheckServicesResponse servicesResponse = new AppPreferences(getActivity()).getCheckServicesResponse();
            for (int i = 0; i < servicesResponse.getServicesItems().size(); i++) {
                ServicesItem item = servicesResponse.getServicesItems().get(i);
                if (item.getNameEng().contentEquals(serviceNameEng)) {
                    button.setVisibility(!item.getPayment() ? View.GONE : View.VISIBLE);
                    return;
                }
            }
        } catch (Exception exception) {
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Converts the two addresses and opens the route sheet under the "snapp" name; waypoint is
     * passed through and may be null.
     */
    private void showSnappRoute(SnappAddress origin, SnappAddress destination, LatLng waypoint, View view) {
        LatLng originLatLng = new LatLng(origin.getLat(), origin.getLng());
        LatLng destinationLatLng = new LatLng(destination.getLat(), destination.getLng());
        showRoutePreview("snapp", getString(2131952323), originLatLng, destinationLatLng, waypoint);
    }

    private void showTapRoute(Tap30MakeTripDestinationLocationRequest origin,
                              Tap30MakeTripDestinationLocationRequest destination,
                              Tap30MakeTripDestinationLocationRequest waypoint, View view) {
        LatLng originLatLng = new LatLng(origin.getLatitude(), origin.getLongitude());
        LatLng destinationLatLng = new LatLng(destination.getLatitude(), destination.getLongitude());
        // Only the waypoint may be null. A null origin or destination throws here, and nothing
        // catches it in this method.
        LatLng waypointLatLng = waypoint == null ? null : new LatLng(waypoint.getLatitude(), waypoint.getLongitude());
        showRoutePreview("tap33", getString(2131952360), originLatLng, destinationLatLng, waypointLatLng);
    }

    private void showOtherRideRoute(OtherServiceCheckTripRide ride, View view) {
        LatLng originLatLng = new LatLng(ride.getPick_lat(), ride.getPick_lng());
        LatLng destinationLatLng = new LatLng(ride.getDest_lat(), ride.getDest_lng());
        // The waypoint is never null: each coordinate that is not above 0 becomes 0. For example,
        // extra lat 35.7 with extra lng 0 gives (35.7, 0), and a ride with no extra stop gives (0,
        // 0).
        LatLng waypointLatLng = new LatLng(
                ride.getExtra_dest_lat() > 0 ? ride.getExtra_dest_lat() : 0,
                ride.getExtra_dest_lng() > 0 ? ride.getExtra_dest_lng() : 0
        );
        // Uses the fields, so the names belong to the currently selected other-service tab.
        showRoutePreview(serviceName, serviceNamePersian, originLatLng, destinationLatLng, waypointLatLng);
    }

    private void onSnappPayClick(View view) {
        // isOnline is true only when flag 1 is 0. The sheet opens with an empty amount.
        Boolean isOnline = staticServices[1] == 0;
        showPaymentSheet("snapp", getString(2131952323), "", isOnline);
    }

    /**
     * The amount handed to the sheet is the parsed getAdditionalRequiredCredit value. If either
     * parse throws, for example on a price with separators, the error is logged and the sheet
     * opens with an empty amount.
     */
    private void onTapPayClick(Tap30MakeTripResponse tripResponse, View view) {
        Boolean isOnline = staticServices[0] == 0;
        try {
            long totalPrice = Long.parseLong(tripResponse.getData().getRide().getPriceDetail().getTripPriceWithoutType());
            long creditPrice = Long.parseLong(tripResponse.getData().getRide().getAdditionalRequiredCredit());
            String price = String.valueOf(totalPrice - creditPrice);
            showPaymentSheet("tap33", getString(2131952360), String.valueOf(creditPrice), isOnline);
        } catch (Exception exception) {
            Log.e("LogTx360", exception.getMessage());
            showPaymentSheet("tap33", getString(2131952360), "", isOnline);
        }
    }

    /**
     * Opens the route sheet with a third point taken from the destination's latitude and the
     * origin's longitude. For example, origin (35.70, 51.30) and destination (35.75, 51.40) give
     * (35.75, 51.30).
     */
    private void onTapRouteClick(Tap30MakeTripDestinationLocationRequest origin,
                                 Tap30MakeTripDestinationLocationRequest destination, View view) {
        try {
            LatLng originLatLng = new LatLng(origin.getLatitude(), origin.getLongitude());
            LatLng destinationLatLng = new LatLng(destination.getLatitude(), destination.getLongitude());
            LatLng midPoint = new LatLng(destination.getLatitude(), origin.getLongitude());
            showRoutePreview("tap33", getString(2131952360), originLatLng, destinationLatLng, midPoint);
        } catch (Exception exception) {
            Log.e("LogTx360", exception.getMessage());
        }
    }

    /**
     * Other services always open the sheet in online mode. The amount was already computed when
     * the sheet's button was wired.
     */
    private void onOtherPayClick(String amount, View view) {
        showPaymentSheet(serviceName, serviceNamePersian, amount, true);
    }

    /**
     * The Boolean is unboxed, so a null result throws. True clears the name so selectServiceTab
     * chooses a tab from serviceId and the flags.
     */
    private void onDialogResult(Boolean isActive) {
        if (isActive) {
            selectServiceTab(null);
        }
    }

    private void callSnappDriver(SnapRide ride, View view) {
        // Reads the phone from the ride captured when the sheet was filled, not from a fresh
        // fetch.
        String phoneNumber = ride.getSnappTripResponseDriver().getCellphone();
        callDriver(phoneNumber);
    }

    private void callTapDriver(Tap30MakeTripResponse tripResponse, View view) {
        // Uses the ride from a make-trip response; onTapDriverCallClick below reads the same field
        // from a check-trip response.
        String phoneNumber = tripResponse.getData().getRide().getDriverInfo().getPhoneNumber();
        callDriver(phoneNumber);
    }

    private void onTapDriverCallClick(Tap30CheckTripData tripData, View view) {
        String phoneNumber = tripData.getActiveRide().getDriverInfo().getPhoneNumber();
        callDriver(phoneNumber);
    }

    private void callOtherDriver(OtherServiceCheckTripDriver driver, View view) {
        String phoneNumber = driver.getPhone();
        callDriver(phoneNumber);
    }

    /**
     * Every call button ends here. PhoneDialer gets the activity, which is null once the fragment
     * is detached.
     */
    public void callDriver(String phoneNumber) {
        PhoneDialer.dialNumber(getActivity(), phoneNumber);
    }

    /**
     * Same conversion as showTapRoute; only the waypoint may be null, and the result opens the
     * route sheet under "tap33".
     */
    private void onTapRouteWithStops(Tap30MakeTripDestinationLocationRequest origin,
                                     Tap30MakeTripDestinationLocationRequest destination,
                                     Tap30MakeTripDestinationLocationRequest waypoint, View view) {
        LatLng originLatLng = new LatLng(origin.getLatitude(), origin.getLongitude());
        LatLng destinationLatLng = new LatLng(destination.getLatitude(), destination.getLongitude());
        LatLng waypointLatLng = waypoint == null ? null : new LatLng(waypoint.getLatitude(), waypoint.getLongitude());
        showRoutePreview("tap33", getString(2131952360), originLatLng, destinationLatLng, waypointLatLng);
    }

    /**
     * Collapses the sheet, then posts the fetch with zero delay, so it runs on the next main-loop
     * turn after the click handler returns.
     */
    private void onSnappDetailsClick(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        scheduleSnappCheck(0);
    }

    private void onTapDetailsClick(Tap30MakeTripResponse tripResponse, View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Uses the id of the ride captured when the sheet was filled; the posted task then calls
        // loadTapRideDetails.
        scheduleTapCheck(tripResponse.getData().getRide().getId(), 0);
    }

    private void onTapDetailsFromTrip(Tap30CheckTripData tripData, View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        scheduleTapCheck(tripData.getActiveRide().getId(), 0);
    }

    private void onOtherDetailsClick(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        scheduleOtherServiceCheck(0);
    }

    /**
     * isHidden is set first so the HIDDEN state that the cancel path sets is not reversed by the
     * sheet callback. The cancel starts in active mode, true.
     */
    private void onSnappCancelClick(SnapRide ride, View view) {
        isHidden = true;
        cancelSnappTrip(true, ride.getSnappRideInfo().getRide_id());
    }

    private void onTapCancelClick(Tap30MakeTripResponse tripResponse, View view) {
        isHidden = true;
        cancelTapTrip(tripResponse.getData().getRide().getId());
    }

    private void onTapCancelFromTrip(Tap30CheckTripData tripData, View view) {
        isHidden = true;
        cancelTapTrip(tripData.getActiveRide().getId());
    }

    /**
     * The cancel button of an other-service ride; it deletes that service's current trip.
     */
    private void onDismissClick(View view) {
        isHidden = true;
        cancelCurrentTrip();
    }

    /**
     * Fetches the trip through checkTrip and hands the reply to OtherServiceStatusCallback along
     * with this fragment.
     */
    private void loadOtherServiceStatus() {
        otherServiceApi.checkTrip(serviceName, new OtherServiceStatusCallback(this));
    }

    /**
     * Deletes the selected other service's trip. On success it shows a toast, sends a cancel
     * report and reloads the status. Errors offer a retry that calls this method again. The tabs
     * stay disabled from onStart until onFinish, so the user can't switch services mid-request.
     */
    final void cancelCurrentTrip() {
        try {
            isHidden = true;
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            // serviceName is read when the request is sent, and later the callback reads the
            // fields as they are then.
            otherServiceApi.deleteTrip(serviceName, new BaseResponseNetwork<Boolean>() {
                @Override
                public void onSuccess(final Boolean message) {
                    // Each callback checks getActivity() because the reply can arrive after the
                    // fragment is detached, in which case nothing is updated.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            ToastHelper.showToast(getActivity(), getString(2131952343));
                            // Without a stored status reply the report is sent as "CANCEL_TRIP"
                            // with all three points at (0, 0). Otherwise it is
                            // "CANCEL_CREATE_TRIP" with the pickup, destination and extra-stop
                            // coordinates.
                            if (otherServiceResponse == null) {
                                ReportSender.sendReport(
                                        getActivity(),
                                        "CANCEL_TRIP",
                                        serviceNamePersian,
                                        serviceName,
                                        "",
                                        "Success Cancel Trip",
                                        new LatLng(0, 0),
                                        new LatLng(0, 0),
                                        new LatLng(0, 0)
                                );
                            } else {
                                ReportSender.sendReport(
                                        getActivity(),
                                        "CANCEL_CREATE_TRIP",
                                        serviceNamePersian,
                                        serviceName,
                                        "",
                                        "Success Cancel Trip",
                                        new LatLng(otherServiceResponse.getRide().getPick_lat(),
                                                otherServiceResponse.getRide().getPick_lng()),
                                        new LatLng(otherServiceResponse.getRide().getDest_lat(),
                                                otherServiceResponse.getRide().getDest_lng()),
                                        new LatLng(otherServiceResponse.getRide().getExtra_dest_lat(),
                                                otherServiceResponse.getRide().getExtra_dest_lng())
                                );
                            }
                            // Reloading after the delete replaces the hidden sheet with whatever
                            // the service reports now, normally a no-trip prompt.
                            loadServiceStatus();
                        });
                    }
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            messageBar.showMessageWithButton(error, getString(2131952230), view -> onRetryCancel(view));
                        });
                    }
                }

                private void onRetryCancel(View view) {
                    cancelCurrentTrip();
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            TabLayoutHelper.disableTabs(tabLayout);
                            messageBar.showPinJump(getString(2131951717));
                            messageBar.show();
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> TabLayoutHelper.enableTabs(tabLayout));
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            messageBar.showMessageWithButton(
                                    getString(2131951824),
                                    getString(2131952230),
                                    view -> onRetryCancelBar(view)
                            );
                        });
                    }
                }

                private void onRetryCancelBar(View view) {
                    cancelCurrentTrip();
                }
            });
        } catch (Exception exception) {
            Log.e("LogTx360", exception.getMessage());
        }
    }

    /**
     * Hides the sheet, then either asks for a stored snapp token or posts one
     * refreshSnappRideStatus call after the given delay. loadSnappActiveRide passes 5000 ms for a
     * started ride in state 1.
     */
    final void waitForSnappLogin(String rideId, int delayMillis) {
        isHidden = true;
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        // A null token means no account is stored, so the message bar's button opens page 2
        // instead of scheduling the fetch.
        if (new SnappWarehouse(getActivity()).getToken() == null) {
            messageBar.showMessageWithButton(
                    getString(2131951773),
                    getString(2131951677),
                    view -> openMenuFromSnappWait(view)
            );
        } else {
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> refreshSnappRideStatus(rideId), delayMillis);
        }
    }

    /**
     * Sends a cancel for the ride in the given mode. Replies on the UI thread decide whether to
     * report success, ask again in the other mode or reload. Both retry buttons reuse the same
     * mode and ride id.
     */
    final void cancelSnappTrip(boolean isActive, final String rideId) {
        try {
            snappApi.cancelRide(rideId, isActive, new BaseResponseNetwork<SnapCancelTripResponse>() {
                @Override
                public void onSuccess(final SnapCancelTripResponse response) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            try {
                                // Only status 200 counts as cancelled. Status 1020 asks again with
                                // isActive true. Any other reply asks again once with isActive
                                // false, then reloads the ride.
                                if (response != null && response.getStatus() == 200) {
                                    // Success: a toast, a report and then a reload of the snapp
                                    // ride.
                                    ToastHelper.showToast(getActivity(), getString(2131952343));
                                    try {
                                        // The report reads the ride info of the stored response.
                                        // If it is missing, the exception is only logged, and the
                                        // toast and reload still happen.
                                        ReportSender.sendReport(
                                                getActivity(),
                                                isActive ? "CANCEL_TRIP" : "CANCEL_CREATE_TRIP",
                                                getString(2131952323),
                                                "snapp",
                                                String.valueOf(snappResponse.getData().getSnapRide().getSnappRideInfo().getFinal_price()),
                                                response.getJson(),
                                                snappAddressToLatLng(snappResponse.getData().getSnapRide().getSnappRideInfo().getOrigin()),
                                                snappAddressToLatLng(snappResponse.getData().getSnapRide().getSnappRideInfo().getDestination()),
                                                new LatLng(0, 0)
                                        );
                                    } catch (Exception exception) {
                                        Log.e("LogTx360", exception.getMessage());
                                    }
                                    // Reloading shows either the remaining ride or the no-trip
                                    // prompt.
                                    loadSnappActiveRide();
                                } else {
                                    if (response != null && response.getStatus() == 1020) {
                                        cancelSnappTrip(true, rideId);
                                    } else if (isActive) {
                                        cancelSnappTrip(false, rideId);
                                    } else {
                                        loadSnappActiveRide();
                                    }
                                }
                            } catch (Exception exception) {
                                Log.e("LogTx360", exception.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // The error text is matched as a substring. "401" refreshes the token
                            // and then reloads rather than retrying the cancel. "1020" counts as
                            // already cancelled: it shows the cancel toast and finishes the host
                            // activity.
                            if (error.contains("401")) {
                                checkSnappLogin();
                            } else if (error.contains("1020")) {
                                ToastHelper.showToast(getActivity(), getString(2131952343));
                                getActivity().finish();
                            } else {
                                messageBar.showMessageWithButton(
                                        error,
                                        getString(2131952230),
                                        view -> retryCancel(isActive, rideId, view)
                                );
                            }
                        });
                    }
                }

                private void retryCancel(boolean active, String rideId, View view) {
                    cancelSnappTrip(active, rideId);
                }

                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            TabLayoutHelper.disableTabs(tabLayout);
                            // Hides the sheet as soon as the request starts. Callers set isHidden
                            // beforehand so the callback doesn't expand it again.
                            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                            messageBar.showPinJump(getString(2131951717));
                            messageBar.show();
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> TabLayoutHelper.enableTabs(tabLayout));
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            messageBar.showMessageWithButton(
                                    getString(2131951824),
                                    getString(2131952230),
                                    view -> retryCancelBar(isActive, rideId, view)
                            );
                        });
                    }
                }

                private void retryCancelBar(boolean active, String rideId, View view) {
                    cancelSnappTrip(active, rideId);
                }
            });
        } catch (Exception exception) {
        }
    }

    /**
     * Refreshes the snapp token; on success it reloads the ride, and on error it offers a retry
     * that calls this method again.
     */
    final void checkSnappLogin() {
        snappApi.refreshToken(new BaseResponseNetwork<LoginResponseSnapp>() {
            @Override
            public void onSuccess(final LoginResponseSnapp loginResponse) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> loadSnappActiveRide());
                }
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        messageBar.showMessageWithButton(error, getString(2131952230), view -> onRetryLogin(view));
                    });
                }
            }

            private void onRetryLogin(View view) {
                checkSnappLogin();
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        messageBar.showMessageWithButton(
                                getString(2131951824),
                                getString(2131952230),
                                view -> onRetryLoginBar(view)
                        );
                    });
                }
            }

            private void onRetryLoginBar(View view) {
                checkSnappLogin();
            }

            @Override
            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        TabLayoutHelper.disableTabs(tabLayout);
                        messageBar.showPinJumpWithButton(
                                "در حال بررسی سفرها",
                                "انصراف",
                                view -> onLoginCancel(view)
                        );
                    });
                }
            }

            // The cancel button hides the bar and calls passengerApi.cancelPendingCall; snappApi
            // is not called here.
            private void onLoginCancel(View view) {
                messageBar.hide();
                passengerApi.cancelPendingCall();
            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> TabLayoutHelper.enableTabs(tabLayout));
                }
            }
        });
    }

    /**
     * Entry point for the "snapp" tab. It hides the sheet, requires a stored token and fetches the
     * active ride. The reply either shows the no-trip prompt, schedules a delayed recheck for a
     * started ride in state 1, or stores and shows the ride and then loads its credit status.
     */
    final void loadSnappActiveRide() {
        try {
            isHidden = true;
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            SnappWarehouse tokenStore = new SnappWarehouse(getActivity());
            // A null token shows a Persian prompt built around the service's display name, and its
            // button opens page 2.
            if (tokenStore.getToken() == null) {
                String message = "باید اکانت کاربری " +
                        getString(2131952323) +
                        " را از طریق بخش ورود به سرویس ها ، ثبت نمایید.";
                messageBar.showMessageWithButton(
                        message,
                        getString(2131951972),
                        view -> onDismissSnappMenu(view)
                );
            } else {
                snappApi.fetchActiveRide(new BaseResponseNetwork<SnappTripResponse2>() {
                    @Override
                    public void onSuccess(final SnappTripResponse2 response) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> handleSnappResponse(response));
                        }
                    }

                    private void handleSnappResponse(SnappTripResponse2 response) {
                        try {
                            // No trip when the reply is null, or when data is present but holds
                            // neither ride. A reply whose data is null passes this check, and the
                            // show step's own catch absorbs the failure.
                            if (response == null || (response.getData() != null &&
                                    response.getData().getSnapRide() == null &&
                                    response.getData().getStartedRide() == null)) {
                                messageBar.showMessageWithButton(
                                        getString(2131952151),
                                        getString(2131951677),
                                        view -> openMainFromSnappError(view)
                                );
                                messageBar.playNoTripAnimation();
                                return;
                            }
                            // A started ride in state 1 is not shown yet: waitForSnappLogin hides
                            // the sheet and posts a single fetch 5000 ms later.
                            if (response.getData() != null && response.getData().getStartedRide() != null &&
                                    response.getData().getStartedRide().getSnappRideInfo().getCurrent_state() == 1) {
                                waitForSnappLogin(
                                        response.getData().getStartedRide().getSnappRideInfo().getRide_id(),
                                        5000
                                );
                            } else {
                                // Stored before showing so that updateSnappCreditStatus, the
                                // cancel report and getSnappRideId all read this reply.
                                snappResponse = response;
                                messageBar.hide();
                                showSnappActiveRide(response);
                                updateSnappCreditStatus();
                            }
                        } catch (Exception exception) {
                            Log.e("LogTx360", exception.getMessage());
                        }
                    }

                    private void openMainFromSnappError(View view) {
                        ((MainActivityTaxi360) getActivity()).selectPage(0);
                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> retryLoad(error));
                        }
                    }

                    // "401" anywhere in the text refreshes the token. Any other error reloads
                    // immediately with no delay or limit.
                    private void retryLoad(String error) {
                        if (error.contains("401")) {
                            checkSnappLogin();
                        } else {
                            loadSnappActiveRide();
                        }
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                TabLayoutHelper.disableTabs(tabLayout);
                                String message = getString(2131951738);
                                messageBar.showPinJumpWithButton(
                                        message,
                                        "انصراف",
                                        view -> openMainFromSnappLoading(view)
                                );
                            });
                        }
                    }

                    private void openMainFromSnappLoading(View view) {
                        ((MainActivityTaxi360) getActivity()).selectPage(0);
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> TabLayoutHelper.enableTabs(tabLayout));
                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                messageBar.showMessageWithButton(
                                        getString(2131951824),
                                        getString(2131952230),
                                        view -> onRetryLoad(view)
                                );
                            });
                        }
                    }

                    private void onRetryLoad(View view) {
                        loadSnappActiveRide();
                    }
                });
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Asks whether the current snapp ride is paid from credit and writes a Persian price line into
     * whichever ride object is present, then shows the ride again. A null ride id, for example no
     * stored reply, ends the method without a request.
     */
    final void updateSnappCreditStatus() {
        try {
            String rideId = getSnappRideId();
            if (rideId == null) {
                return;
            }
            // Uses a new client instance instead of the snappApi field.
            SnappApiClient snappClient = new SnappApiClient(getActivity());
            snappClient.checkPaymentStatus(rideId, new BaseResponseNetwork<Boolean>() {
                @Override
                public void onSuccess(final Boolean isFree) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> applyCreditStatus(isFree));
                    }
                }

                private void applyCreditStatus(Boolean isFree) {
                    try {
                        // The two blocks are independent: the started-ride block and the
                        // booked-ride block each throw and log when their ride is missing, so
                        // whichever ride exists gets the message. The price is the raw
                        // final_price: 120000 with isFree true gives "120000" followed by the
                        // credit-deduction text, without the division in formatPrice. A null
                        // isFree throws on unboxing and is logged.
                        String price = String.valueOf(snappResponse.getData().getStartedRide().getSnappRideInfo().getFinal_price());
                        String statusMessage = isFree
                                ? String.format("%s %s", price, "از اعتبار شما کسر خواهد شد")
                                : String.format("%s %s", price, "به صورت نقدی پرداخت کنید");
                        snappResponse.getData().getStartedRide().getSnappRideInfo().setStatusCreditRide(statusMessage);
                        showSnappActiveRide(snappResponse);
                    } catch (Exception exception) {
                        Log.e("LogTx360", exception.getMessage());
                    }
                    try {
                        String price = String.valueOf(snappResponse.getData().getSnapRide().getSnappRideInfo().getFinal_price());
                        String statusMessage = isFree
                                ? String.format("%s %s", price, "از اعتبار شما کسر خواهد شد")
                                : String.format("%s %s", price, "به صورت نقدی پرداخت کنید");
                        snappResponse.getData().getSnapRide().getSnappRideInfo().setStatusCreditRide(statusMessage);
                        showSnappActiveRide(snappResponse);
                    } catch (Exception exception) {
                        Log.e("LogTx360", exception.getMessage());
                    }
                }
            });
        } catch (Exception exception) {
            Log.e("LogTx360", exception.getMessage());
        }
    }

    /**
     * Entry point for the "tap33" tab. It hides the sheet, requires a stored token and fetches the
     * passenger's trip. The reply either shows the trip, schedules a status check while a driver
     * is being found, or shows the no-trip prompt and confirms a finished ride.
     */
    final void loadTapActiveRide() {
        try {
            isHidden = true;
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            Tap30Warehouse tapTokenStore = new Tap30Warehouse(getActivity());
            // A null token shows a Persian account prompt for this service, and its button opens
            // page 2.
            if (tapTokenStore.getToken() == null) {
                String message = "باید اکانت کاربری " +
                        getString(2131952360) +
                        " را از طریق بخش ورود به سرویس ها ، ثبت نمایید.";
                messageBar.showMessageWithButton(
                        message,
                        getString(2131951972),
                        view -> openMenuFromTap(view)
                );
            } else {
                passengerApi.getPassengerTrip(new BaseResponseNetwork<Tap30CheckTripData>() {
                    @Override
                    public void onSuccess(final Tap30CheckTripData tripData) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> handleTapTrip(tripData));
                        }
                    }

                    private void handleTapTrip(Tap30CheckTripData tripData) {
                        if (tripData == null) {
                            messageBar.showMessageWithButton(
                                    getString(2131952152),
                                    getString(2131951677),
                                    view -> onMyServiceBarTap(view)
                            );
                        } else {
                            // Any status other than "FINISHED" is an ongoing trip.
                            // "FINDING_DRIVER" is not displayed: retryTapStatus hides the sheet
                            // and checks the ride status again after 5000 ms.
                            if (!tripData.getActiveRide().getStatus().contentEquals("FINISHED")) {
                                if (tripData.getActiveRide().getStatus().contentEquals("FINDING_DRIVER")) {
                                    retryTapStatus(tripData.getActiveRide().getId(), 5000);
                                    return;
                                }
                                // Stored before showing so cancelTapTrip can build its report from
                                // this trip.
                                tapTripData = tripData;
                                messageBar.hide();
                                showTapActiveRide(tripData);
                                return;
                            }
                            messageBar.showMessageWithButton(
                                    getString(2131952152),
                                    getString(2131951677),
                                    view -> onMyServiceBarTapCheck(view)
                            );
                            // A finished trip shows the no-trip prompt and sends rateRide for that
                            // ride id.
                            confirmTapRideCompleted(tripData.getActiveRide().getId());
                        }
                        // Reached only on the null and "FINISHED" paths, because the other
                        // branches return early.
                        messageBar.playNoTripAnimation();
                    }

                    private void onMyServiceBarTap(View view) {
                        ((MainActivityTaxi360) getActivity()).selectPage(0);
                    }

                    private void onMyServiceBarTapCheck(View view) {
                        ((MainActivityTaxi360) getActivity()).selectPage(0);
                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            // Any error, whatever its text, reloads immediately.
                            getActivity().runOnUiThread(() -> onRetryTap());
                        }
                    }

                    private void onRetryTap() {
                        loadTapActiveRide();
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                TabLayoutHelper.disableTabs(tabLayout);
                                messageBar.showPinJumpWithButton(
                                        "در حال بررسی سفرها",
                                        "انصراف",
                                        view -> onLoadCancel(view)
                                );
                            });
                        }
                    }

                    private void onLoadCancel(View view) {
                        messageBar.hide();
                        passengerApi.cancelPendingCall();
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> TabLayoutHelper.enableTabs(tabLayout));
                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                messageBar.showMessageWithButton(
                                        getString(2131951824),
                                        getString(2131952230),
                                        view -> onRetryTapBar(view)
                                );
                            });
                        }
                    }

                    @Override
                    public void onExpireToken() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> refreshTap());
                        }
                    }

                    private void onRetryTapBar(View view) {
                        loadTapActiveRide();
                    }

                    private void refreshTap() {
                        refreshTapActiveRide();
                    }
                });
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Sends the rating call for a finished ride. Only token expiry is handled here, by refreshing
     * the token and reloading the trip.
     */
    private void confirmTapRideCompleted(String rideId) {
        passengerApi.rateRide(rideId, new BaseResponseNetwork<Object>() {
            @Override
            public void onExpireToken() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> refreshToken());
                }
            }

            private void refreshToken() {
                refreshTapActiveRide();
            }
        });
    }

    /**
     * Fetches the active snapp ride again and hands the reply to SnappRideStatusCallback along
     * with this fragment.
     */
    private void refreshSnappTrip() {
        snappApi.fetchActiveRide(new SnappRideStatusCallback(this));
    }

    /**
     * Refreshes the tap access token while the tabs are disabled and a waiting bar is shown.
     * Success reloads the trip. No error handler is overridden here, so failures only re-enable
     * the tabs in onFinish.
     */
    final void refreshTapActiveRide() {
        passengerApi.refreshAccessToken(new BaseResponseNetwork<Boolean>() {
            @Override
            public void onSuccess(final Boolean response) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> reloadTap());
                }
            }

            private void reloadTap() {
                loadTapActiveRide();
            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> onLoading());
                }
            }

            private void onLoading() {
                TabLayoutHelper.enableTabs(tabLayout);
            }

            @Override
            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showRetry());
                }
            }

            private void showRetry() {
                TabLayoutHelper.disableTabs(tabLayout);
                messageBar.showPinJump(getString(2131952059));
                messageBar.show();
            }
        });
    }

    /**
     * Fills the shared sheet for a snapp ride: markers, driver and plate views, price line, button
     * actions and the driver marker. It then expands the sheet. Any exception stops it where it
     * occurs, leaving earlier views updated and the rest unchanged.
     */
    final void showSnappActiveRide(SnappTripResponse2 snapResponse) {
            try {
                // Set first, so a later selectServiceTab(null) returns to the "snapp" tab.
                serviceId = 10002;
                isHidden = false;
                SnapRide ride = snapResponse.getData().getRide();
                CircleImageView driverImage = bottomSheetView.findViewById(2131362000);
                // formatPrice divides by 10 and adds a suffix: "125000" becomes "12,500" plus the
                // toman suffix.
                String price = formatPrice(String.valueOf(ride.getSnappRideInfo().getFinal_price()));
                String priceMessage;
                try {
                    // The credit line written by updateSnappCreditStatus takes precedence.
                    // Otherwise the formatted price is followed by a fixed Persian phrase.
                    priceMessage = ride.getSnappRideInfo().getStatusCreditRide() != null &&
                            !ride.getSnappRideInfo().getStatusCreditRide().isEmpty()
                            ? ride.getSnappRideInfo().getStatusCreditRide()
                            : String.format("%s %s", price, "هزینه سفر شده است");
                } catch (Exception exception) {
                    priceMessage = String.format("%s %s", price, "هزینه سفر شده است");
                }
                SnappAddress origin = ride.getSnappRideInfo().getOrigin();
                SnappAddress destination = ride.getSnappRideInfo().getDestination();
                SnappAddress stop = null;
                if (ride.getOptionsExtraDestionaton() != null && ride.getOptionsExtraDestionaton().getExtra_destination() != null) {
                    stop = ride.getOptionsExtraDestionaton().getExtra_destination();
                }
                // Destination first, then the optional stop, so a ride with a stop gets labels
                // numbered 1 and 2 and a ride without one gets a single unnumbered label.
                ArrayList<Object> locations = new ArrayList<>();
                locations.add(destination);
                if (stop != null) {
                    locations.add(stop);
                }
                showDestinationMarkers(new LatLng(origin.getLat(), origin.getLng()), locations);
                AppCompatTextView driverName = bottomSheetView.findViewById(2131362911);
                AppCompatTextView priceText = bottomSheetView.findViewById(2131362933);
                AppCompatTextView statusText = bottomSheetView.findViewById(2131362891);
                AppCompatButton cancelButton = bottomSheetView.findViewById(2131361921);
                Button360 payButton = bottomSheetView.findViewById(2131361946);
                View callButton = bottomSheetView.findViewById(2131361920);
                AppCompatButton routeButton = bottomSheetView.findViewById(2131361927);
                Button360 detailsButton = bottomSheetView.findViewById(2131361966);
                payButton.setBackgroundColor(2131099707);
                detailsButton.setBackgroundColor(2131099709);
                LinearLayout carLayout = bottomSheetView.findViewById(2131362351);
                LinearLayout deliveryLayout = bottomSheetView.findViewById(2131362373);
                AppCompatTextView deliveryPlate = bottomSheetView.findViewById(2131362928);
                AppCompatTextView deliveryModel = bottomSheetView.findViewById(2131362927);
                AppCompatTextView carModel = bottomSheetView.findViewById(2131362886);
                AppCompatTextView carModelName = bottomSheetView.findViewById(2131362888);
                AppCompatTextView carPlateNumber = bottomSheetView.findViewById(2131362887);
                detailsButton.setText(2131952467);
                SnappTripResponseCarPlate carPlate = ride.getSnappTripResponseDriver().getPlate();
                driverName.setText(ride.getSnappTripResponseDriver().getDriver_name());
                // Special service types show the two plate parts in the delivery layout. Other
                // types show the car layout with the regional id, the model and a combined plate
                // text.
                if (SnappRideUtils.isSpecialService(ride.getSnappRideInfo().getService_type())) {
                    carLayout.setVisibility(View.GONE);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryPlate.setText(carPlate.getPart_a());
                    deliveryModel.setText(carPlate.getPart_b());
                    carModelName.setText(2131951998);
                } else {
                    carLayout.setVisibility(View.VISIBLE);
                    deliveryLayout.setVisibility(View.GONE);
                    carPlateNumber.setText(carPlate.getIran_id());
                    carModelName.setText(ride.getSnappTripResponseDriver().getVehicle_model());
                    // Joins the parts as "part_b character part_a" with no space after the
                    // character: "12", "X", "345" give "12 X345".
                    carModel.setText(String.format("%s %s%s",
                            carPlate.getPart_b(),
                            carPlate.getCharacter(),
                            carPlate.getPart_a()));
                }
                // Pay button visibility follows the cached "snapp" service entry.
                updateServiceButtonVisibility(payButton, "snapp");
                priceText.setText(priceMessage);
                statusText.setText(2131951774);
                payButton.setCallBack(this::onSnappPayClick);
                callButton.setOnClickListener(view -> callSnappDriver(ride, view));
                // Computed once here because the lambda on the next line must capture an
                // effectively final value.
                LatLng waypoint = stop == null ? null : new LatLng(stop.getLat(), stop.getLng());
                routeButton.setOnClickListener(view -> showSnappRoute(origin, destination, waypoint, view));
                cancelButton.setOnClickListener(view -> onSnappCancelClick(ride, view));
                detailsButton.setCallBack(view -> onSnappDetailsClick(view));
                // The sheet is expanded before the driver marker is placed, so a failure in the
                // marker step still leaves the ride visible.
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                showSnappDriverLocation(ride);
                // Picasso runs only for a non-empty URL. The same drawable serves as placeholder
                // and error image.
                if (ride.getSnappTripResponseDriver().getImage_url() != null &&
                        ride.getSnappTripResponseDriver().getImage_url().length() > 0) {
                    Picasso.get()
                            .load(ride.getSnappTripResponseDriver().getImage_url())
                            .error(2131231024)
                            .placeholder(2131231024)
                            .into(driverImage);
                }
            } catch (Exception ignored) { }
    }

    /**
     * Fills the shared sheet for a tap ride from getPassengerTrip, in the same layout as the snapp
     * view. Any exception stops it where it occurs, including one from showTapDriverLocation.
     */
    private void showTapActiveRide(Tap30CheckTripData tripData) {
            try {
                isHidden = false;
                serviceId = 10001;
                CircleImageView driverImage = bottomSheetView.findViewById(2131362000);
                AppCompatTextView driverName = bottomSheetView.findViewById(2131362911);
                AppCompatTextView priceText = bottomSheetView.findViewById(2131362933);
                AppCompatTextView statusText = bottomSheetView.findViewById(2131362891);
                AppCompatButton cancelButton = bottomSheetView.findViewById(2131361921);
                Button360 payButton = bottomSheetView.findViewById(2131361946);
                View callButton = bottomSheetView.findViewById(2131361920);
                AppCompatButton routeButton = bottomSheetView.findViewById(2131361927);
                Button360 detailsButton = bottomSheetView.findViewById(2131361966);
                LinearLayout carLayout = bottomSheetView.findViewById(2131362351);
                LinearLayout deliveryLayout = bottomSheetView.findViewById(2131362373);
                AppCompatTextView deliveryPlate = bottomSheetView.findViewById(2131362928);
                AppCompatTextView deliveryModel = bottomSheetView.findViewById(2131362927);
                AppCompatTextView carPlate = bottomSheetView.findViewById(2131362886);
                AppCompatTextView carModel = bottomSheetView.findViewById(2131362888);
                AppCompatTextView carPlateNumber = bottomSheetView.findViewById(2131362887);
                payButton.setBackgroundColor(2131099707);
                detailsButton.setBackgroundColor(2131099709);
                detailsButton.setText(2131952467);
                Tap30MakeTripDestinationLocationRequest origin =
                        tripData.getActiveRide().getOrigin().getTap30MakeTripDestinationLocationRequest();
                // The last list entry is the final destination. An empty list throws here, before
                // any view is changed.
                Tap30MakeTripDestinationLocationRequest lastDestination =
                        tripData.getActiveRide().getDestinations()
                                .get(tripData.getActiveRide().getDestinations().size() - 1)
                                .getTap30MakeTripDestinationLocationRequest();
                // With three destinations, middleDestination is index 1 and lastDestination is
                // index 2. With a single destination the middle is null.
                Tap30MakeTripDestinationLocationRequest middleDestination =
                        tripData.getActiveRide().getDestinations().size() > 1
                                ? tripData.getActiveRide().getDestinations().get(1)
                                .getTap30MakeTripDestinationLocationRequest()
                                : null;
                ArrayList<Object> destinations = new ArrayList<>();
                destinations.addAll(tripData.getActiveRide().getDestinations());
                showDestinationMarkers(new LatLng(origin.getLatitude(), origin.getLongitude()), destinations);
                // Passes only tripData, so showTapDriverLocation reads the ride from
                // getActiveRide.
                showTapDriverLocation(null, tripData);
                DriverInfoPlateNumber plateNumber = tripData.getActiveRide().getDriverInfo().getPlateNumber();
                driverName.setText(tripData.getActiveRide().getDriverInfo().getFullName());
                // Delivery categories show the plate parts in the delivery layout. The shared
                // model text is set to a fixed resource string.
                if (SollafenTripUtils.isDeliveryType(tripData.getActiveRide().getServiceCategoryType())) {
                    carLayout.setVisibility(View.GONE);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    carModel.setText(getString(2131951998));
                    deliveryPlate.setText(plateNumber.getIranNumber());
                    deliveryModel.setText(plateNumber.getPlateNumber());
                } else {
                    carLayout.setVisibility(View.VISIBLE);
                    deliveryLayout.setVisibility(View.GONE);
                    carModel.setText(tripData.getActiveRide().getDriverInfo().getFullCarInfo());
                    carPlateNumber.setText(plateNumber.getIranNumber());
                    carPlate.setText(plateNumber.getPlateNumber());
                }
                String paymentStatus = tripData.getActiveRide().getPriceDetail().getPaymentMethod().getMethod();
                String fare = tripData.getActiveRide().getPriceDetail().getTripPrice();
                String paymentText = tripData.getActiveRide().getPaymentText();
                // SollafenTripUtils.getPaymentLabel builds the price line from the payment method,
                // the trip price and the payment text.
                priceText.setText(SollafenTripUtils.getPaymentLabel(requireActivity(), paymentStatus, fare, paymentText));
                statusText.setText(2131951774);
                updateServiceButtonVisibility(payButton, "tap33");
                payButton.setCallBack(view -> onTapPayFromTrip(tripData, view));
                routeButton.setOnClickListener(view -> onTapRouteClick(origin, lastDestination, view));
                callButton.setOnClickListener(view -> onTapDriverCallClick(tripData, view));
                routeButton.setOnClickListener(view -> onTapRouteWithStops(origin, lastDestination, middleDestination, view));
                cancelButton.setOnClickListener(view -> onTapCancelFromTrip(tripData, view));
                detailsButton.setCallBack(view -> onTapDetailsFromTrip(tripData, view));
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                // Loaded last, so a failure earlier in the method leaves the previous image.
                ImageLoader.loadGlideImage(
                        requireActivity(),
                        tripData.getActiveRide().getDriver().getProfile().getPictureUrl(),
                        driverImage
                );
            } catch (Exception exception) { }
    }

    // Intentionally left without a route drawing implementation
    private void drawRoute(LatLng from, LatLng to) {
    }

    /**
     * Fetches the active snapp ride and hands the reply to SnappTripCallback with this fragment
     * and the ride id.
     */
    private void refreshSnappRideStatus(String rideId) {
        snappApi.fetchActiveRide(new SnappTripCallback(this, rideId));
    }

    /**
     * Replaces the driver marker with one at the driver's reported position, sets the status line
     * from the ride state, and zooms to the driver. Any failure, such as an unparseable
     * coordinate, sets the status line to "---".
     */
    final void showSnappDriverLocation(SnapRide ride) {
        AppCompatTextView statusText = bottomSheetView.findViewById(2131362912);
        try {
            if (driverMarker != null) {
                driverMarker.remove();
            }
            // The driver coordinates arrive as strings. A malformed value throws
            // NumberFormatException and ends in the catch.
            double lat = Double.parseDouble(ride.getSnappTripResponseDriverLocationInfo().getLat());
            double lon = Double.parseDouble(ride.getSnappTripResponseDriverLocationInfo().getLng());
            LatLng driverLatLng = new LatLng(lat, lon);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(driverLatLng);
            markerOptions.title(ride.getSnappTripResponseDriver().getDriver_name());
            markerOptions.snippet(ride.getSnappTripResponseDriver().getDriver_name());
            int icon = SnappRideUtils.getIconRes(ride.getSnappRideInfo().getService_type());
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), icon);
            // The service-type icon is scaled to 120×120 pixels without filtering before becoming
            // the marker image.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, 120, 120, false);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap));
            markerOptions.draggable(false);
            driverMarker = map.addMarker(markerOptions);
            statusText.setSelected(true);
            LatLng origin = new LatLng(
                    ride.getSnappRideInfo().getOrigin().getLat(),
                    ride.getSnappRideInfo().getOrigin().getLng()
            );
            // States 2, 3 and 4 each get their own status text, and the camera is fitted to the
            // driver and pickup. Any other state shows "---".
            if (ride.getSnappRideInfo().getCurrent_state() == 2) {
                statusText.setText(2131952333);
                drawRoute(origin, driverLatLng);
                drawRouteBetween(driverLatLng, origin);
            } else if (ride.getSnappRideInfo().getCurrent_state() == 3) {
                statusText.setText(2131952332);
                drawRoute(origin, driverLatLng);
                drawRouteBetween(driverLatLng, origin);
            } else if (ride.getSnappRideInfo().getCurrent_state() == 4) {
                statusText.setText(2131952334);
                drawRoute(origin, driverLatLng);
                drawRouteBetween(driverLatLng, origin);
            } else {
                statusText.setText("---");
            }
            // Runs after the fit in every listed state, so the camera ends zoomed to the driver at
            // 15.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(driverLatLng, 15.0f));
        } catch (Exception exception) {
            statusText.setText("---");
        }
    }

    /**
     * Puts the two points into a list and passes it with the map to CameraHelper.fitBounds.
     * Exceptions are only logged.
     */
    private void drawRouteBetween(LatLng from, LatLng to) {
        try {
            List<LatLng> points = new ArrayList<>();
            points.add(from);
            points.add(to);
            CameraHelper.fitBounds(points, map);
        } catch (Exception exception) {
            Log.e("LogTx360", exception.getMessage());
        }
    }

    /**
     * Opens page 2 of the host activity from the no-service prompt.
     */
    private void openMenuFromNoService(View view) {
        ((MainActivityTaxi360) getActivity()).selectPage(2);
    }

    /**
     * Fills the shared sheet for an other-service ride. It places the markers, sets the layout by
     * ride type, computes the pay amount from price minus credit, wires the buttons and expands
     * the sheet. Any exception, for example an unparseable price, stops it where it occurs.
     */
    final void showOtherServiceActiveRide(OtherServiceCheckTripResponse response) {
        try {
            String price = "";
            isHidden = false;
            OtherServiceCheckTripDriver driver = response.getDriver();
            OtherServiceCheckTripRide ride = response.getRide();
            CircleImageView driverImage = bottomSheetView.findViewById(2131362000);
            ArrayList<Object> locations = new ArrayList<>();
            locations.add(new LatLng(ride.getDest_lat(), ride.getDest_lng()));
            // The extra stop is added only when both of its coordinates are above 0, matching the
            // zero test in showOtherRideRoute.
            if (ride.getExtra_dest_lat() > 0 && ride.getExtra_dest_lng() > 0) {
                locations.add(new LatLng(ride.getExtra_dest_lat(), ride.getExtra_dest_lng()));
            }
            showDestinationMarkers(new LatLng(ride.getPick_lat(), ride.getPick_lng()), locations);
            AppCompatTextView driverName = bottomSheetView.findViewById(2131362911);
            AppCompatTextView carModel = bottomSheetView.findViewById(2131362888);
            AppCompatTextView priceText = bottomSheetView.findViewById(2131362933);
            AppCompatTextView statusText = bottomSheetView.findViewById(2131362891);
            AppCompatButton cancelButton = bottomSheetView.findViewById(2131361921);
            AppCompatButton routeButton = bottomSheetView.findViewById(2131361927);
            Button360 payButton = bottomSheetView.findViewById(2131361946);
            LinearLayout payLayout = bottomSheetView.findViewById(2131362378);
            View callButton = bottomSheetView.findViewById(2131361920);
            Button360 detailsButton = bottomSheetView.findViewById(2131361966);
            LinearLayout carLayout = bottomSheetView.findViewById(2131362351);
            LinearLayout deliveryLayout = bottomSheetView.findViewById(2131362373);
            payButton.setBackgroundColor(2131099707);
            detailsButton.setBackgroundColor(2131099709);
            // Type 2 uses the delivery layout and hides the details button. Type 1 uses the car
            // layout and shows a details button that schedules a recheck. Other types leave both
            // layouts as the last ride left them.
            if (ride.getType() == 2) {
                AppCompatTextView deliveryPlate = bottomSheetView.findViewById(2131362928);
                AppCompatTextView deliveryModel = bottomSheetView.findViewById(2131362927);
                deliveryPlate.setText(driver.getPlateCode());
                deliveryModel.setText(driver.getPlate());
                carLayout.setVisibility(View.GONE);
                deliveryLayout.setVisibility(View.VISIBLE);
                detailsButton.setVisibility(View.GONE);
            } else if (ride.getType() == 1) {
                carLayout.setVisibility(View.VISIBLE);
                deliveryLayout.setVisibility(View.GONE);
                AppCompatTextView carPlate = bottomSheetView.findViewById(2131362886);
                AppCompatTextView carPlateNumber = bottomSheetView.findViewById(2131362887);
                carPlate.setText(driver.getPlate());
                carPlateNumber.setText(driver.getPlateCode());
                detailsButton.setText(2131952467);
                detailsButton.setVisibility(View.VISIBLE);
                detailsButton.setCallBack(view -> onOtherDetailsClick(view));
            }
            payButton.setText(2131952181);
            driverName.setText(String.format("%s %s", driver.getName(), driver.getFamily()));
            carModel.setText(driver.getCar_model());
            String priceDisplay = ride.getPrice_text();
            // Commas are stripped before parsing: price "150,000" and credit "20,000" give 150000
            // and 20000.
            long totalPrice = Long.parseLong(ride.getPrice().replace(",", ""));
            long creditPrice = Long.parseLong(ride.getCredit().replace(",", ""));
            // Only a positive difference becomes the amount; in the example it is "130000".
            // Otherwise the amount stays "".
            if (totalPrice > creditPrice) {
                try {
                    price = String.valueOf(totalPrice - creditPrice);
                } catch (Exception exception) {
                }
            }
            priceText.setText(priceDisplay);
            statusText.setText(2131951774);
            // Both the pay row and the button follow the ride's own payment flag, not the cached
            // service list.
            if (!ride.getPayment()) {
                payLayout.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
            } else {
                payLayout.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                // price is reassigned above, so the lambda needs this effectively final copy.
                String amount = price;
                payButton.setCallBack(view -> onOtherPayClick(amount, view));
            }
            routeButton.setOnClickListener(view -> showOtherRideRoute(ride, view));
            callButton.setOnClickListener(view -> callOtherDriver(driver, view));
            cancelButton.setOnClickListener(this::onDismissClick);
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Called after the expand, so a failure in the driver marker still leaves the sheet
            // visible.
            showOtherServiceDriver(response);
            Picasso.get()
                    .load(driver.getPicture())
                    .error(2131231024)
                    .placeholder(2131231024)
                    .into(driverImage);
        } catch (Exception ignored) { }
    }

    /**
     * Uses the full getTripPriceWithoutType value as the amount. A parse failure is logged, and
     * the sheet opens with an empty amount. isOnline is true only when flag 0 is 0.
     */
    private void onTapPayFromTrip(Tap30CheckTripData tripData, View view) {
        Boolean isOnline = staticServices[0] == 0;
        try {
            long totalPrice = Long.parseLong(tripData.getActiveRide().getPriceDetail().getTripPriceWithoutType());
            String price = String.valueOf(totalPrice);
            showPaymentSheet("tap33", getString(2131952360), price, isOnline);
        } catch (Exception exception) {
            Log.e("LogTx360", exception.getMessage());
            showPaymentSheet("tap33", getString(2131952360), "", isOnline);
        }
    }

    /**
     * Returns the booked ride's id when present, otherwise the started ride's id. A null stored
     * reply or missing nested data throws inside the try and yields null.
     */
    private String getSnappRideId() {
        try {
            if (snappResponse == null || snappResponse.getData() == null ||
                    snappResponse.getData().getSnapRide() == null) {
                return snappResponse.getData().getStartedRide().getSnappRideInfo().getRide_id();
            }
            return snappResponse.getData().getSnapRide().getSnappRideInfo().getRide_id();
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * True when the stored snapp reply holds either a booked or a started ride. A null reply or
     * any exception gives false.
     */
    final boolean hasSnappRide() {
        try {
            if (snappResponse != null) {
                if (snappResponse.getData() != null && snappResponse.getData().getSnapRide() != null) {
                    return true;
                }
                if (snappResponse.getData() != null && snappResponse.getData().getStartedRide() != null) {
                    return true;
                }
            }
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Treats the amount as rials and shows tomans: "125000" becomes 12500, formatted with US
     * grouping as "12,500" plus the toman suffix. A non-numeric amount, such as "", is returned
     * unchanged with the rial suffix.
     */
    private String formatPrice(String amount) {
        try {
            long value = Long.parseLong(amount) / 10;
            String formattedValue = NumberFormat.getNumberInstance(Locale.US).format(value);
            return formattedValue + " تومان ";
        } catch (Exception exception) {
            return amount + " ریال ";
        }
    }

    /**
     * Opens page 2 of the host activity from the missing snapp account prompt.
     */
    private void onDismissSnappMenu(View view) {
        ((MainActivityTaxi360) getActivity()).selectPage(2);
    }

    private void openMenuFromSnappWait(View view) {
        ((MainActivityTaxi360) getActivity()).selectPage(2);
    }

    /**
     * Opens page 2 of the host activity from the missing tap account prompt.
     */
    private void openMenuFromTap(View view) {
        ((MainActivityTaxi360) getActivity()).selectPage(2);
    }

    /**
     * Cancels a tap ride in create-trip or plain mode. On success it shows a toast, reports and
     * reloads. Errors offer a retry with the same ride id, and token expiry refreshes the token
     * instead of retrying the cancel.
     */
    final void cancelTapTrip(String rideId) {
            try {
                isHidden = true;
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                // True when either stored tap object is set; the same value chooses the report
                // type on success.
                final boolean isCreateTrip = tapTripData != null || tapMakeResponse != null;
                passengerApi.requestOrCancelRide(rideId, isCreateTrip, new BaseResponseNetwork<Tap30CheckMobile>() {
                    @Override
                    public void onSuccess(final Tap30CheckMobile result) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> handleSuccess(result));
                        }
                    }

                    private void handleSuccess(Tap30CheckMobile result) {
                        ToastHelper.showToast(getActivity(), getString(2131952343));
                        try {
                            // The report reads tapTripData. If it is null, the exception is
                            // logged, and the toast and reload still happen. A trip with one
                            // destination reports (0, 0) as the third point.
                            ReportSender.sendReport(
                                    getActivity(),
                                    isCreateTrip ? "CANCEL_CREATE_TRIP" : "CANCEL_TRIP",
                                    getString(2131952360),
                                    "tap33",
                                    tapTripData.getActiveRide().getPriceDetail().getTripPrice(),
                                    result.getResult(),
                                    tapLocationToLatLng(tapTripData.getActiveRide().getOrigin().getTap30MakeTripDestinationLocationRequest()),
                                    tapLocationToLatLng(tapTripData.getActiveRide().getDestinations().get(0).getTap30MakeTripDestinationLocationRequest()),
                                    tapTripData.getActiveRide().getDestinations().size() == 1
                                            ? new LatLng(0, 0)
                                            : tapLocationToLatLng(tapTripData.getActiveRide().getDestinations().get(1).getTap30MakeTripDestinationLocationRequest())
                            );
                        } catch (Exception exception) {
                            Log.e("LogTx360", exception.getMessage());
                        }
                        // Reloads so the sheet shows what the service reports after the cancel.
                        loadTapActiveRide();
                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showCancelError(error, rideId));
                        }
                    }

                    private void showCancelError(String error, String rideId) {
                        if (error.contains("401")) {
                            checkSnappLogin();
                        } else {
                            messageBar.showMessageWithButton(
                                    error,
                                    getString(2131952230),
                                    view -> onRetryTapCancel(rideId, view)
                            );
                        }
                    }

                    private void onRetryTapCancel(String rideId, View view) {
                        cancelTapTrip(rideId);
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                TabLayoutHelper.disableTabs(tabLayout);
                                // The bar's button has an empty action, so it does nothing while
                                // the cancel is running.
                                messageBar.showPinJumpWithButton(
                                        getString(2131951717),
                                        getString(2131951714),
                                        view -> {
                                        }
                                );
                                messageBar.show();
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> TabLayoutHelper.enableTabs(tabLayout));
                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showTapErrorBar(rideId));
                        }
                    }

                    private void showTapErrorBar(String rideId) {
                        messageBar.showMessageWithButton(
                                getString(2131951824),
                                getString(2131952230),
                                view -> onRetryTapCancelBar(rideId, view)
                        );
                    }

                    @Override
                    public void onExpireToken() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> refreshTapRide());
                        }
                    }

                    private void onRetryTapCancelBar(String rideId, View view) {
                        cancelTapTrip(rideId);
                    }

                    private void refreshTapRide() {
                        refreshTapActiveRide();
                    }
                });
            } catch (Exception exception) {
                Log.e("LogTx360", exception.getMessage());
            }
    }

    /**
     * Entry point for other-service tabs, keyed by serviceName. It hides the sheet and requires a
     * stored record for that name. It then fetches the trip status and acts on the reply code:
     * show the ride, show a no-trip prompt, reload at once or recheck after a delay.
     */
    final void loadServiceStatus() {
        try {
            isHidden = true;
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            OtherServiceWarehouse localStore = new OtherServiceWarehouse(getActivity());
            // No stored record for this name shows a Persian account prompt that uses
            // serviceNamePersian; its button opens page 2.
            if (localStore.getServiceInfoByName(serviceName) == null) {
                String message = "باید اکانت کاربری " +
                        serviceNamePersian +
                        " را از طریق بخش ورود به سرویس ها ، ثبت نمایید.";
                messageBar.showMessageWithButton(
                        message,
                        getString(2131951972),
                        view -> openMenuFromOther(view)
                );
            } else {
                otherServiceApi.fetchTripStatus(serviceName, new BaseResponseNetwork<OtherServiceCheckTripResponse>() {
                    @Override
                    public void onSuccess(final OtherServiceCheckTripResponse response) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> handleStatusResponse(response));
                        }
                    }

                    private void handleStatusResponse(OtherServiceCheckTripResponse response) {
                        // Only status 200 is a ride to display. The reply is stored first because
                        // cancelCurrentTrip reads it.
                        if (response != null && response.getStatus() == 200) {
                            otherServiceResponse = response;
                            messageBar.hide();
                            showOtherServiceActiveRide(response);
                        } else {
                            String message;
                            MessageBar bar;
                            // 603 and any unlisted status both show the same Persian no-trip
                            // message; only their button handlers differ in name.
                            if (response != null && response.getStatus() == 603) {
                                message = "مسافر محترم ، در " +
                                        serviceNamePersian +
                                        " سفر در حال انجام  ندارید";
                                bar = messageBar;
                                bar.showMessageWithButton(message, getString(2131951677), view -> openMainFromNoTrip(view));
                            } else if (response != null && response.getStatus() == 404) {
                                loadServiceStatus();
                                return;
                            } else if (response != null && response.getStatus() == 205) {
                                retryOtherServiceCheck(5000);
                                return;
                            } else {
                                message = "مسافر محترم ، در " +
                                        serviceNamePersian +
                                        " سفر در حال انجام  ندارید";
                                bar = messageBar;
                                bar.showMessageWithButton(message, getString(2131951677), view -> openMainFromUnknownStatus(view));
                            }
                            messageBar.playNoTripAnimation();
                        }
                    }

                    private void openMainFromNoTrip(View view) {
                        ((MainActivityTaxi360) getActivity()).selectPage(0);
                    }

                    private void openMainFromUnknownStatus(View view) {
                        ((MainActivityTaxi360) getActivity()).selectPage(0);
                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> showStatusError(error));
                        }
                    }

                    private void showStatusError(String error) {
                        // Here the error must equal "401" exactly, unlike the substring checks in
                        // the snapp paths.
                        if (error.contentEquals(String.valueOf(401))) {
                            String message = String.format(
                                    "%s %s %s",
                                    "کاربری شما در ",
                                    serviceName,
                                    "پایان یافته است ، مجدد وارد شوید"
                            );
                            ToastHelper.showToast(getActivity(), message);
                            // A Persian session-ended toast that names serviceName, then a back
                            // press on the host activity.
                            getActivity().onBackPressed();
                        } else {
                            messageBar.showMessageWithButton(
                                    error,
                                    getString(2131952230),
                                    view -> onRetry(view)
                            );
                        }
                    }

                    private void onRetry(View view) {
                        loadServiceStatus();
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                TabLayoutHelper.disableTabs(tabLayout);
                                messageBar.showPinJump(getString(2131951738));
                                messageBar.show();
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> TabLayoutHelper.enableTabs(tabLayout));
                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                messageBar.showMessageWithButton(
                                        getString(2131951824),
                                        getString(2131952230),
                                        view -> onRetryBar(view)
                                );
                            });
                        }
                    }

                    private void onRetryBar(View view) {
                        loadServiceStatus();
                    }
                });
            }
        } catch (Exception exception) {
        }
    }

    private void openMenuFromOther(View view) {
        ((MainActivityTaxi360) getActivity()).selectPage(2);
    }

    /**
     * Hides the sheet, then posts one checkTrip call, answered by OtherServiceCheckCallback, after
     * the delay. loadServiceStatus uses 5000 ms for status 205.
     */
    final void retryOtherServiceCheck(int delayMillis) {
        isHidden = true;
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> refreshOtherServiceTrip(), delayMillis);
    }

    /**
     * Posts one checkTrip call answered by OtherServiceStatusCallback after the delay. It does not
     * touch the sheet, because the details button has already collapsed it.
     */
    final void scheduleOtherServiceCheck(int delayMillis) {
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> loadOtherServiceStatus(), delayMillis);
    }

    /**
     * Hides the sheet and posts one loadTapRideStatus call after the delay. loadTapActiveRide uses
     * 5000 ms while a driver is being found.
     */
    final void retryTapStatus(String rideId, int delayMillis) {
        isHidden = true;
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> loadTapRideStatus(rideId), delayMillis);
    }

    /**
     * Replaces the driver marker for an other-service ride and sets the status line from the
     * ride's status code. Any failure sets the line to "---".
     */
    final void showOtherServiceDriver(OtherServiceCheckTripResponse response) {
        AppCompatTextView statusText = bottomSheetView.findViewById(2131362912);
        try {
            OtherServiceCheckTripDriver driver = response.getDriver();
            if (driverMarker != null) {
                driverMarker.remove();
            }
            double lat = driver.getLat();
            double lon = driver.getLng();
            LatLng driverLatLng = new LatLng(lat, lon);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(driverLatLng);
            markerOptions.title(driver.getName() + " " + driver.getFamily());
            markerOptions.snippet(driver.getName() + " " + driver.getFamily());
            // The marker icon is chosen by the ride's type and scaled to 120×120 pixels as in the
            // other driver views.
            int icon = OtherServiceTripHelper.getIconRes(response.getRide().getType());
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), icon);
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, 120, 120, false);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap));
            markerOptions.draggable(false);
            driverMarker = map.addMarker(markerOptions);
            statusText.setSelected(true);
            LatLng origin = new LatLng(driver.getLat(), driver.getLng());
            // Code 0 shows the ride's status text and fits the camera to the points. Code 1 shows
            // the text and zooms to the driver. Any other code shows "---" and leaves the camera.
            if (response.getRide().getStatusCode() == 0) {
                statusText.setText(response.getRide().getStatusText());
                drawRoute(origin, driverLatLng);
                drawRouteBetween(driverLatLng, origin);
            } else if (response.getRide().getStatusCode() == 1) {
                statusText.setText(response.getRide().getStatusText());
                drawRoute(origin, driverLatLng);
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(driverLatLng, 15.0f));
            } else {
                statusText.setText("---");
            }
        } catch (Exception exception) {
            statusText.setText("---");
        }
    }

    /**
     * Fills the shared sheet from a tap make-trip response. It mirrors showTapActiveRide but wires
     * its buttons to the make-trip handlers. Any exception stops it where it occurs.
     */
    final void showTapMakeRide(Tap30MakeTripResponse tripResponse) {
            try {
                serviceId = 10001;
                isHidden = false;
                CircleImageView driverImage = bottomSheetView.findViewById(2131362000);
                // The driver image loads before any view lookup, so it updates even if a later
                // step throws.
                ImageLoader.loadGlideImage(
                        requireActivity(),
                        tripResponse.getData().getRide().getDriver().getProfile().getPictureUrl(),
                        driverImage
                );
                AppCompatTextView driverName = bottomSheetView.findViewById(2131362911);
                AppCompatTextView priceText = bottomSheetView.findViewById(2131362933);
                AppCompatTextView statusText = bottomSheetView.findViewById(2131362891);
                AppCompatButton cancelButton = bottomSheetView.findViewById(2131361921);
                Button360 payButton = bottomSheetView.findViewById(2131361946);
                View callButton = bottomSheetView.findViewById(2131361920);
                AppCompatButton routeButton = bottomSheetView.findViewById(2131361927);
                Button360 detailsButton = bottomSheetView.findViewById(2131361966);
                LinearLayout carLayout = bottomSheetView.findViewById(2131362351);
                LinearLayout deliveryLayout = bottomSheetView.findViewById(2131362373);
                AppCompatTextView deliveryPlate = bottomSheetView.findViewById(2131362928);
                AppCompatTextView deliveryModel = bottomSheetView.findViewById(2131362927);
                AppCompatTextView carLabel = bottomSheetView.findViewById(2131362886);
                AppCompatTextView carPlate = bottomSheetView.findViewById(2131362888);
                AppCompatTextView carInfo = bottomSheetView.findViewById(2131362887);
                payButton.setBackgroundColor(2131099707);
                detailsButton.setBackgroundColor(2131099709);
                detailsButton.setText(2131952467);
                Tap30MakeTripDestinationLocationRequest origin =
                        tripResponse.getData().getRide().getOrigin().getTap30MakeTripDestinationLocationRequest();
                Tap30MakeTripDestinationLocationRequest lastDestination =
                        tripResponse.getData().getRide().getDestinations()
                                .get(tripResponse.getData().getRide().getDestinations().size() - 1)
                                .getTap30MakeTripDestinationLocationRequest();
                Tap30MakeTripDestinationLocationRequest middleDestination =
                        tripResponse.getData().getRide().getDestinations().size() > 1
                                ? tripResponse.getData().getRide().getDestinations().get(1)
                                .getTap30MakeTripDestinationLocationRequest()
                                : null;
                ArrayList<Object> destinations = new ArrayList<>();
                destinations.addAll(tripResponse.getData().getRide().getDestinations());
                showDestinationMarkers(new LatLng(origin.getLatitude(), origin.getLongitude()), destinations);
                DriverInfoPlateNumber plateNumber = tripResponse.getData().getRide().getDriverInfo().getPlateNumber();
                driverName.setText(tripResponse.getData().getRide().getDriverInfo().getFullName());
                // The branch order is reversed from showTapActiveRide but sets the same views. A
                // car category fills the car layout, and a delivery category fills the delivery
                // layout.
                if (!SollafenTripUtils.isDeliveryType(tripResponse.getData().getRide().getServiceCategoryType())) {
                    carLayout.setVisibility(View.VISIBLE);
                    deliveryLayout.setVisibility(View.GONE);
                    carPlate.setText(tripResponse.getData().getRide().getDriverInfo().getFullCarInfo());
                    carInfo.setText(plateNumber.getIranNumber());
                    carLabel.setText(plateNumber.getPlateNumber());
                } else {
                    carLayout.setVisibility(View.GONE);
                    deliveryLayout.setVisibility(View.VISIBLE);
                    carPlate.setText(getString(2131951998));
                    deliveryPlate.setText(plateNumber.getIranNumber());
                    deliveryModel.setText(plateNumber.getPlateNumber());
                }
                String paymentStatus = tripResponse.getData().getRide().getPriceDetail().getPaymentMethod().getMethod();
                String fare = tripResponse.getData().getRide().getPriceDetail().getTripPrice();
                String paymentText = tripResponse.getData().getRide().getPaymentText();
                priceText.setText(SollafenTripUtils.getPaymentLabel(requireActivity(), paymentStatus, fare, paymentText));
                statusText.setText(2131951774);
                updateServiceButtonVisibility(payButton, "tap33");
                payButton.setCallBack(view -> onTapPayClick(tripResponse, view));
                callButton.setOnClickListener(view -> callTapDriver(tripResponse, view));
                routeButton.setOnClickListener(view -> showTapRoute(origin, lastDestination, middleDestination, view));
                cancelButton.setOnClickListener(view -> onTapCancelClick(tripResponse, view));
                detailsButton.setCallBack(view -> onTapDetailsClick(tripResponse, view));
                // Passes only tripResponse, so the ride is read from the make-trip data. This runs
                // before the expand, so a failure here leaves the sheet in its earlier state.
                showTapDriverLocation(tripResponse, null);
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            } catch (Exception ignored) { }
    }

    /**
     * Exactly one argument must be non-null. Otherwise rideData stays null, and the getDriver call
     * throws outside this method's try, where the caller's catch receives it.
     */
    final void showTapDriverLocation(Tap30MakeTripResponse tripResponse, Tap30CheckTripData tripData) {
        SollaFenTripDriver driver;
        Tap30MakeTripResponseDataRide rideData = null;

        if (tripResponse == null && tripData != null) {
            rideData = tripData.getActiveRide();
        }
        if (tripResponse != null && tripData == null) {
            rideData = tripResponse.getData().getRide();
        }
        driver = rideData.getDriver();

        AppCompatTextView statusText = bottomSheetView.findViewById(2131362912);
        try {
            if (driverMarker != null) {
                driverMarker.remove();
            }
            double lat = driver.getLocation().getLatitude();
            double lon = driver.getLocation().getLongitude();
            LatLng driverLatLng = new LatLng(lat, lon);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(driverLatLng);
            markerOptions.title(String.format("%s %s",
                    driver.getProfile().getFirstName(),
                    driver.getProfile().getLastName()));
            markerOptions.snippet(String.format("%s %s",
                    driver.getProfile().getFirstName(),
                    driver.getProfile().getLastName()));

            int icon = SollafenTripUtils.getCategoryIcon(rideData.getServiceCategoryType());
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), icon);
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, 120, 120, false);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap));
            markerOptions.draggable(false);
            driverMarker = map.addMarker(markerOptions);
            statusText.setSelected(true);
            // The status line first takes the ride's own status text. "FINISHED" replaces it with
            // a fixed resource string, and unknown statuses replace it with "---".
            statusText.setText(rideData.getStatusInfo().getText());
            LatLng origin = new LatLng(
                    rideData.getOrigin().getTap30MakeTripDestinationLocationRequest().getLatitude(),
                    rideData.getOrigin().getTap30MakeTripDestinationLocationRequest().getLongitude()
            );
            // "DRIVER_ASSIGNED" and "DRIVER_ARRIVED" fit the camera to the driver and pickup.
            // "ON_BOARD" zooms to the driver, and "FINISHED" changes only the text.
            if (rideData.getStatus().contentEquals("DRIVER_ASSIGNED")) {
                drawRoute(origin, driverLatLng);
                drawRouteBetween(driverLatLng, origin);
            } else if (rideData.getStatus().contentEquals("DRIVER_ARRIVED")) {
                drawRoute(origin, driverLatLng);
                drawRouteBetween(driverLatLng, origin);
            } else if (rideData.getStatus().contentEquals("ON_BOARD")) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(driverLatLng, 15.0f));
            } else if (rideData.getStatus().contentEquals("FINISHED")) {
                statusText.setText(2131952352);
            } else {
                statusText.setText("---");
            }
            // Always runs last, so the camera ends on the driver at zoom 15 in every branch.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(driverLatLng, 15.0f));
        } catch (Exception exception) {
            Log.e("LogTx360", exception.getMessage());
        }
    }

    /**
     * Sends checkTrip for serviceName and hands the reply to OtherServiceCheckCallback with this
     * fragment.
     */
    private void refreshOtherServiceTrip() {
        otherServiceApi.checkTrip(serviceName, new OtherServiceCheckCallback(this));
    }

    /**
     * Removes every marker, or does nothing before the map is ready. Errors are ignored.
     */
    private void clearMap() {
        try {
            if (map != null) {
                map.clear();
            }
        } catch (Exception ignored) { }
    }

    /**
     * Any serviceId not above 0, such as -1 or 0, sends false as the first argument. The reply
     * goes to TapTripCallback with the ride id.
     */
    private void loadTapRideStatus(String rideId) {
        Boolean hasService = serviceId > 0;
        passengerApi.getRideStatus(hasService, rideId, new TapTripCallback(this, rideId));
    }

    /**
     * Fetches the ride details and hands the reply to TapTripStatusCallback with this fragment.
     */
    private void loadTapRideDetails(String rideId) {
        passengerApi.getRideDetails(rideId, new TapTripStatusCallback(this));
    }

    /**
     * Posts one loadTapRideDetails call on the main looper after the delay. The details buttons
     * pass 0.
     */
    private void scheduleTapCheck(String rideId, int delayMillis) {
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> loadTapRideDetails(rideId), delayMillis);
    }

    /**
     * Posts one refreshSnappTrip call on the main looper after the delay. The details button
     * passes 0.
     */
    private void scheduleSnappCheck(int delayMillis) {
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> refreshSnappTrip(), delayMillis);
    }

    /**
     * Clears the map and draws a labelled origin marker and one marker per destination. The list
     * may hold tap destination requests, LatLng values or snapp addresses. Map.clear also removes
     * the driver marker, so callers place the driver afterwards.
     */
    private void showDestinationMarkers(LatLng origin, ArrayList<Object> destinations) {
        map.clear();
        try {
            Bitmap originMarkerBitmap = new MarkerBitmapFactory(getActivity()).create(
                    2131558668,
                    2131231163,
                    getString(2131951861)
            );
            map.addMarker(new MarkerOptions().position(origin).icon(BitmapDescriptorFactory.fromBitmap(originMarkerBitmap)));
            for (int i = 0; i < destinations.size(); i++) {
                Object destination = destinations.get(i);
                // An unrecognised type leaves location null. The inner catch then skips only that
                // entry, so the remaining destinations are still drawn.
                LatLng location = null;
                if (destination instanceof Tap30MakeTripDestinationsRequest) {
                    Tap30MakeTripDestinationsRequest dest = (Tap30MakeTripDestinationsRequest) destination;
                    location = new LatLng(
                            dest.getTap30MakeTripDestinationLocationRequest().getLatitude(),
                            dest.getTap30MakeTripDestinationLocationRequest().getLongitude()
                    );
                } else if (destination instanceof LatLng) {
                    location = (LatLng) destination;
                } else if (destination instanceof SnappAddress) {
                    SnappAddress address = (SnappAddress) destination;
                    location = new LatLng(address.getLat(), address.getLng());
                }
                try {
                    String label;
                    // A single destination gets the label text followed by a space and an empty
                    // string. With two or more, each label ends in its 1-based position, for
                    // example 1 and 2.
                    if (destinations.size() == 1) {
                        label = String.format("%s %s",
                                getString(2131952381),
                                "");
                    } else {
                        label = String.format("%s %s",
                                getString(2131952381),
                                i + 1);
                    }
                    Bitmap markerBitmap = new MarkerBitmapFactory(getActivity()).create(
                            2131558668,
                            2131231163,
                            label
                    );
                    map.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
                } catch (Exception ignored) { }
            }
        } catch (Exception ignored) { }
    }

    /**
     * Plain coordinate copy used by the cancel report. A null location throws, and the report's
     * catch absorbs it.
     */
    private LatLng tapLocationToLatLng(Tap30MakeTripDestinationLocationRequest location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Plain coordinate copy used by the snapp cancel report. A null address throws, and the
     * report's catch absorbs it.
     */
    private LatLng snappAddressToLatLng(SnappAddress address) {
        return new LatLng(address.getLat(), address.getLng());
    }
}
