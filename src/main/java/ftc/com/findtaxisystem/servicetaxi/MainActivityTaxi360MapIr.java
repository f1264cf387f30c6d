/*
 * Drives the same drawer-based taxi host as MainActivityTaxi360, except that position 0 shows
 * FragmentTaxiServiceMapIr, and position 1 and the page-101 intent open TripServiceFragment.
 * onCreate builds the drawer before readIntentExtras and openInitialService, because the listener
 * reads lat and lng and the adapter's selectItem is called there. Callers can add toolbar icons
 * through the two public enable methods. Back presses and pick-contact results are handed to the
 * map fragment, which is looked up by its class-name tag.
 */
package ftc.com.findtaxisystem.servicetaxi;

import app.delivery.ui.FavoritePlacesSheet;
import app.delivery.ui.RecentTaxiFragment;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.FragmentTaxiServiceMapIr;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.FragmentLinkedService;
import app.payment.ui.TripServiceFragment;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;

import navigation.NavigationGuard;

import app.helpers.AppUtils;
import app.helpers.BrowserLauncher;
import app.helpers.FragmentTransactions;
import app.helpers.ToastHelper;

import app.storage.UserProfileStore;

import sidemenu.Drawer;
import sidemenu.DrawerBuilder;
import sidemenu.DrawerPosition;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.activity.SignUpActivity;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DrawerItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SimpleItem;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import java.util.Arrays;
import java.util.List;

/**
 * Same host screen, using FragmentTaxiServiceMapIr for the map and TripServiceFragment for the services
 * entry.
 */
public class MainActivityTaxi360MapIr extends AppCompatActivity {

    /**
     * Results for this request code are forwarded to the map fragment found by tag, if one is
     * attached.
     */
    private static final int REQUEST_PICK_CONTACT = 100;


    /**
     * Parallel to titles and indexed by drawer position; createDrawerItem reads both at the same
     * index, so each resource array needs at least six entries.
     */
    private Drawable[] icons;
    private String[] titles;
    private DrawerAdapter drawerAdapter;
    private Drawer drawer;
    private Toolbar toolbar;


    /**
     * Positions: 0 map, 1 trip services, 2 linked services, 3 profile, 4 NavigationGuard, 5
     * favorites; the drawer closes after any position.
     */
    private final DrawerAdapter.OnItemSelectedListener drawerListener = new DrawerAdapter.OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            if (toolbar != null) {
                toolbar.hideProgress();
            }

