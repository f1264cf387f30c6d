/*
 * Hosts the taxi screens behind a right-side drawer menu of six items, swapping the chosen
 * fragment into the drawer_layout container. onCreate sets the locale and content view, builds the
 * drawer and its adapter, colors the status bar, reads a start location from the intent and then
 * opens either the service status list (intent page 101) or drawer item 0. The lat and lng fields
 * carry that start location into the map fragment once and are then reset to zero. Back presses
 * and activity results go to the map fragment when it is present, found by its class-name tag.
 */
package ftc.com.findtaxisystem.servicetaxi;

import app.delivery.ui.FavoritePlacesSheet;
import app.delivery.ui.RecentTaxiFragment;
import app.delivery.ui.TaxiMapFragment;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.FragmentLinkedService;
import app.payment.ui.ServiceStatusFragment;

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

public class MainActivityTaxi360 extends AppCompatActivity {

    /**
     * Results for this request code are forwarded to the map fragment found by tag, if one is
     * attached.
     */
    private static final int REQUEST_PICK_CONTACT = 100;

    /**
     * Parallel to titles: createDrawerItem reads the same index from both, so each resource array
     * needs at least six entries or building the items throws.
     */
    private Drawable[] icons;
    private String[] titles;
    private DrawerAdapter drawerAdapter;
    private Drawer drawer;
    private Toolbar toolbar;

    /**
     * Pending start location from the launching intent; both values at zero mean there is none,
     * and the map then opens with its defaults.
     */
    private double lat = 0D, lng = 0D;
    private String address;

    /**
     * Maps drawer positions to screens: 0 map, 1 service status, 2 linked services, 3 profile, 4
     * NavigationGuard, 5 favorites.
     */
    final DrawerAdapter.OnItemSelectedListener drawerListener = new DrawerAdapter.OnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            if (toolbar != null) {
                toolbar.hideProgress();
            }

