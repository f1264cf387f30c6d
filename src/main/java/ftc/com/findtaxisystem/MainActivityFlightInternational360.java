/*
 * Hosts the international flight section: a right-side sliding drawer menu around a content frame,
 * a custom toolbar whose button opens the drawer, and a message bar for progress and errors. On
 * creation it builds the drawer, loads the flight search fragment and requests the flight
 * configuration. The configuration's type then shows or hides the refund and purchase-history
 * rows. A drawer selection swaps the fragment in frameLayoutChild, opens a URL in a custom tab, or
 * finishes the activity, and the drawer is closed after each selection.
 */
package ftc.com.findtaxisystem;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.serviceflight.international.FragmentSearchFlightInternational;
import ftc.com.findtaxisystem.serviceflight.international.controller.ServicesInternationalFlightController;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.Model.DrawerItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.Model.SimpleItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.Model.SpaceItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;
import ftc.com.findtaxisystem.support.FragmentFlightCallSale;
import ftc.com.findtaxisystem.support.FragmentTouristSupport;
import ftc.com.findtaxisystem.util.UtilCustomTabsPackages;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilFragment;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.Arrays;

public class MainActivityFlightInternational360 extends AppCompatActivity {

    private SlidingRootNav slidingRootNav;
    private DrawerAdapter adapter;
    /**
     * Each POS_ value is both the row index in the adapter list built in setupSlidingRootNav and
     * the index into the title and icon resource arrays; index 4 holds the SpaceItem, so no
     * constant uses it.
     */
    public static final int POS_REQUEST_TICKET = 0;
    public static final int POS_SALE_CALL = 1;
    public static final int POS_REFUND = 2;
    public static final int POS_HISTORY_BUY = 3;
    public static final int POS_SUPPORT = 5;
    public static final int POS_BACK_HOME = 6;
    private MessageBar messageBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The drawer must exist before ini() runs: the toolbar callback opens slidingRootNav, and
        // the config callbacks call configDirect or configOther, which work on the adapter.
        setupSlidingRootNav(savedInstanceState);
        ini();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setLogo(R.string.service_flight360);
        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open Menu
                slidingRootNav.openMenu(true);

            }
        });
    }

    private void getConfig() {

        // Each callback moves to the UI thread with runOnUiThread before touching messageBar or
        // the adapter, so the view updates run on the main thread whichever thread the controller
        // reports on.
        new ServicesInternationalFlightController(this).getConfig(new BaseResponseNetwork<FlightConfigResponse>() {
            @Override
            public void onStart() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The cancel button finishes the whole activity, so the user leaves the
                        // flight section instead of waiting for the configuration.
                        messageBar.showProgressStyle(
                                "anim_flght.json"
                                , getString(R.string.gettingServiceInfo)
                                , getString(R.string.cancel)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });

                    }
                });

            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        messageBar.showErrorStyle(
                                getString(R.string.errInternetConnectivity)
                                , getString(R.string.reTry)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Retry calls getConfig() again, which issues a new
                                        // request with a new set of these callbacks.
                                        getConfig();

                                    }
                                });
                    }
                });


            }

            @Override
            public void onSuccess(final FlightConfigResponse response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The comparison is exact and case-sensitive: only the type "direct" shows
                        // the refund and history rows, and any other value, such as "Direct",
                        // hides them.
                        if (response.getType().contentEquals("direct")) {
                            configDirect();
                        } else {
                            configOther();
                        }

                        // The bar is hidden only after the drawer rows have been updated; on the
                        // error paths it stays visible with its retry action.
                        messageBar.hide();
                    }
                });

            }

            @Override
            public void onError(final String msg) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        messageBar.showErrorStyle(msg,
                                getString(R.string.reTry)
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        getConfig();

                                    }
                                });


                    }
                });

            }

        });


    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes an open drawer; only when the drawer is closed or slidingRootNav
            // is not yet set does the activity handle back normally, and any exception also falls
            // back to the default behaviour.
            if (slidingRootNav != null && slidingRootNav.isMenuOpened()) {
                slidingRootNav.closeMenu(true);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    private void ini() {

        // Applies the font to the view tree under the coordinator view.
        UtilFonts.overrideFonts(this, findViewById(R.id.coordinator) , "segoescb.ttf");

        messageBar = findViewById(R.id.messageBar);
        // The bar starts hidden; the getConfig() callbacks show it again for progress or errors.
        messageBar.hide();

        //Toolbar
        setupToolbar();

        // The search fragment is loaded directly here, matching the first drawer row, which
        // setupSlidingRootNav marks as checked.
        UtilFragment.changeFragment(getSupportFragmentManager(), FragmentSearchFlightInternational.newInstance(), R.id.frameLayoutChild);

        getConfig();
    }

    private void setupSlidingRootNav(Bundle savedInstanceState) {

        // The drawer slides in from the right, starts closed, and blocks clicks on the content
        // while it is open; savedInstanceState is handed to the builder so it can restore its
        // state after recreation.
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withGravity(SlideGravity.RIGHT)
                .withMenuLayout(R.layout.content_menu_left_drawer)
                .inject();

        // The drawer header opens the app's base URL in a custom tab.
        slidingRootNav.getLayout().findViewById(R.id.layoutTaxi360Menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilCustomTabsPackages(MainActivityFlightInternational360.this).showUrl(BaseConfig.getBaseUrl(MainActivityFlightInternational360.this));
            }
        });

        // Row order must match the POS_ constants: rows 0 to 3, a SpaceItem of 48 at index 4, then
        // support at 5 and back home at 6. Only the first row starts checked.
        adapter = new DrawerAdapter(this, Arrays.asList(createItemFor(POS_REQUEST_TICKET).setChecked(true), createItemFor(POS_SALE_CALL), createItemFor(POS_REFUND), createItemFor(POS_HISTORY_BUY), new SpaceItem(48), createItemFor(POS_SUPPORT), createItemFor(POS_BACK_HOME)));
        adapter.setListener(onItemSelectedListener);
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void configDirect() {

        // Both rows are toggled by adapter index, so these calls rely on POS_REFUND and
        // POS_HISTORY_BUY matching the list order.
        adapter.showItem(POS_REFUND);
        adapter.showItem(POS_HISTORY_BUY);

    }

    private void configOther() {

        adapter.hideItem(POS_REFUND);
        adapter.hideItem(POS_HISTORY_BUY);
    }

    DrawerAdapter.OnItemSelectedListener onItemSelectedListener = new DrawerAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {

            switch (position) {

                case POS_REQUEST_TICKET:
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentSearchFlightInternational.newInstance(), R.id.frameLayoutChild);
                    break;
                case POS_SALE_CALL:
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentFlightCallSale.newInstance(), R.id.frameLayoutChild);
                    break;

                case POS_REFUND:

                    // Reads the stored flight configuration from FlightWarehouse and opens its
                    // getBuyHistory() URL in a custom tab.
                    String urlRefund = new FlightWarehouse(MainActivityFlightInternational360.this).getConfig().getBuyHistory();
                    new UtilCustomTabsPackages(MainActivityFlightInternational360.this).showUrl(urlRefund);
                    break;

                case POS_HISTORY_BUY:

                    // Opens the same stored getBuyHistory() URL in a custom tab.
                    String url = new FlightWarehouse(MainActivityFlightInternational360.this).getConfig().getBuyHistory();
                    new UtilCustomTabsPackages(MainActivityFlightInternational360.this).showUrl(url);
                    break;

                case POS_SUPPORT:
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentTouristSupport.newInstance(), R.id.frameLayoutChild);

                    break;

                case POS_BACK_HOME:
                    // Finishing returns to the activity that started this one, and closeMenu below
                    // still runs.
                    finish();
                    break;

                default:
                    break;

            }

            // Runs for every position, including the default case, so the drawer closes after each
            // tap.
            slidingRootNav.closeMenu(true);

        }
    };

    /**
     * Every row gets the same tints: grey icon and text when not selected, and a transparent icon
     * tint with accent-coloured text when selected.
     */
    private DrawerItem createItemFor(int position) {
        return new SimpleItem(loadScreenIcons(position), loadScreenTitles(position))
                .withIconTint(color(R.color.greyDark))
                .withTextTint(color(R.color.greyDark))
                .withSelectedIconTint(color(android.R.color.transparent))
                .withSelectedTextTint(color(R.color.colorAccent));
    }

    private String loadScreenTitles(int position) {
        // The whole title array is loaded on each call and indexed by position, so it needs an
        // entry at every POS_ value that createItemFor receives.
        return getResources().getStringArray(R.array.ld_activityScreenTitlesParvaz360)[position];
    }

    private Drawable loadScreenIcons(int position) {

        Drawable d = null;
        // The icon array is obtained again for each row; when position exceeds ta.length(), d
        // stays null and the row is built with no icon.
        TypedArray ta = getResources().obtainTypedArray(R.array.ld_activityScreenIconsParvaz360);

        if (position <= ta.length()) {
            int id = ta.getResourceId(position, 0);
            d = ContextCompat.getDrawable(this, id);
        }

        return d;
    }

    @ColorInt
    private int color(@ColorRes int res) {
        return ContextCompat.getColor(this, res);
    }
}
