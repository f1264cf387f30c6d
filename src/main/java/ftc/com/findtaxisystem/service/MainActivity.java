/*
 * Runs the main map screen of a ride-price comparison flow. The user picks an origin and then a
 * destination with a pin fixed at the map center, and the screen lists nearby vehicle services
 * with travel time and price. onCreate gates setup on Play services and location permission, then
 * ini wires the views and setupMap delivers the map to onMapReady. Each camera idle
 * reverse-geocodes the center. Confirming the origin drops a marker and starts a service lookup,
 * then one vehicle lookup per service; confirming the destination requests prices. The two marker
 * fields and statusAddress hold the stage, and onBackPressed walks it back one step.
 */
package ftc.com.findtaxisystem.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import ftc.com.findtaxisystem.Adapter.DividerItemDecoration;
import ftc.com.findtaxisystem.Adapter.MenuModel;
import ftc.com.findtaxisystem.Adapter.SelectItemListener;
import ftc.com.findtaxisystem.Adapter.TaxiListServiceAdapter;
import ftc.com.findtaxisystem.Controller.About;
import ftc.com.findtaxisystem.Controller.Ads;
import ftc.com.findtaxisystem.Controller.CheckTaxi;
import ftc.com.findtaxisystem.Controller.CheckTaxiResponse;
import ftc.com.findtaxisystem.Controller.NewTaxiController;
import ftc.com.findtaxisystem.Controller.Place;
import ftc.com.findtaxisystem.Controller.ResponseTaxiLocation;
import ftc.com.findtaxisystem.Controller.TaxiController;
import ftc.com.findtaxisystem.Controller.TaxiService;
import ftc.com.findtaxisystem.Controller.TaxiStatus;
import ftc.com.findtaxisystem.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.MainMenuAdapter;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.Updates.GetUpdatePresenter;
import ftc.com.findtaxisystem.Updates.UpdatesApi;
import ftc.com.findtaxisystem.Util.NotificationUtils;
import ftc.com.findtaxisystem.Util.UtilDistance;
import ftc.com.findtaxisystem.Util.UtilFonts;
import ftc.com.findtaxisystem.Util.UtilToast;
import ftc.com.findtaxisystem.connectivity.Model.BaseListener;
import ftc.com.findtaxisystem.connectivity.Network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Receives the map through OnMapReadyCallback: setupMap calls getMapAsync(this), and the map
 * arrives in onMapReady, where the camera-idle and location listeners are attached. Controller
 * callbacks that touch views or fields post their work through runOnUiThread first.
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Request code passed to requestPermissions in getLocationPermission and matched again in
     * onRequestPermissionsResult; the two must stay equal or a grant never reaches ini.
     */
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 99;
    /**
     * Request code given to the Play services error dialog in checkPlayServices. onActivityResult
     * does not test request codes, only result code 200.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private RecyclerView rvResult;
    private Button btnSearchTaxi;
    private RadioGroup rgFilter;
    private TextView tvTitleAddressFromPlace;
    private ImageView imgAds;
    private RelativeLayout bottomSheetLayout;
    private TextView tvTitleAddressToPlace;

    /**
     * Created in onCreate only when checkPlayServices passes. onResume registers it for the "mpn"
     * and "content" actions and onPause unregisters it, so pushed messages are only handled while
     * the screen is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private Button txtHide;
    private TextView txtShare;
    private SmoothProgressBar smoothProgressBar;
    private RelativeLayout layoutAddress;
    private TextView tvTitleAddressPlace;
    private ProgressDialog progressDialog;
    private DrawerLayout drawer;
    private ImageView imgActionMenu;
    /**
     * Created anew each time the origin's service lookup succeeds in getServiceByLatLng. The
     * destination step of setupToolsInfo does nothing while it is null, and it is attached to
     * rvResult only when the destination is confirmed.
     */
    private TaxiListServiceAdapter taxiListServiceAdapter;
    /**
     * Replaced with an empty list on each camera idle while no destination marker exists; saved
     * and restored with the instance state and passed to setupRecyclerView.
     */
    private ArrayList<TaxiService> items = null;
    /**
     * Maps each service's getNameE value to the markers of its vehicles. getListTaxi puts an empty
     * list per service, calculateMinDistance adds to it, clearMarker empties it, and getPrice only
     * asks for a price when a service's list is non-empty.
     */
    private HashMap<String, List<Marker>> stringListHashMapMarker;
    private NewTaxiController newTaxiController;
    /**
     * Origin marker, null while the origin is still being picked. Together with
     * mCurrLocationMarker2 it defines the stage: both null picks the origin, only this one set
     * picks the destination, both set shows results.
     */
    private Marker mCurrLocationMarker1;
    /**
     * Destination marker; set by the second branch of setupToolsInfo and cleared by resetToPlace
     * or resetFromPlace.
     */
    private Marker mCurrLocationMarker2;
    /**
     * Pin drawn over the map center, green while picking the origin and pink while picking the
     * destination; hidden once both markers exist, when camera moves no longer pick a place.
     */
    private ImageView imgCenterMarker;
    private TaxiController taxiController;
    /**
     * Latest reverse-geocoded text for the destination, used as the destination marker's snippet
     * and in the shared trip text. Null until the first successful lookup.
     */
    private String titleAddressToPlace;
    /**
     * Selects which lookup a camera idle runs: 0 geocodes the center as the origin, 1 as the
     * destination, and -1, set once both places are confirmed, matches neither.
     */
    private int statusAddress = 0;
    /**
     * Latest reverse-geocoded text for the origin; same use and null rule as titleAddressToPlace.
     */
    private String titleAddressFromPlace;
    /**
     * True for 2000 ms after a first back press on the top stage; a second press inside that
     * window leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Set true at the end of ini.
     */
    private Boolean isLoaded = false;
    private GoogleMap mMap;
    /**
     * Obtained in onMapReady only when a location permission is held; used for the one-shot
     * network location updates and by the my-location button.
     */
    private LocationManager locationManager;
    /**
     * Last successful service-lookup response, kept alongside the adapter built from it.
     */
    private CheckTaxiResponse objectResult;
    /**
     * Nearest vehicle of one specific service name, set in calculateMinDistance. getPrice reads
     * its location, neighbourhood code and congestion control for tap30's price request; it is
     * null when no tap30 vehicle is near.
     */
    private TaxiStatus taxiStatusTapc;
    private RelativeLayout coordinatorLayout;
    Snackbar snackbar;
    /**
     * Set true in getLocationPermission when fine location was already granted at start, and
     * carried across recreation in the instance state.
     */
    private boolean mLocationPermissionGranted;
    /**
     * Reference point for vehicle distances in calculateMinDistance and for re-geocoding in the
     * reset methods. It follows the camera center on each idle until a destination marker exists,
     * and is also set when the one-shot location fix arrives.
     */
    private LatLng latLng;
    /**
     * Handles taps in the drawer's menu list built by MainMenuAdapter, dispatching on MenuModel
     * ids: 13 and 14 open the same external link, 12 fetches the about text and 15 opens the app
     * share chooser. Other ids do nothing but still close the drawer.
     */
    SelectItemListener<MenuModel> selectItem = new SelectItemListener<MenuModel>() {
        @Override
        public void onSelectItem(MenuModel item, int index) {

            switch (item.getId()) {

                case 13:
                    // ACTION_VIEW with a custom-scheme URI; startActivity throws
                    // ActivityNotFoundException if no installed app handles that scheme.
                    Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=ExampleSupport"));
                    startActivity(telegramIntent);
                    break;
                case 14:
                    Intent telegramIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=ExampleSupport"));
                    startActivity(telegramIntent2);
                    break;
                case 12:
                    getAboutUs();
                    break;
                case 15:
                    openShare();
                    break;
            }

            // Runs for every id, including ones with no case, so any menu tap closes the drawer.
            drawer.closeDrawer(5);
        }
    };

    /**
     * NavigationView variant of the menu handler with the about and support items. Returning true
     * tells NavigationView to show the tapped item as selected.
     */
    private NavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {

                case R.id.actionMenuAboutUs:
                    getAboutUs();
                    break;
                case R.id.actionMenuSupport:
                    Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=ExampleSupport"));
                    startActivity(telegramIntent);
                    break;
            }

            drawer.closeDrawer(5);
            return true;
        }
    };

    /**
     * Saves the stage-related values that survive recreation; map markers and the adapter are not
     * part of the bundle. Keys here must match those read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (outState != null) {
            outState.putBoolean("mLocationPermissionGranted", mLocationPermissionGranted);
            // Keyed by the class name; TaxiStatus must be Serializable for this put, and a null
            // field is stored as null.
            outState.putSerializable(TaxiStatus.class.getName(), taxiStatusTapc);
            outState.putParcelable("latLng", latLng);
            outState.putParcelableArrayList("items", items);
            outState.putBoolean("doubleBackToExitPressedOnce", doubleBackToExitPressedOnce);
            outState.putInt("statusAddress", statusAddress);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate when a saved state exists. Both controllers are recreated so they exist
     * even when ini has not run yet, for example while the permission request is still pending.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            mLocationPermissionGranted = savedInstanceState.getBoolean("mLocationPermissionGranted");
            taxiStatusTapc = (TaxiStatus) savedInstanceState.getSerializable(TaxiStatus.class.getName());
            latLng = savedInstanceState.getParcelable("latLng");
            items = savedInstanceState.getParcelableArrayList("items");
            doubleBackToExitPressedOnce = savedInstanceState.getBoolean("doubleBackToExitPressedOnce");
            statusAddress = savedInstanceState.getInt("statusAddress");
            newTaxiController = new NewTaxiController(this);
            taxiController = new TaxiController(this);
        }

        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Sets the layout and the network controller, then stops unless Play services are usable.
     * Otherwise it requests location permission, which calls ini right away when already granted
     * or later from onRequestPermissionsResult, and builds the push-message receiver.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_layout);

        newTaxiController = new NewTaxiController(this);
        // When checkPlayServices returns false the permission request and receiver are skipped; on
        // an unrecoverable error that method has already called finish.
        if (checkPlayServices()) {

            getLocationPermission();

            try {
                // One receiver serves both actions registered in onResume: "mpn" subscribes to the
                // "global" messaging topic and "content" shows the pushed text in a dialog.
                mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // checking for type intent filter
                        if (intent.getAction().equals("mpn")) {
                            FirebaseMessaging.getInstance().subscribeToTopic("global");
                        } else if (intent.getAction().equals("content")) {
                            // new push notification is received
                            String message = intent.getStringExtra("content");

                            // A missing or empty "content" extra shows nothing.
                            if (message != null && message.length() > 0) {
                                showDialog(message);
                            }
                        }
                    }
                };
            } catch (Exception e) {
                e.getMessage();
            }

        }
    }

    /**
     * Registers the same receiver twice, once per action filter. A single unregisterReceiver in
     * onPause removes every registration of that receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("mpn"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("content"));
        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Back steps through the stages in reverse: with a destination set it reopens destination
     * picking, with only an origin set it reopens origin picking, and only on the first stage does
     * it lead toward leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (mCurrLocationMarker2 != null) {

            resetToPlace();

        } else if (mCurrLocationMarker1 != null) {

            resetFromPlace();

        } else {

            UserWarehouse user = new UserWarehouse(this);
            // Until the user has rated or declined through showDialogExit, back shows that dialog
            // instead of the double-press check; its buttons decide whether the activity finishes.
            if (!user.hasShowRate()) {
                showDialogExit();
                return;
            }

            // Second press within the window: the superclass handles back and the activity
            // finishes.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            // The hint is shown for 1500 ms while the flag stays set for 2000 ms, so a second
            // press still counts briefly after the hint disappears.
            UtilToast.Toast(this, "برای خروج مجدد دکمه بازگشت را بزنید", 1500);

            // The Handler is created on the main thread, so the reset runs there after 2000 ms.
            // Example: presses at 0 ms and 1800 ms exit; presses at 0 ms and 2500 ms only show the
            // hint again.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);

        }


    }

    /**
     * Only the fine-location request code is handled. A cancelled request gives empty arrays,
     * which falls into the refusal toast, and nothing asks again on this screen until onCreate
     * runs again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    ini();

                } else {

                    UtilToast.Toast(this, "مجوز تایید نشده ، دوباره تلاش کنید");
                }
            }
        }
    }

    /**
     * Styles and repositions a view of the map fragment, points the camera at a fixed start point
     * at zoom 15 and, only when fine or coarse location is held, enables the my-location layer and
     * button and asks for one network location fix. The camera-idle listener set here drives all
     * address lookups.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // Looks up the child with id 2 in the map fragment's view and casts it to ImageView; the
        // code below assumes that cast holds.
        ImageView mapLocationImg = ((ImageView) mapFragment.getView()
                .findViewById(2));

        mapLocationImg.setBackgroundResource(R.drawable.circle);
        //load new image
        mapLocationImg.setImageResource(R.mipmap.ic_navigation);
        //rotate new img
        mapLocationImg.setRotation(45);
        //add padding
        mapLocationImg.setPadding(20, 20, 20, 20);
        //set img color
        mapLocationImg.setColorFilter(Color.argb(255, 255, 255, 255));
        // Alignment and margins are only changed when the view sits in a RelativeLayout, since
        // only those params carry these rules.
        if (mapLocationImg != null && mapLocationImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

            LinearLayout buttonLayout=(LinearLayout)findViewById(R.id.layoutButton);
            // location button is inside layout at top right, set alignment bottom
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapLocationImg.getLayoutParams();
            // Passing 0 removes the top-alignment rule; leaving it would tie the view to both
            // edges once the bottom rule is added.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Converts 120 dp to pixels for the bottom margin; at a display density of 2.0 this
            // gives 240 px. The right margin of 30 is in raw pixels.
            final int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
            layoutParams.setMargins(0, 0, 30, marginInDp);
            mapLocationImg.setLayoutParams(layoutParams);
        }

        // Fixed starting point shown until the one-shot location fix moves the camera.
        double LAT = Double.parseDouble("35.6997");
        double LON = Double.parseDouble("51.3380");

        // Set before animateCamera, so the idle that ends this first animation already triggers a
        // reverse-geocode of the center.
        mMap.setOnCameraIdleListener(onCameraIdleListener);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LON), 15));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);

            mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {

                    // The return value tells the map whether the click was consumed: true skips
                    // the map's own recentering, and false, reached only through the catch, lets
                    // it run.
                    boolean gpsEnabled = false;
                    try {
                        // LOCATION_PROVIDERS_ALLOWED holds the enabled providers as a
                        // comma-separated list, so a null or empty value means no location
                        // provider is on.
                        String provider = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

                        if (provider != null && !provider.equals("")) {
                            //GPS Enabled

                            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    || ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                                // Recenters on the last network fix at zoom 15; if this throws,
                                // the catch below returns false.
                                Location myLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLoc.getLatitude(), myLoc.getLongitude()), 15));
                            }

                        } else {

                            // With no provider enabled, offers the location settings screen; the
                            // click still counts as consumed.
                            showDialogGPS1();
                        }

                        gpsEnabled = true;
                    } catch (Exception ex) {

                        gpsEnabled = false;
                    }

                    return gpsEnabled;
                }
            });

            // Records the camera center at this moment as the first reference point.
            double lat = mMap.getCameraPosition().target.latitude;
            double lng = mMap.getCameraPosition().target.longitude;

            latLng = new LatLng(lat, lng);

            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Minimum time 1000 ms and minimum distance 0; locationListener unregisters itself
                // on the first fix, so this recenters the map once.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            }
        }
    }

    /**
     * Runs once location permission is held. It binds views, creates taxiController and starts the
     * update and ad checks. setupMap comes after the views, listeners and taxiController are in
     * place, because onMapReady and the camera-idle lookups it starts use them.
     */
    private void ini() {

        this.coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinatorLayout);
        // Applies the named font through UtilFonts to the coordinatorLayout view tree.
        UtilFonts.overrideFonts(this, this.coordinatorLayout, "iran_sans_web.ttf");
        rvResult = (RecyclerView) findViewById(R.id.rvResult);

        this.taxiController = new TaxiController(this);
        getUpdates();
        this.txtShare = (TextView) findViewById(R.id.txtShare);
        String mystring=new String(getString(R.string.menuShare));
        this.txtShare.setText(mystring);
        this.txtShare.setOnClickListener(onClickListener);
        this.layoutAddress = (RelativeLayout) findViewById(R.id.layoutAddress);
        this.smoothProgressBar = (SmoothProgressBar) findViewById(R.id.spProgress);
        this.smoothProgressBar.progressiveStop();
        this.imgAds = (ImageView) findViewById(R.id.imgAds);
        // Kept hidden until getAds returns a non-empty image address.
        imgAds.setVisibility(View.GONE);
        this.tvTitleAddressFromPlace = (TextView) findViewById(R.id.tvTitleAddressFromPlace);
        this.tvTitleAddressToPlace = (TextView) findViewById(R.id.tvTitleAddressToPlace);
        this.bottomSheetLayout = (RelativeLayout) findViewById(R.id.bottomSheetLayout);
        this.tvTitleAddressPlace = (TextView) findViewById(R.id.tvTitleAddressPlace);
        this.layoutAddress.setOnClickListener(onClickListener);
        txtHide = (Button) findViewById(R.id.txtHide);
        this.imgActionMenu = (ImageView) findViewById(R.id.imgActionMenu);
        this.imgActionMenu.setOnClickListener(onClickListener);
        this.txtHide.setOnClickListener(onClickListener);
        this.imgCenterMarker = (ImageView) findViewById(R.id.imgCenterMarker);


        this.rgFilter = (RadioGroup) findViewById(R.id.rgFilter);
        // Must exist before any service lookup, since getListTaxi, calculateMinDistance,
        // clearMarker and getPrice all read it.
        this.stringListHashMapMarker = new HashMap<>();
        // The listener sorts taxiListServiceAdapter, and the filter group is only made visible
        // once that adapter exists.
        this.rgFilter.setOnCheckedChangeListener(onCheckedChangeFilterListener);
        setupDrawerAndNavigation();
        setupBottomBar();
        setupMap();

        getAds();

        this.isLoaded = true;
    }

    /**
     * Asks UpdatesApi whether a newer build exists. The answer may come off the main thread, so
     * hasUpdate posts sendNotification through runOnUiThread; noUpdate posts an empty task.
     */
    private void getUpdates() {

        UpdatesApi updatesApi = new UpdatesApi(this);
        updatesApi.getUpdate(new GetUpdatePresenter() {
            @Override
            public void hasUpdate() {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        sendNotification();
                    }
                });

            }

            @Override
            public void noUpdate() {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });

            }
        });
    }

    /**
     * Fetches the ad banner with its own NewTaxiController. Only onSuccess and onCancel change the
     * screen: a non-empty image address shows the banner and makes it open the ad link; otherwise
     * the id-2 map view is restyled as in onMapReady but lifted by 80 dp instead of 120 dp. Other
     * callbacks leave the 120 dp layout.
     */
    private void getAds() {

        NewTaxiController controller = new NewTaxiController(this);

        controller.getAds(new BaseListener<Ads>() {

            @Override
            public void onStart() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFinish() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });
            }

            @Override
            public void onSuccess(final Ads object) {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only the image address is checked; getLink is read later, on tap.
                        if (object != null && object.getAdd() != null && object.getAdd().length() > 0) {

                            MainActivity.this.imgAds.setVisibility(View.VISIBLE);
                            // Picasso loads the image asynchronously into imgAds, which is already
                            // visible, so it stays empty until the download ends.
                            Picasso.with(MainActivity.this).load(object.getAdd()).into(imgAds);
                            imgAds.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Opens the link in a Custom Tab with the accent colour on its
                                    // toolbar.
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    builder.setToolbarColor(getResources().getColor(R.color.colorAccent));
                                    CustomTabsIntent customTabsIntent = builder.build();
                                    customTabsIntent.launchUrl(MainActivity.this, Uri.parse(object.getLink()));
                                }
                            });

                        } else {
                            //reposition the my-location button
                            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                    .findFragmentById(R.id.map);

                            // Same lookup and styling of the id-2 view as in onMapReady; whichever
                            // of the two runs last decides the bottom margin.
                            ImageView mapLocationImg = ((ImageView) mapFragment.getView()
                                    .findViewById(2));

                            mapLocationImg.setBackgroundResource(R.drawable.circle);
                            //load new image
                            mapLocationImg.setImageResource(R.mipmap.ic_navigation);
                            //rotate new img
                            mapLocationImg.setRotation(45);
                            //add padding
                            mapLocationImg.setPadding(20, 20, 20, 20);
                            //set img color
                            mapLocationImg.setColorFilter(Color.argb(255, 255, 255, 255));
                            if (mapLocationImg != null && mapLocationImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

                                LinearLayout buttonLayout=(LinearLayout)findViewById(R.id.layoutButton);
                                // location button is inside layout at top right, set alignment bottom
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapLocationImg.getLayoutParams();
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                                // 80 dp instead of onMapReady's 120 dp; at a density of 2.0 this
                                // gives 160 px.
                                final int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                                layoutParams.setMargins(0, 0, 30, marginInDp);
                                mapLocationImg.setLayoutParams(layoutParams);
                            }
                        }
                    }
                });

            }

            @Override
            public void onError(String msg) {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });

            }

            @Override
            public void errorJwt() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });
            }

            // Cancellation is treated like an empty ad: no banner and the same 80 dp placement.
            @Override
            public void onCancel() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //reposition the my-location button
                        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.map);

                        ImageView mapLocationImg = ((ImageView) mapFragment.getView()
                                .findViewById(2));

                        mapLocationImg.setBackgroundResource(R.drawable.circle);
                        //load new image
                        mapLocationImg.setImageResource(R.mipmap.ic_navigation);
                        //rotate new img
                        mapLocationImg.setRotation(45);
                        //add padding
                        mapLocationImg.setPadding(20, 20, 20, 20);
                        //set img color
                        mapLocationImg.setColorFilter(Color.argb(255, 255, 255, 255));
                        if (mapLocationImg != null && mapLocationImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

                            LinearLayout buttonLayout=(LinearLayout)findViewById(R.id.layoutButton);
                            // location button is inside layout at top right, set alignment bottom
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapLocationImg.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            final int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                            layoutParams.setMargins(0, 0, 30, marginInDp);
                            mapLocationImg.setLayoutParams(layoutParams);
                        }
                    }
                });

            }
        });
    }

    public void sendNotification() {

        String content = "نسخه جدید نرم افزار تاکسی360 را هم اکنون از Store گوگل و بازار دانلود کنید";
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("نسخه جدید تاکسی360")
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(1);

        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName()));
        // Request code 0 and no flags; a later call with an equal Intent gets back the same
        // PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        mBuilder.setContentIntent(pIntent);
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Fixed id 1, so a repeated update check replaces the notice instead of adding a second
        // one.
        mNotificationManager.notify(1, mBuilder.build());
    }

    private void setupDrawerAndNavigation() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupMenuNavigationView();
    }

    /**
     * Builds the drawer's menu list. The local rvResult is the menu list and hides the field of
     * the same name, which holds the results list.
     */
    private void setupMenuNavigationView() {

        RecyclerView rvResult = (RecyclerView) findViewById(R.id.rvResultMenu);
        rvResult.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvResult.setLayoutManager(mLayoutManager);
        rvResult.setItemAnimator(new DefaultItemAnimator());
        rvResult.addItemDecoration(new DividerItemDecoration(this, 1));

        MainMenuAdapter mAdapter = new MainMenuAdapter(this, this.selectItem);
        rvResult.setAdapter(mAdapter);

    }

    /**
     * Opens the system chooser with fixed promotional text and two links; nothing depends on the
     * current trip.
     */
    private void openShare() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "سلام دوست عزیز ، همین الان اپلیکیشن تاکسی 360 رو نصب کن ، خیلی باحاله !\n" +
                "وقتی میخوای تاکسی آنلاین بگیری ، مسیر سفرت رو تو اپ میزنی و اپ تمام تاکسی سرویس های آنلاین اطرافت رو پیدا می کنه و قیمت کرایه هر کدوم رو بهت نشون میده ...\n" +
                "دیگه میتونی ارزون ترین تاکسی رو واسه سفرت انتخاب کنی !!\n" +
                "\nلینک دانلود از بازار\n" +
                "https://cafebazaar.ir/app/ftc.com.findtaxisystem/?l=fa";
        shareBody += "\n";
        shareBody += "وبسایت";
        shareBody += "\n";
        shareBody += "http://www.rides-app.example";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک گذاری به");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Shares the current trip: origin and destination titles plus the adapter's online report. It
     * needs taxiListServiceAdapter, which exists only after an origin lookup has succeeded; a
     * title that was never geocoded is appended as the text "null" by string concatenation.
     */
    private void openShareTravel() {

        String result = this.taxiListServiceAdapter.getItemsReportOnline();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "سلام دوست عزیزم ، برای سفر امروزم از تاکسی 360 استفاده کردم \n" +
                " به راحتی با خدمات این اپ ، ارزون ترین سرویس تاکسی آنلاین رو واسه مسیر خودم پیدا کردم \n" +
                "تو هم میتونی امتحانش کنی !";
        shareBody += "\n";
        shareBody += "مبدا:" + titleAddressFromPlace;
        shareBody += "\n";
        shareBody += "مقصد:" + titleAddressToPlace;
        shareBody += "\n";
        shareBody += result;
        shareBody += "\n";
        shareBody += "لینک دانلود";
        shareBody += "\n";
        shareBody += "https://cafebazaar.ir/app/ftc.com.findtaxisystem/?l=fa";
        shareBody += "وبسایت";
        shareBody += "\n";
        shareBody += "http://www.rides-app.example";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "اشتراک گذاری به");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Rating prompt shown on back from the first stage until the user rates or declines. Positive
     * marks the user as rated and opens the store app's page for this package; negative only
     * finishes, so the prompt comes back next time; neutral marks as rated and finishes.
     */
    private void showDialogExit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String messageText = "دوست عزیزم ، باعث افتخاره نظر شمارو در مورد اپلیکشین تاکسی 360 بدونیم؟";
        // Font loaded from assets by path; showDialog and showDialogGPS1 load the same file.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/iran_sans_normal.ttf");

        TextView tv_message = new TextView(this);
        tv_message.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        tv_message.setTextColor(Color.BLACK);
        tv_message.setGravity(Gravity.RIGHT);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv_message.setTypeface(type);
        tv_message.setBackgroundColor(Color.WHITE);
        // Padding values are raw pixels, not dp.
        tv_message.setPadding(15, 25, 15, 15);
        tv_message.setText(messageText);

        builder.setView(tv_message);

        builder.setPositiveButton("نظر میدم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                try {
                    UserWarehouse user = new UserWarehouse(MainActivity.this);
                    // Marked as rated before the store launch, so a failed launch still stops the
                    // prompt from returning.
                    user.setRate();

                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("bazaar://details?id=" + "ftc.com.findtaxisystem"));
                    // setPackage restricts the intent to one store app; when that app is missing
                    // startActivity throws, and the catch shows a toast.
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);

                } catch (Exception ex) {

                    UtilToast.Toast(MainActivity.this, "نرم افزار کافه بازار رو گوشی شما نصب نیست");
                }
            }
        });

        builder.setNegativeButton("بعدا نظر میدم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Finishes without setRate, so hasShowRate stays false and the prompt returns on
                // the next exit.
                finish();
            }
        });

        builder.setNeutralButton("نه ممنون(خروج)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                UserWarehouse user = new UserWarehouse(MainActivity.this);
                user.setRate();

                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Only fine location is checked. When held, ini runs synchronously inside onCreate; otherwise
     * the system dialog opens and ini waits for onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        /*
		 * Request location permission, so that we can get the location of the
		 * device. The result of the permission request is handled by a callback,
		 * onRequestPermissionsResult.
		 */
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            ini();

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);


        }
    }

    /**
     * Shared by the address bar, search button, hide button, menu icon and share text, dispatching
     * on the clicked view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.layoutAddress:
                    // Hands SelectPlaceActivity the shown address text and the camera center as
                    // strings under the Place class name; its answer comes back to
                    // onActivityResult with request code 100.
                    Intent intent = new Intent(MainActivity.this, SelectPlaceActivity.class);
                    Place place = new Place();
                    place.setName(MainActivity.this.tvTitleAddressPlace.getText().toString());
                    place.setLat(String.valueOf(MainActivity.this.mMap.getCameraPosition().target.latitude));
                    place.setLng(String.valueOf(MainActivity.this.mMap.getCameraPosition().target.longitude));
                    intent.putExtra(Place.class.getName(), place);
                    startActivityForResult(intent, 100);
                    break;
                case R.id.btnSearchTaxi:
                    // A null place means the confirmed point is the camera center under the fixed
                    // pin.
                    setupToolsInfo(null);
                    break;
                case R.id.txtHide:
                    // Hide reuses the back logic, so it steps back one stage exactly like the
                    // system back key.
                    onBackPressed();
                    break;
                case R.id.imgActionMenu:
                    // Toggles the drawer using the same edge value 5 that the menu handlers pass
                    // to closeDrawer.
                    if (drawer.isDrawerOpen(5)) {
                        drawer.closeDrawer(5);
                    } else {
                        drawer.openDrawer(5);
                    }

                    break;
                case R.id.txtShare:
                    openShareTravel();
                    break;
            }
        }
    };


    /**
     * Runs after every camera stop. It reverse-geocodes the center for whichever place
     * statusAddress selects and, while no destination marker exists, resets items and moves latLng
     * to the center.
     */
    private GoogleMap.OnCameraIdleListener onCameraIdleListener = new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {

            // the map only follows the camera while a place is still being picked
            if (mCurrLocationMarker1 == null || mCurrLocationMarker2 == null) {

                double lat = mMap.getCameraPosition().target.latitude;
                double lng = mMap.getCameraPosition().target.longitude;
                if (statusAddress == 0) {
                    getAddressByLocation(new LatLng(lat, lng));
                } else if (statusAddress == 1) {
                    getAddressByToLocation(new LatLng(lat, lng));
                }


                // After the origin is confirmed the camera animates to it, so this idle sets
                // latLng to the origin; later pans in the destination stage keep moving latLng
                // until the destination marker appears.
                if (mCurrLocationMarker2 == null) {

                    items = new ArrayList<>();

                    latLng = new LatLng(lat, lng);
                }
            }

        }
    };

    /**
     * Any result carrying code 200 moves the camera to the returned Place at zoom 14; request
     * codes are not checked. The camera idle that follows then geocodes that point for the current
     * stage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 200) {

            // Latitude and longitude travel as strings; Double.valueOf parses them, so "35.70"
            // becomes 35.7.
            Place place = (Place) data.getExtras().getSerializable(Place.class.getName());

            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(place.getLat()),
                    Double.valueOf(place.getLng())), 14f);
            mMap.animateCamera(cu);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-sorts the results when the filter changes, by time or by price; any other id does
     * nothing.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeFilterListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {


            if (i == R.id.rbFilterTime) {

                taxiListServiceAdapter.sortByTime();

            } else if (i == R.id.rbFilterPrice) {

                taxiListServiceAdapter.sortByPrice();
            }
        }
    };

    /**
     * Removes every vehicle marker from the map, empties each list and then the map itself.
     * Emptying the lists matters: the icon callback in calculateMinDistance only shows markers
     * still in their list, so icons arriving late cannot bring removed markers back.
     */
    private void clearMarker(Boolean isRemove) {

        Collection<List<Marker>> values = this.stringListHashMapMarker.values();

        for (List<Marker> markers : values) {

            for (Marker m : markers) {

                m.remove();
            }

            markers.clear();

        }

        this.stringListHashMapMarker.clear();
    }

    /**
     * Recenters on the first network fix and then unregisters, so location tracking is one-shot.
     * moveCamera jumps at once, so the center read below is the new fix rather than the old start
     * point.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            // Zoom is animated separately after the instant move; it does not change the center
            // read below.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
            locationManager.removeUpdates(locationListener);
            double lat = mMap.getCameraPosition().target.latitude;
            double lng = mMap.getCameraPosition().target.longitude;

            latLng = new LatLng(lat, lng);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

    };

    /**
     * Returns to origin picking: clears all vehicle markers, removes the origin marker after
     * animating to it at zoom 15, and restores the first-stage controls. statusAddress 0 makes
     * later camera idles geocode the origin again.
     */
    private void resetFromPlace() {

        clearMarker(true);

        if (mCurrLocationMarker1 != null) {

            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mCurrLocationMarker1.getPosition(), 15f);
            mMap.animateCamera(cu);
            mCurrLocationMarker1.remove();
            mCurrLocationMarker1 = null;
        }

        if (mCurrLocationMarker2 != null) {
            // If a destination marker exists, a second animation to it at zoom 14 replaces the
            // first one, since a new animateCamera call cancels the one in progress.
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mCurrLocationMarker2.getPosition(), 14f);

            mMap.animateCamera(cu);
            mCurrLocationMarker2.remove();
            mCurrLocationMarker2 = null;
        }

        this.statusAddress = 0;
        this.tvTitleAddressPlace.setText(R.string.selectFromPlace);
        this.btnSearchTaxi.setText(R.string.acceptFromPlace);
        this.btnSearchTaxi.setVisibility(View.VISIBLE);
        this.imgCenterMarker.setImageResource(R.mipmap.ic_pin_green);
        this.imgCenterMarker.setVisibility(View.VISIBLE);
        this.rgFilter.setVisibility(View.GONE);
        this.rvResult.setVisibility(View.INVISIBLE);
        this.layoutAddress.setVisibility(View.VISIBLE);
        // Re-geocodes the last recorded latLng so the address label is filled without waiting for
        // a camera move.
        getAddressByLocation(this.latLng);
        this.bottomSheetLayout.setBackgroundColor(Color.TRANSPARENT);
        this.txtHide.setVisibility(View.INVISIBLE);

    }

    /**
     * Returns to destination picking while keeping the origin marker and vehicle markers. Removing
     * the destination marker after moving the camera onto it starts the center pin where the old
     * destination was.
     */
    private void resetToPlace() {

        this.statusAddress = 1;
        this.tvTitleAddressPlace.setText(R.string.selectToPlace);
        this.btnSearchTaxi.setText(R.string.acceptToPlace);

        if (mCurrLocationMarker2 != null) {

            // moveCamera is instant; the camera idle that follows also geocodes the center as the
            // destination, because statusAddress is already 1.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(mCurrLocationMarker2.getPosition()));
            mCurrLocationMarker2.remove();
            mCurrLocationMarker2 = null;
        }

        this.btnSearchTaxi.setVisibility(View.VISIBLE);
        this.imgCenterMarker.setImageResource(R.mipmap.ic_pin_pink);
        this.imgCenterMarker.setVisibility(View.VISIBLE);
        // The results sheet stays hidden until the destination is confirmed again.
        this.bottomSheetLayout.setVisibility(View.GONE);
        this.imgAds.setVisibility(View.VISIBLE);
        this.layoutAddress.setVisibility(View.VISIBLE);
        getAddressByToLocation(this.latLng);
    }


    /**
     * Confirms the place under the pin and advances one stage. Offline: toast only. No origin yet:
     * green origin marker, destination controls, statusAddress 1 and the service lookup. Origin
     * set, no destination and the adapter ready: pink destination marker, results list, price
     * requests and statusAddress -1. In every other case a press does nothing, including the time
     * between confirming the origin and the service lookup's reply.
     */
    private void setupToolsInfo(@Nullable Place place) {

        Network n = new Network(this);
        if (!n.isOnline()) {

            UtilToast.Toast(this, getString(R.string.errInternetConnectivity));
            return;
        }

        if (mCurrLocationMarker1 == null) {


            MarkerOptions markerOptions = new MarkerOptions();
            // The only call shown passes null, so the marker goes at the camera center.
            if (place != null) {
                // Place coordinates are strings; a non-numeric value makes parseDouble throw
                // NumberFormatException.
                markerOptions.position(new LatLng(Double.parseDouble(place.getLat()), Double.parseDouble(place.getLng())));

            } else {

                markerOptions.position(mMap.getCameraPosition().target);
            }
            markerOptions.title(getString(R.string.addressFromPlace));
            // The snippet is the last origin geocode; null if none has succeeded yet.
            markerOptions.snippet(this.titleAddressFromPlace);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin_green));
            mCurrLocationMarker1 = mMap.addMarker(markerOptions);


            this.btnSearchTaxi.setText(R.string.acceptToPlace);
            this.imgCenterMarker.setImageResource(R.mipmap.ic_pin_pink);
            this.imgCenterMarker.setVisibility(View.VISIBLE);
            this.coordinatorLayout.setBackgroundColor(Color.TRANSPARENT);
            this.tvTitleAddressFromPlace.setText(this.titleAddressFromPlace);
            // From now on camera idles geocode the destination.
            this.statusAddress = 1;

            // Zooms to 14 around the new origin; the idle after this animation records latLng at
            // the origin.
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mCurrLocationMarker1.getPosition(), 14f);
            mMap.animateCamera(cu);

            // Starts the service lookup for the origin. taxiListServiceAdapter is created only
            // when this response arrives; the destination step below waits for it.
            getServiceByLatLng(markerOptions.getPosition());

        } else if (mCurrLocationMarker2 == null && this.taxiListServiceAdapter != null) {

            this.imgAds.setVisibility(View.GONE);
            MarkerOptions markerOptions = new MarkerOptions();

            if (place != null) {
                markerOptions.position(new LatLng(Double.valueOf(place.getLat()), Double.valueOf(place.getLng())));

            } else {

                markerOptions.position(mMap.getCameraPosition().target);
            }

            markerOptions.draggable(false);
            markerOptions.title(getString(R.string.addressToPlace));
            markerOptions.snippet(this.titleAddressToPlace);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin_pink));
            mCurrLocationMarker2 = mMap.addMarker(markerOptions);

            this.btnSearchTaxi.setVisibility(View.GONE);
            this.tvTitleAddressToPlace.setText(this.titleAddressToPlace);
            this.btnSearchTaxi.setText(R.string.requestTravel);
            this.imgCenterMarker.setVisibility(View.GONE);

            // Clears prices from any earlier destination, since the same adapter is reused after
            // resetToPlace.
            this.taxiListServiceAdapter.resetPrice();
            // setupRecyclerView leaves the list invisible; the next line shows it.
            setupRecyclerView(items);
            this.rvResult.setVisibility(View.VISIBLE);
            this.taxiListServiceAdapter.sortByTime();
            this.rgFilter.setVisibility(View.VISIBLE);
            // check() fires onCheckedChangeFilterListener only when the checked button changes;
            // when time is already checked, the sortByTime call above has done the sort.
            this.rgFilter.check(R.id.rbFilterTime);
            this.layoutAddress.setVisibility(View.GONE);

            // Must run after mCurrLocationMarker2 is set, since each price request reads both
            // marker positions.
            getPrice();

            // -1 matches neither branch of the idle listener, whose outer test already skips work
            // while both markers are set.
            this.statusAddress = -1;
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mCurrLocationMarker2.getPosition(), 14f);
            mMap.animateCamera(cu);

            this.bottomSheetLayout.setBackgroundColor(Color.WHITE);
            this.txtHide.setVisibility(View.VISIBLE);
            this.bottomSheetLayout.setVisibility(View.VISIBLE);

            this.tvTitleAddressToPlace.setSelected(true);
            this.tvTitleAddressFromPlace.setSelected(true);

        }

    }

    /**
     * Configures rvResult with a vertical LinearLayoutManager and attaches taxiListServiceAdapter,
     * leaving the list invisible for the caller to show.
     */
    private void setupRecyclerView(ArrayList<TaxiService> items) {

        this.rvResult.setVisibility(View.INVISIBLE);
        this.rvResult.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.rvResult.setLayoutManager(mLayoutManager);
        this.rvResult.setItemAnimator(new DefaultItemAnimator());
        this.rvResult.addItemDecoration(new DividerItemDecoration(this, 1));

        this.rvResult.setAdapter(this.taxiListServiceAdapter);

    }

    /**
     * Binds btnSearchTaxi, which setupToolsInfo and the reset methods also relabel, show and hide.
     */
    private void setupBottomBar() {

        btnSearchTaxi = (Button) findViewById(R.id.btnSearchTaxi);
        btnSearchTaxi.setOnClickListener(this.onClickListener);

    }

    /**
     * getMapAsync delivers the map to onMapReady on the main thread.
     */
    private void setupMap() {

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Handles one service's vehicle reply. Each vehicle gets a hidden marker, the smallest
     * UtilDistance from latLng (unit argument "K") is kept, the service icon is fetched once and
     * applied to this reply's markers, and the minimum goes to the adapter as the service's time.
     * A null or empty reply records Double.MAX_VALUE and adds no markers. Example: distances 1.2,
     * 0.8 and 2.5 keep 1.2, then 0.8, skip 2.5, and send 0.8.
     */
    private void calculateMinDistance(ArrayList<TaxiStatus> results, CheckTaxi checkTaxi, @Nullable String location) {

        double distance = Double.MAX_VALUE;
        double temp = distance;
        List<Marker> listMarker;

        // Reuses the service's existing list, so markers from several replies for the same name
        // collect in one list; getListTaxi normally puts an empty one first.
        if (this.stringListHashMapMarker.get(checkTaxi.getNameE()) != null) {

            listMarker = this.stringListHashMapMarker.get(checkTaxi.getNameE());
        } else {

            listMarker = new ArrayList<>();
        }

        // With no vehicles the map entry is left as it was, usually the empty list from
        // getListTaxi, so getPrice later sees size 0 and skips the price request.
        if (results == null || results.size() == 0) {

            distance = Double.MAX_VALUE;

        } else {

            // newMarkers holds only this reply's markers, so the icon callback does not touch
            // markers from earlier replies.
            final List<Marker> newMarkers = new ArrayList<>();
            for (TaxiStatus taxiStatus : results) {

                {
                    // The marker stays hidden until the service icon has loaded. A vehicle whose
                    // icon fails to load is never shown, but is still counted for the minimum.
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(taxiStatus.getLat(), taxiStatus.getLng()));
                    markerOptions.draggable(false);
                    markerOptions.visible(false);

                    Marker marker = mMap.addMarker(markerOptions);
                    listMarker.add(marker);
                    newMarkers.add(marker);

                    // Uses the field latLng as it is when the reply arrives, not the point the
                    // request was sent for.
                    temp = UtilDistance.distance(taxiStatus.getLat(), taxiStatus.getLng(), latLng.latitude, latLng.longitude, "K");
                    // The MAX_VALUE test lets the first vehicle always become the minimum, even if
                    // its computed distance were itself MAX_VALUE.
                    if (distance == Double.MAX_VALUE || temp < distance) {

                        distance = temp;
                        if (checkTaxi.getNameE().contentEquals("tap30")) {

                            // Only for the special-cased service name: the nearest vehicle object
                            // itself is kept and the reply's location string is written onto it.
                            taxiStatusTapc = taxiStatus;
                            taxiStatusTapc.setLocation(location);
                        }
                    }

                }
            }

            // Keeps a handle to the list stored in the map; clearMarker empties this same list,
            // which the contains check below relies on.
            final List<Marker> drawnMarkers = listMarker;
            Ion.with(MainActivity.this).load(checkTaxi.getIcon()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap bmImg) {

                    // On a failed or empty load the markers stay invisible but remain in the
                    // lists.
                    if (e != null || bmImg == null) {
                        return;
                    }
                    // Icon scaled to 70 by 70 pixels without filtering; one descriptor is shared
                    // by all markers of the reply.
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bmImg, 70, 70, false));
                    for (Marker m : newMarkers) {
                        // markers removed by clearMarker are no longer in the list
                        if (drawnMarkers.contains(m)) {
                            m.setIcon(icon);
                            m.setVisible(true);
                        }
                    }
                }
            });

            // Stores the list back under the service name so clearMarker and getPrice see it.
            this.stringListHashMapMarker.put(checkTaxi.getNameE(), listMarker);
        }

        // Writes the minimum, or Double.MAX_VALUE for none, into the adapter and re-sorts by time
        // after each reply.
        this.taxiListServiceAdapter.updateTime(checkTaxi.getNameE(), distance);
        this.taxiListServiceAdapter.sortByTime();

    }

    /**
     * Starts one vehicle lookup per service in the lookup reply. Each service first gets a fresh
     * empty marker list, so a service whose lookup fails or returns nothing keeps an empty list
     * and gets no price request later. Replies are handled in calculateMinDistance on the main
     * thread, in whatever order they arrive.
     */
    private void getListTaxi(ArrayList<CheckTaxi> response, final LatLng latLng) {

        try {

            // Running counter passed with each request: 0 for the first service, 1 for the second,
            // and so on.
            final int[] index = {0};
            for (final CheckTaxi checkTaxi : response) {

                this.stringListHashMapMarker.put(checkTaxi.getNameE(), new ArrayList<Marker>());
                // The latLng here is the origin passed in by getServiceByLatLng, while
                // calculateMinDistance measures from the field of the same name.
                newTaxiController.getListTaxiByType(index[0]++, checkTaxi.getNameE(), latLng,
                        new BaseListener<ResponseTaxiLocation>() {

                            @Override
                            public void onStart() {


                            }

                            @Override
                            public void onFinish() {


                            }

                            @Override
                            public void onErrorInternetConnection() {


                            }

                            @Override
                            public void onSuccess(final ResponseTaxiLocation object) {

                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // checkTaxi is the loop variable captured for this reply,
                                        // so each reply is matched to its own service.
                                        calculateMinDistance(object.getStatus(), checkTaxi, object.getLocation());
                                    }
                                });

                            }

                            @Override
                            public void onError(String msg) {


                            }

                            @Override
                            public void errorJwt() {


                            }

                            @Override
                            public void onCancel() {


                            }
                        });

            }
        } catch (Exception ex) {


        }


    }

    /**
     * Opens the detail sheet for a tapped service row after storing the origin and destination
     * positions on the item. Both markers must be set, since each position is read directly.
     */
    private SelectItemListener<CheckTaxi> taxiServiceSelectItemListener = new SelectItemListener<CheckTaxi>() {
        @Override
        public void onSelectItem(CheckTaxi item, int position) {

            item.setLatLng1(mCurrLocationMarker1.getPosition());
            item.setLatLng2(mCurrLocationMarker2.getPosition());
            TutsPlusBottomSheetDialogFragment tutsPlusBottomSheetDialogFragment = TutsPlusBottomSheetDialogFragment.newInstance(item, position);
            tutsPlusBottomSheetDialogFragment.show(getSupportFragmentManager(), "Dialog");

        }
    };

    /**
     * Asks which services operate at the origin. On success a new adapter is built from the
     * returned list, the response is kept, and the vehicle lookups start for the same point. All
     * other callbacks are empty, so on failure taxiListServiceAdapter keeps its previous value and
     * the destination step cannot proceed while it is null.
     */
    private void getServiceByLatLng(LatLng latLng) {


        this.newTaxiController.getServiceByLocation(latLng, new BaseListener<CheckTaxiResponse>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onErrorInternetConnection() {

            }

            @Override
            public void onSuccess(final CheckTaxiResponse object) {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Building the adapter here unblocks the destination branch of
                        // setupToolsInfo; the new adapter is not attached to rvResult until that
                        // branch runs.
                        taxiListServiceAdapter = new TaxiListServiceAdapter(MainActivity.this, object.getTaxiList(), taxiServiceSelectItemListener);
                        objectResult = object;
                        getListTaxi(object.getTaxiList(), latLng);
                    }
                });


            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void errorJwt() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Requests a price for each adapter service that has at least one vehicle marker, using both
     * marker positions. Services without markers get time Double.MAX_VALUE and an empty price
     * straight away. The sort at the end runs before any price reply arrives, and each reply only
     * writes its price into the adapter.
     */
    private void getPrice() {

        try {

            List<CheckTaxi> items = this.taxiListServiceAdapter.getItems();
            for (final CheckTaxi checkTaxi : items) {

                // containsKey, non-null and non-empty must all hold; a service whose vehicle reply
                // has not arrived yet, or was empty, counts as having no taxi nearby.
                if (this.stringListHashMapMarker.containsKey(checkTaxi.getNameE())
                        && this.stringListHashMapMarker.get(checkTaxi.getNameE()) != null
                        && this.stringListHashMapMarker.get(checkTaxi.getNameE()).size() > 0) {

                    TaxiController controller = new TaxiController(this);
                    // Every request uses the origin and destination markers. Only tap30 sends the
                    // data of taxiStatusTapc, which stays null when no tap30 vehicle is near.
                    boolean hasTapc = taxiStatusTapc != null;
                    controller.getPrice(checkTaxi.getNameE(), this.mCurrLocationMarker1.getPosition(), this.mCurrLocationMarker2.getPosition(), hasTapc ? taxiStatusTapc.getLocation() : "",
                            hasTapc ? taxiStatusTapc.getNeighbourhoodCode() : null, hasTapc ? taxiStatusTapc.getCongestionControl() : null,
                            new BaseListener<String>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onErrorInternetConnection() {

                                }

                                @Override
                                public void onSuccess(final String object) {

                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Price text is written by service name, so replies
                                            // arriving in any order land on the right row.
                                            taxiListServiceAdapter.updatePrice(checkTaxi.getNameE(), object);
                                        }
                                    });
                                }

                                @Override
                                public void onError(String msg) {

                                }

                                @Override
                                public void errorJwt() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                } else {

                    // no taxi of this service nearby
                    this.taxiListServiceAdapter.updateTime(checkTaxi.getNameE(), Double.MAX_VALUE);
                    // The empty string clears any price shown for the service.
                    this.taxiListServiceAdapter.updatePrice(checkTaxi.getNameE(), "");
                }

            }

            this.taxiListServiceAdapter.sortByTime();
        } catch (Exception ex) {


        }

    }

    /**
     * Returns true only when Play services report SUCCESS. A recoverable problem shows the
     * library's error dialog and returns false; an unrecoverable one shows a toast and finishes;
     * an exception from the check shows the toast and returns false without finishing.
     */
    private boolean checkPlayServices() {

        try {


            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {

                    UtilToast.Toast(this.getApplicationContext(), "برای اجرای تاکسی 360 گوگل پلی خود را بروزرسانی کنید");
                    finish();
                }
                return false;
            }

        } catch (Exception ex) {

            UtilToast.Toast(this.getApplicationContext(), "برای اجرای تاکسی 360 گوگل پلی خود را بروزرسانی کنید");
            return false;
        }
        return true;
    }


    /**
     * Reverse-geocodes a point as the origin. The progress bar runs between onStart and onFinish;
     * a result sets titleAddressFromPlace and fills both the center label and the origin field.
     * Failures leave the previous text in place.
     */
    private void getAddressByLocation(LatLng latLng) {

        this.taxiController.getAddressByLocation(latLng, new BaseListener<String>() {


            @Override
            public void onStart() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        smoothProgressBar.progressiveStart();
                        smoothProgressBar.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onFinish() {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        smoothProgressBar.progressiveStop();
                        smoothProgressBar.setVisibility(View.INVISIBLE);
                    }
                });

            }

            @Override
            public void onErrorInternetConnection() {

            }

            @Override
            public void onSuccess(final String object) {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        MainActivity.this.titleAddressFromPlace = object;
                        MainActivity.this.tvTitleAddressPlace.setText(object);
                        MainActivity.this.tvTitleAddressFromPlace.setText(object);

                    }
                });

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void errorJwt() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Same flow as getAddressByLocation, but the result becomes the destination text in
     * titleAddressToPlace and the destination field.
     */
    private void getAddressByToLocation(LatLng latLng) {

        // A null point skips the request and leaves the labels unchanged.
        if (latLng != null) {

            this.taxiController.getAddressByLocation(latLng, new BaseListener<String>() {


                @Override
                public void onStart() {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            smoothProgressBar.progressiveStart();
                            smoothProgressBar.setVisibility(View.VISIBLE);
                        }
                    });

                }

                @Override
                public void onFinish() {

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            smoothProgressBar.progressiveStop();
                            smoothProgressBar.setVisibility(View.INVISIBLE);
                        }
                    });

                }

                @Override
                public void onErrorInternetConnection() {

                }

                @Override
                public void onSuccess(final String object) {

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            MainActivity.this.titleAddressToPlace = object;
                            MainActivity.this.tvTitleAddressPlace.setText(object);
                            MainActivity.this.tvTitleAddressToPlace.setText(object);

                        }
                    });

                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void errorJwt() {

                }

                @Override
                public void onCancel() {

                }
            });
        }


    }

    /**
     * Shows the about text in a dialog inflated from layout_about_us, with fonts applied to the
     * inflated view.
     */
    private void showAboutUsDialog(String content) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(R.layout.layout_about_us);
        alertDialogBuilder.setPositiveButton("تایید",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {

                        dialog.dismiss();
                    }
                });


        // The shown dialog is built from this builder with the inflated view; it has no buttons,
        // so it closes through cancel, such as the back key.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_about_us, null);
        TextView txtAboutUs = (TextView) dialogView.findViewById(R.id.txtAboutUs);
        txtAboutUs.setText(content);
        UtilFonts.overrideFonts(this, dialogView, "iran_sans_normal.ttf");
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {


            }
        });
        alertDialog.show();
    }

    /**
     * Fetches the about text. A non-cancelable progress dialog covers the request from onStart to
     * onFinish; connection and server errors show toasts and success opens showAboutUsDialog.
     * errorJwt and onCancel do nothing.
     */
    private void getAboutUs() {

        NewTaxiController controller = new NewTaxiController(this);
        controller.getAboutUs(new BaseListener<About>() {
            @Override
            public void onStart() {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Stored in the field so onFinish, a separate callback, can dismiss it.
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setMessage("درحال دریافت اطلاعات");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                });

            }

            @Override
            public void onFinish() {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressDialog.dismiss();
                    }
                });

            }

            @Override
            public void onErrorInternetConnection() {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        UtilToast.Toast(MainActivity.this,getString(R.string.errInternetConnectivity));
                    }
                });

            }

            @Override
            public void onSuccess(final About object) {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showAboutUsDialog(object.getText());
                    }
                });

            }

            @Override
            public void onError(String msg) {

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        UtilToast.Toast(MainActivity.this,getString(R.string.errConnectToServer));
                    }
                });

            }

            @Override
            public void errorJwt() {

            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shows a pushed message in the same styled, right-aligned TextView as the other dialogs, with
     * one button.
     */
    private void showDialog(String content) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String messageText = content;
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/iran_sans_normal.ttf");

        TextView tv_message = new TextView(this);
        tv_message.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        tv_message.setTextColor(Color.BLACK);
        tv_message.setGravity(Gravity.RIGHT);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv_message.setTypeface(type);
        tv_message.setBackgroundColor(Color.WHITE);
        tv_message.setPadding(15, 25, 15, 15);
        tv_message.setText(messageText);

        builder.setView(tv_message);
        // A null listener still closes the dialog when the button is pressed.
        builder.setNegativeButton("بازگشت", null);

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Explains that location access is needed and offers the system location settings. Nothing
     * re-checks the providers when the user returns; the next my-location tap does.
     */
    private void showDialogGPS1() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String messageText = "به منظور تشخیص موقعیت شما امکان دسترسی به موقعیت یاب توسط برنامه لازم است";
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/iran_sans_normal.ttf");

        TextView tv_message = new TextView(this);
        tv_message.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        tv_message.setTextColor(Color.BLACK);
        tv_message.setGravity(Gravity.RIGHT);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv_message.setTypeface(type);
        tv_message.setBackgroundColor(Color.WHITE);
        tv_message.setPadding(15, 25, 15, 15);
        tv_message.setText(messageText);

        builder.setView(tv_message);

        builder.setPositiveButton("تنظیمات", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the settings screen on top; this activity stays in the back stack.
                startActivity(callGPSSettingIntent);
            }
        });

        builder.setNegativeButton("بازگشت", null);

        AlertDialog dialog = builder.create();
        dialog.show();

    }



}
