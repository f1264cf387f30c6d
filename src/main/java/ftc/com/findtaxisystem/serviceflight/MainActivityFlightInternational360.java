/*
 * Hosts the international flight section: onCreate builds a right-side drawer and a toolbar, then
 * initViews places the international search fragment at once, before the config request starts.
 * When the config arrives, its type decides whether drawer rows 2 and 3 stay visible: the value
 * "direct" shows them and any other value hides them. The item listener maps drawer positions to
 * the search fragment, the buy-history URL from the stored flight config, or closing the activity.
 * drawerMenu and drawerAdapter are created in setupDrawer and used by the toolbar, the listener
 * and the config callbacks, so onCreate builds the drawer before initViews.
 */
package ftc.com.findtaxisystem.serviceflight;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DrawerItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SimpleItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SpaceItem;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.international.FragmentSearchFlightInternational;
import ftc.com.findtaxisystem.serviceflight.international.controller.ServicesInternationalFlightController;

import java.util.Arrays;

import sidemenu.Drawer;
import sidemenu.DrawerBuilder;
import sidemenu.DrawerPosition;

import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.UrlOpener;

public class MainActivityFlightInternational360 extends AppCompatActivity {
    private Drawer drawerMenu;
    private DrawerAdapter drawerAdapter;
    private MessageBar messageBar;