            // The map is the only screen added with a tag; onActivityResult and onBackPressed look
            // it up by this same class name.
            String TAG = TaxiMapFragment.class.getName();
            switch (position) {
                case 0:
                    // Either coordinate being nonzero counts as a location, so lat 35.7 with lng 0
                    // still opens the map at that point.
                    if (lat != 0D || lng != 0D) {
                        FragmentTransactions.replaceFragmentWithTag(
                                getSupportFragmentManager(),
                                TaxiMapFragment.newInstance(lat, lng, address),
                                R.id.drawer_layout, TAG);
                        // Consumed once: selecting item 0 again later opens the default map
                        // instead of the launch location.
                        lat = 0D;
                        lng = 0D;
                    } else {
                        FragmentTransactions.replaceFragmentWithTag(
                                getSupportFragmentManager(),
                                TaxiMapFragment.newInstance(),
                                R.id.drawer_layout, TAG);
                    }
                    break;
                case 1:
                    FragmentTransactions.replaceFragment(
                            getSupportFragmentManager(),
                            ServiceStatusFragment.newInstance(),
                            R.id.drawer_layout);
                    break;
                case 2:
                    FragmentTransactions.replaceFragment(
                            getSupportFragmentManager(),
                            FragmentLinkedService.newInstance(),
                            R.id.drawer_layout);
                    break;
                case 4:
                    new NavigationGuard(MainActivityTaxi360.this)
                            .navigate(true);
                    break;
                case 3:
                    openProfile();
                    break;
                case 5:
                    openFavorite();
                    break;
            }
            // Runs for every position, including any number with no case, so a selection always
            // closes the menu.
            drawer.setOpen(false);
        }
    };

    /**
     * A stored profile leads to RecentTaxiFragment; a null profile, or any exception while reading
     * it, sends the user to SignUpActivity instead.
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
     * If the intent has no extras, getExtras() returns null and the first call throws; the fields
     * keep their defaults and the toolbar is still set up through the catch branch.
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

    /**
     * Items draw black when idle; when selected the icon tint becomes transparent and the text
     * takes the Text color.
     */
    private DrawerItem createDrawerItem(int position) {
        return new SimpleItem(icons[position], titles[position])
                .withIconTint(colorOf(R.color.black))
                .withTextTint(colorOf(R.color.black))
                .withSelectedIconTint(colorOf(android.R.color.transparent))
                .withSelectedTextTint(colorOf(R.color.Text));
    }

    private void setupToolbar() {
        initToolbar();
    }

    private void onSupportClick(View view) {
        BrowserLauncher browser =
                new BrowserLauncher(MainActivityTaxi360.this);
        browser.openInCustomTab(BaseConfig.getBaseUrl(MainActivityTaxi360.this));
    }

    private void onMenuClick(View v) {
        drawer.toggle(true);
    }

    /**
     * Entries with no resource id stay null in the returned array; the TypedArray is recycled only
     * after every entry has been read.
     */
    private Drawable[] loadIcons() {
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


    /**
     * With no extras getExtras() throws and the catch selects item 0; with extras but no page key
     * getInt returns 0, which also selects item 0.
     */
    private void openInitialService() {
        try {
            // page 101 opens the services list directly
            if (getIntent().getExtras().getInt("INTENT_SERVICE_PAGE") == 101) {

                String serviceType = getIntent().getExtras().getString("INTENT_SERVICE_NAME");
                String serviceTypePersian = getIntent().getExtras().getString("INTENT_SERVICE_NAME_PERSIAN");

                // Both names are needed for the named service list; if either is null the
                // unfiltered ServiceStatusFragment opens.
                if (serviceType != null && serviceTypePersian != null) {
                    FragmentTransactions.replaceFragment(getSupportFragmentManager(),
                            ServiceStatusFragment.newInstance(serviceType, serviceTypePersian),
                            R.id.drawer_layout);
                } else {
                    FragmentTransactions.replaceFragment(getSupportFragmentManager(),
                            ServiceStatusFragment.newInstance(),
                            R.id.drawer_layout);
                }
            } else {
                drawerAdapter.selectItem(0);
            }
        } catch (Exception ex) {
            drawerAdapter.selectItem(0);
            Log.e("LogTx360", ex.getMessage());
        }
    }

    /**
     * Must run before openInitialService and onBackPressed, which call selectItem on the adapter
     * built here.
     */
    private void setupDrawer(Bundle savedInstanceState) {
        drawer = new DrawerBuilder(this)
                .withFullscreen(false)
                .withActionBarVisible(false)
                .withSavedInstanceState(savedInstanceState)
                .withPosition(DrawerPosition.RIGHT)
                .withLayout(R.layout.content_menu)
                .build();
        // The support entry in the menu layout opens the base URL from BaseConfig in a custom tab.
        drawer.getLayout().findViewById(R.id.support_patient).setOnClickListener(this::onSupportClick);

        // Icons and titles must be loaded before the items are created, because createDrawerItem
        // indexes both arrays.
        icons = loadIcons();
        titles = loadTitles();
        // Item 0 starts checked, matching the map screen that openInitialService selects by
        // default.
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
     * The translucent flag is cleared and the system-bar-background flag set so that
     * setStatusBarColor takes effect; any failure leaves the default bar and is ignored.
     */
    private void setTransparentStatusBar() {
        try {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            w.setStatusBarColor(ContextCompat.getColor(MainActivityTaxi360.this, R.color.white));
        } catch (Exception ignore) {
        }
    }

    private void initToolbar() {
        // The menu callback toggles the drawer, which setupDrawer has already built by the time
        // readIntentExtras reaches here.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.app_taxi_360);
        toolbar.setCallback(this::onMenuClick);
    }

    /**
     * A null profile throws on getFavorite and lands in the catch, so a missing profile, a null
     * list and an empty list all show the same alert.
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
     * Lets callers switch to a drawer item as if it were tapped; any exception, such as a position
     * the adapter rejects, is swallowed.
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

        if (requestCode == REQUEST_PICK_CONTACT) {
            TaxiMapFragment mapFragment = (TaxiMapFragment)
                    getSupportFragmentManager()
                            .findFragmentByTag(TaxiMapFragment.class.getName());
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

    /**
     * Order: an open drawer closes first; otherwise an attached map fragment handles the press on
     * its own; otherwise, when NavigationGuard says the app may not exit, item 0 is selected; only
     * then does the default back run.
     */
    @Override
    public void onBackPressed() {
        try {

            if (drawer != null && drawer.isOpen()) {
                drawer.setOpen(false);
                return;
            }

            TaxiMapFragment mapFragment = (TaxiMapFragment)
                    getSupportFragmentManager()
                            .findFragmentByTag(TaxiMapFragment.class.getName());

            if (mapFragment != null) {
                mapFragment.handleBack();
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

        AppUtils.setPersianLocale(this);

        setContentView(R.layout.activity_main_taxi_360);

        // Order matters: setupDrawer creates the adapter that openInitialService uses, and
        // readIntentExtras fills lat and lng before item 0 may be selected and read them.
        setupDrawer(savedInstanceState);
        setTransparentStatusBar();

        readIntentExtras();

        openInitialService();
    }

    /**
     * Called after onCreate, so these saved values replace what readIntentExtras read from the
     * intent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        lat = state.getDouble("lat");
        lng = state.getDouble("lng");
        address = state.getString("address");
        titles = state.getStringArray("screenTitles");
    }

    /**
     * The keys must match those read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("lat", lat);
        outState.putDouble("lng", lng);
        outState.putString("address", address);
        outState.putStringArray("screenTitles", titles);
    }

}