            // Only the map is added with this tag; onActivityResult and onBackPressed find it by
            // the same class name.
            String TAG = FragmentTaxiServiceMapIr.class.getName();
            switch (position) {
                case 0:
                    // A location counts when either coordinate is nonzero; for example lat 0 with
                    // lng 51.4 still opens the map there.
                    if (lat != 0D || lng != 0D) {
                        FragmentTransactions.replaceFragmentWithTag(
                                getSupportFragmentManager(),
                                FragmentTaxiServiceMapIr.newInstance(lat, lng, address),
                                R.id.drawer_layout, TAG);
                        // Reset so that later picks of item 0 open the default map instead of the
                        // launch point again.
                        lat = 0D;
                        lng = 0D;
                    } else {
                        FragmentTransactions.replaceFragmentWithTag(
                                getSupportFragmentManager(),
                                FragmentTaxiServiceMapIr.newInstance(),
                                R.id.drawer_layout, TAG);
                    }
                    break;
                case 1:
                    FragmentTransactions.replaceFragment(
                            getSupportFragmentManager(),
                            TripServiceFragment.newInstance(),
                            R.id.drawer_layout);
                    break;
                case 2:
                    FragmentTransactions.replaceFragment(
                            getSupportFragmentManager(),
                            FragmentLinkedService.newInstance(),
                            R.id.drawer_layout);
                    break;
                case 4:
                    new NavigationGuard(MainActivityTaxi360MapIr.this)
                            .navigate(true);
                    break;
                case 3:
                    openProfile();
                    break;
                case 5:
                    openFavorite();
                    break;
            }
            drawer.setOpen(false);
        }
    };

    /**
     * Pending start location taken from the intent; 0,0 means none. The listener above reads these
     * fields only when an item is picked, so declaring them after it is fine.
     */
    private double lat = 0D, lng = 0D;
    private String address;

    /**
     * A stored profile opens RecentTaxiFragment; a null profile or any exception while reading it
     * opens SignUpActivity.
     */
    private void openProfile() {
        try {
            GetProfileResult profile = new UserProfileStore(this).getProfile();
            if (profile != null) {
                FragmentTransactions.replaceFragment(
                        getSupportFragmentManager(),
                        RecentTaxiFragment.newInstance(),
                        R.id.drawer_layout);
            } else {
                startActivity(new Intent(this, SignUpActivity.class));
            }
        } catch (Exception e) {
            startActivity(new Intent(this, SignUpActivity.class));
        }
    }

    private int colorOf(int id) {
        return ContextCompat.getColor(this, id);
    }

    /**
     * With no extras, getExtras() returns null and the first read throws; the catch keeps the
     * defaults and still sets up the toolbar.
     */
    private void readIntentExtras() {
        try {
            lat = getIntent().getExtras().getDouble("lat", 0D);
            lng = getIntent().getExtras().getDouble("lng", 0D);
            address = getIntent().getExtras().getString("address", "");
            setupToolbar();
        } catch (Exception e) {
            setupToolbar();
        }
    }

    private DrawerItem createDrawerItem(int position) {
        // Idle items are black; a selected item has a transparent icon tint and white text, unlike
        // the Text color used by MainActivityTaxi360.
        return new SimpleItem(icons[position], titles[position])
                .withIconTint(colorOf(R.color.black))
                .withTextTint(colorOf(R.color.black))
                .withSelectedIconTint(colorOf(android.R.color.transparent))
                .withSelectedTextTint(colorOf(R.color.white));
    }

    //<editor-fold desc="setup view">

    private void setupToolbar() {
        // Sets up the toolbar that the enable methods below later add icons to.
        initToolbar();
    }

    //</editor-fold>

    //<editor-fold desc="setup drawer">

    private void onMenuClick(View v) {
        // Wired to the toolbar's menu callback in initToolbar.
        drawer.toggle(true);
    }

    private Drawable[] loadIcons() {
        // Entries whose resource id is 0 stay null; the TypedArray is recycled only after the loop
        // has read every entry.
        TypedArray icons = getResources().obtainTypedArray(R.array.drawerIcons);
        Drawable[] resources = new Drawable[icons.length()];
        for (int i = 0; i < icons.length(); i++) {
            int id = icons.getResourceId(i, 0);
            if (id != 0) {
                resources[i] = ContextCompat.getDrawable(this, id);
            }
        }
        icons.recycle();
        return resources;
    }

    private String[] loadTitles() {
        return getResources().getStringArray(R.array.menu_titles);
    }

    //</editor-fold>


    private void openInitialService() {
        try {


            // The -1 default means a missing key simply selects item 0; a missing extras bundle
            // throws instead and the catch does the same.
            int intentServicePage = getIntent().getExtras().getInt("INTENT_SERVICE_PAGE", -1);

            // page 101 opens the services list directly
            if (intentServicePage == 101) {

                // Either name may be null; both are passed through to TripServiceFragment
                // unchanged, unlike MainActivityTaxi360, which falls back to the unfiltered
                // fragment.
                String serviceType = getIntent().getExtras().getString("INTENT_SERVICE_NAME");
                String serviceTypePersian = getIntent().getExtras().getString("INTENT_SERVICE_NAME_PERSIAN");

                FragmentTransactions.replaceFragment(getSupportFragmentManager(),
                        TripServiceFragment.newInstance(serviceType, serviceTypePersian),
                        R.id.drawer_layout);

            } else {
                drawerAdapter.selectItem(0);
            }
        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
            drawerAdapter.selectItem(0);
        }
    }

    private void setupDrawer(Bundle savedInstanceState) {
        // The adapter built here must exist before openInitialService and onBackPressed call
        // selectItem.
        drawer = new DrawerBuilder(this)
                .withFullscreen(false)
                .withActionBarVisible(false)
                .withSavedInstanceState(savedInstanceState)
                .withPosition(DrawerPosition.RIGHT)
                .withLayout(R.layout.content_menu)
                .build();


        // The support entry in the menu layout opens the BaseConfig base URL in a custom tab.
        drawer.getLayout().findViewById(R.id.support_patient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BrowserLauncher browser =
                        new BrowserLauncher(MainActivityTaxi360MapIr.this);
                browser.openInCustomTab(BaseConfig.getBaseUrl(MainActivityTaxi360MapIr.this));
            }
        });

        // Icons and titles are loaded first because createDrawerItem indexes both arrays.
        icons = loadIcons();
        titles = loadTitles();
        // Item 0 starts checked to match the map that openInitialService selects by default.
        List<DrawerItem> items = Arrays.asList(
                createDrawerItem(0).setChecked(true),
                createDrawerItem(1),
                createDrawerItem(2),
                createDrawerItem(3),
                createDrawerItem(4),
                createDrawerItem(5));
        drawerAdapter = new DrawerAdapter(this, items);
        drawerAdapter.setOnItemSelectedListener(drawerListener);
        RecyclerView drawer_items = findViewById(R.id.drawer_items);
        drawer_items.setNestedScrollingEnabled(false);
        drawer_items.setLayoutManager(new LinearLayoutManager(this));
        drawer_items.setAdapter(drawerAdapter);
    }

    /**
     * Clearing the translucent flag and adding the system-bar-background flag lets
     * setStatusBarColor apply the white color; any failure is ignored.
     */
    private void setTransparentStatusBar() {
        try {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            w.setStatusBarColor(ContextCompat.getColor(MainActivityTaxi360MapIr.this, R.color.white));
        } catch (Exception ignore) {
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // toolbar must be set here before enableAutoConfig or enableSearchBar is called, since
        // both use it directly.
        toolbar.setLogo(R.string.app_taxi_360);
        toolbar.setCallback(this::onMenuClick);
    }

    /**
     * A null profile throws on getFavorite and ends in the catch, so no profile, a null list and
     * an empty list all show the same alert.
     */
    private void openFavorite() {
        try {
            GetProfileResult profile = new UserProfileStore(this).getProfile();
            if (profile.getFavorite() != null && !profile.getFavorite().isEmpty()) {
                FavoritePlacesSheet
                        .newInstance()
                        .show(getSupportFragmentManager(), "");

            } else {
                ToastHelper.showToast(this, getString(R.string.title_alert_favorite));
            }
        } catch (Exception ex) {
            ToastHelper.showToast(this, getString(R.string.title_alert_favorite));
        }
    }

    /**
     * Shows the auto-config action on the toolbar while enable is true; the map screen asks for it
     * and hands in what a tap does.
     */
    public void enableAutoConfig(boolean enable, View.OnClickListener listener) {
        // With enable false no icon is added, but refresh still runs.
        if (enable) {
            toolbar.addIcon(R.drawable.ic_auto_config, listener);
        }
        toolbar.refresh();
    }

    /**
     * Shows the place-search action on the toolbar while enable is true.
     */
    public void enableSearchBar(boolean enable, View.OnClickListener listener) {
        // With enable false nothing is added; refresh runs in both cases.
        if (enable) {
            toolbar.addIcon(R.mipmap.ic_search, listener);
        }
        toolbar.refresh();
    }

    /**
     * Selects a drawer item as if it were tapped; any exception from the adapter is swallowed.
     */
    public void selectPage(int position) {
        try {
            drawerAdapter.selectItem(position);
        } catch (Exception ex) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code is forwarded, and only when the map fragment is attached under
        // its tag.
        if (requestCode == REQUEST_PICK_CONTACT) {
            FragmentTaxiServiceMapIr mapFragment = (FragmentTaxiServiceMapIr)
                    getSupportFragmentManager()
                            .findFragmentByTag(FragmentTaxiServiceMapIr.class.getName());
            if (mapFragment != null) {
                mapFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 666) {

            // close when either token is still missing
            if ((new SnappWarehouse(this).getToken() == null) || (new Tap30Warehouse(this).getToken() == null)) {
                finish();

            }

        }
    }

    @Override
    public void onBackPressed() {

        // Order: close an open drawer; otherwise let an attached map fragment take the press
        // through allowBackPressed; otherwise select item 0 when NavigationGuard says not to exit;
        // only then run the default back.
        try {
            if (drawer != null && drawer.isOpen()) {
                drawer.setOpen(false);
                return;
            }

            FragmentTaxiServiceMapIr mapFragment = (FragmentTaxiServiceMapIr)
                    getSupportFragmentManager()
                            .findFragmentByTag(FragmentTaxiServiceMapIr.class.getName());

            if (mapFragment != null) {

                mapFragment.allowBackPressed();
                return;
            }
            if (!new NavigationGuard(this).canExit(false)) {
                drawerAdapter.selectItem(0);
                return;
            }


            super.onBackPressed();
        } catch (Exception ignored) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: setupDrawer creates the adapter that openInitialService uses, and
        // readIntentExtras fills lat and lng before item 0 may read them.
        AppUtils.setPersianLocale(this);
        setContentView(R.layout.activity_main_taxi_360);

        setupDrawer(savedInstanceState);
        setTransparentStatusBar();

        readIntentExtras();

        openInitialService();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Called after onCreate, so saved values replace those read from the intent; the fields
        // are set before the superclass restores view state.
        if (state != null) {
            lat = state.getDouble("lat");
            lng = state.getDouble("lng");
            address = state.getString("address");
            titles = state.getStringArray("screenTitles");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onRestoreInstanceState; the fields are written before the
        // superclass call.
        if (outState != null) {
            outState.putDouble("lat", lat);
            outState.putDouble("lng", lng);
            outState.putString("address", address);
            outState.putStringArray("screenTitles", titles);
        }
        super.onSaveInstanceState(outState);
    }

}