    private int getColorCompat(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    /**
     * Shows adapter positions 2 and 3, the two rows the listener maps to buy history.
     * showInternationalItems hides that same pair, so the two methods are exact opposites.
     */
    private void showDirectItems(){
        drawerAdapter.showItem(2);
        drawerAdapter.showItem(3);
    }
    private void showInternationalItems(){
        drawerAdapter.hideItem(2);
        drawerAdapter.hideItem(3);
    }

    /**
     * Builds one drawer row from the icon and title at the same index in the two resource arrays.
     * Unselected icon and text are tinted greyDark, and selected text is tinted colorAccent.
     */
    private DrawerItem createDrawerItem(int position) {
        return new SimpleItem(getScreenIcon(position), getScreenTitle(position))
                .withIconTint(getColorCompat(R.color.greyDark))
                .withTextTint(getColorCompat(R.color.greyDark))
                .withSelectedIconTint(getColorCompat(android.R.color.transparent))
                .withSelectedTextTint(getColorCompat(R.color.colorAccent));
    }

    /**
     * Positions follow the list built in setupDrawer, where 4 is a spacer. Positions 1 and 5 have
     * no case, so tapping them only closes the drawer, because the call after the switch runs for
     * every position.
     */
    DrawerAdapter.OnItemSelectedListener itemClickListener = new DrawerAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            String history;
            UrlOpener opener;
            switch (position) {
                case 0:
                    // Re-creates the international search fragment in frameLayoutChild, the same
                    // container initViews fills at startup.
                    FragmentNavigator.replace(getSupportFragmentManager(), FragmentSearchFlightInternational.newInstance(), R.id.frameLayoutChild);
                    break;
                case 2://buy history
                case 3:
                    FlightWarehouse sessionHelper = new FlightWarehouse(MainActivityFlightInternational360.this);
                    // The buy-history address comes from the config stored in FlightWarehouse, not
                    // from the FlightConfigResponse this activity receives.
                    history = sessionHelper.getConfig().getBuyHistory();
                    opener = new UrlOpener(MainActivityFlightInternational360.this);
                    opener.open(history);
                    break;
                case 6:
                    // Position 6 ends the activity; the drawer close after the switch still runs.
                    finish();
                    break;
            }
            drawerMenu.setOpen(false);
        }
    };

    private void loadFlightConfig(){
        // Every call creates a new international controller and request. Callbacks post their UI
        // work through runOnUiThread, so the message bar and adapter are touched only on the main
        // thread.
        ServicesInternationalFlightController service = new ServicesInternationalFlightController(MainActivityFlightInternational360.this);
        service.getConfig(new BaseResponseNetwork<FlightConfigResponse>() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cancel button in the loading message ends the whole activity rather
                        // than just hiding the bar.
                        messageBar.showAnimatedMessage("anim_flght.json", getString(R.string.gettingServiceInfo), getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onSuccess(FlightConfigResponse result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the config type decides whether items 2 and 3 are shown
                        if (result.getType().contentEquals("direct")) {
                            showDirectItems();
                        }else {
                            showInternationalItems();
                        }
                        // Success does not change the fragment, because initViews already placed
                        // the search screen.
                        messageBar.hide();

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
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both error paths show a retry button that calls loadFlightConfig again.
                        // Rows 2 and 3 keep their current visibility until a request succeeds.
                        messageBar.showMessageWithButton(msg, getString(R.string.reTry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFlightConfig();
                            }
                        });
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageBar.showMessageWithButton(getString(R.string.errInternetConnectivity), getString(R.string.reTry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFlightConfig();
                            }
                        });
                    }
                });
            }

            @Override
            public void onExpireToken() {
                // Token expiry and no-data cases fall back to the interface's default methods and
                // leave the message bar as it is.
                BaseResponseNetwork.super.onExpireToken();
            }

            @Override
            public void onNoData(String msg) {
                BaseResponseNetwork.super.onNoData(msg);
            }
        });
    }

    /**
     * Hides the message bar, sets up the toolbar, places the search fragment so the screen has
     * content while the config loads, and then starts the request. It needs drawerAdapter from
     * setupDrawer, because the success callback toggles drawer rows.
     */
    private void initViews() {
        messageBar = findViewById(R.id.messageBar);
        messageBar.hide();
        setupToolbar();

        FragmentNavigator.replace(getSupportFragmentManager(), FragmentSearchFlightInternational.newInstance(), R.id.frameLayoutChild);

        loadFlightConfig();
    }


    private Drawable getScreenIcon(int position) {

        TypedArray ta = getResources().obtainTypedArray(R.array.ld_activityScreenIconsParvaz360);
        // Reads the resource id at position from the icon array and uses the default id 0 when
        // that slot holds none. Positions that fail the length check return null.
        if (position <= ta.length()) {
            return ContextCompat.getDrawable(this, ta.getResourceId(position, 0));
        }

        return null;
    }


    private String getScreenTitle(int position) {
        // Loads the whole title array on each call. A position outside it throws
        // ArrayIndexOutOfBoundsException.
        return getResources().getStringArray(R.array.ld_activityScreenTitlesParvaz360)[position];
    }


    private void setupDrawer(Bundle savedInstanceState) {


        // The drawer opens from the right with swiping disabled, so it opens only through the
        // toolbar callback. The saved bundle is handed to the builder when the activity is
        // recreated.
        drawerMenu = new DrawerBuilder(this)
                .setSwipeEnabled(false)
                .setShadowVisible(false)
                .withSavedInstanceState(savedInstanceState)
                .withPosition(DrawerPosition.RIGHT)
                .withLayout(R.layout.z_base_content_menu_left_drawer)
                .build();

        View taxiLayoutMenu = drawerMenu.getLayout().findViewById(R.id.layoutTaxi360Menu);
        taxiLayoutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = BaseConfig.getBaseUrl(MainActivityFlightInternational360.this);
                UrlOpener opener = new UrlOpener(MainActivityFlightInternational360.this);
                opener.open(baseUrl);
            }
        });


        // Seven entries: rows 0 to 3, a 48-unit SpaceItem at position 4, then rows 5 and 6 built
        // from title and icon indexes 5 and 6. The title array therefore needs at least seven
        // entries, or getScreenTitle throws.
        drawerAdapter = new DrawerAdapter(this, Arrays.asList(
                createDrawerItem(0).setChecked(true),
                createDrawerItem(1),
                createDrawerItem(2),
                createDrawerItem(3),
                new SpaceItem(48),
                createDrawerItem(5),
                createDrawerItem(6)
        ));
        drawerAdapter.setOnItemSelectedListener(itemClickListener);


        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(drawerAdapter);
    }


    /**
     * Clears the translucent status flag. On Lollipop and later it adds
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor needs to take effect, and paints
     * the bar colorAccent. Any exception is swallowed, so a styling failure does not stop
     * onCreate.
     */
    private void setStatusBarTransparent() {
        try {

            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            }

        } catch (Exception ex) {
        }

    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setLogo(R.string.service_flight360);

        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drawerMenu is assigned in setupDrawer, which onCreate runs before this callback
                // can fire.
                drawerMenu.setOpen(true);
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        // If checking the drawer throws, default back handling runs instead.
        try {
            if (drawerMenu != null && drawerMenu.isOpen()) {
                drawerMenu.setOpen(false);
            } else {
                super.onBackPressed();
            }

        } catch (Exception ignored) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setupDrawer and initViews, which look up the list,
        // toolbar and messageBar in it.
        setContentView(R.layout.z_base_activity_main);
        setStatusBarTransparent();

        setupDrawer(savedInstanceState);
        initViews();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
    }
}
