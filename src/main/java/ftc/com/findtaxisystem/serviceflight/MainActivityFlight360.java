/*
 * Hosts the domestic flight section: onCreate builds a right-side drawer menu and a toolbar, then
 * requests the flight service config while the message bar shows a loading animation. Drawer item
 * 0 is selected only after that request succeeds. The item listener turns drawer positions into
 * actions: placing the domestic search fragment, dialling the support number, opening the
 * buy-history URL from the stored flight config, or starting the recent-ticket list. setupDrawer
 * creates the drawerMenu and drawerAdapter fields, and the toolbar, the listener and the config
 * callbacks read them later, so setupDrawer must run before initViews.
 */
package ftc.com.findtaxisystem.serviceflight;

import android.content.Intent;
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

import ftc.com.findtaxisystem.serviceflight.domestic.FragmentSearchFlightDomestic;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.controller.ServicesFlightController;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.ActivityListRecentlyTicket;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DrawerItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SimpleItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SpaceItem;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.Arrays;

import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;

import sidemenu.Drawer;
import sidemenu.DrawerBuilder;
import sidemenu.DrawerPosition;

import ftc.com.findtaxisystem.util.FragmentNavigator;
import app.helpers.PhoneDialer;
import ftc.com.findtaxisystem.util.UrlOpener;

public class MainActivityFlight360 extends AppCompatActivity {
    private Drawer drawerMenu;
    private Drawable[] screenIcons;
    private String[] screenTitles;
    private DrawerAdapter drawerAdapter;
    private MessageBar messageBar;
    /**
     * Positions follow the list built in setupDrawer, where index 4 is a SpaceItem spacer. That is
     * why 1 and 5 both dial support and 4 has no case.
     */
    private final DrawerAdapter.OnItemSelectedListener itemClickListener = new DrawerAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            switch (position) {
                case 0:
                    showMainFragment();
                    break;
                case 1:
                case 5:
                    // call the travel support phone number
                    UserWarehouse repo = new UserWarehouse(MainActivityFlight360.this);
                    // The number is read from the config held by UserWarehouse, a different store
                    // from the FlightWarehouse config used for the buy-history link below.
                    String support = repo.getConfig().getSupport().getPhonegardeshgari();

                    PhoneDialer.dialNumber(MainActivityFlight360.this, support);

                    break;
                case 2://buy history flight
                    FlightWarehouse sessionHelper = new FlightWarehouse(MainActivityFlight360.this);
                    // The buy-history address comes from the flight config stored in
                    // FlightWarehouse, not from the FlightConfigResponse this activity receives.
                    String url = sessionHelper.getConfig().getBuyHistory();
                    new UrlOpener(MainActivityFlight360.this).open(url);
                    break;
                case 3:
                    Intent recentTicket = new Intent(MainActivityFlight360.this, ActivityListRecentlyTicket.class);
                    startActivity(recentTicket);
                    break;
            }
            // Runs after the switch for every position, so the drawer also closes for positions
            // with no case, such as the spacer at 4.
            drawerMenu.setOpen(false);
        }
    };

    private int getColorCompat(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    /**
     * Builds one drawer row from the icon and title at the same index in the two resource arrays,
     * so position is an array index and not a count of visible rows. Unselected icon and text are
     * tinted greyDark, and selected text is tinted colorAccent.
     */
    private DrawerItem createDrawerItem(int position) {
        return new SimpleItem(getScreenIcon(position), getScreenTitle(position))
                .withIconTint(getColorCompat(R.color.greyDark))
                .withTextTint(getColorCompat(R.color.greyDark))
                .withSelectedIconTint(getColorCompat(android.R.color.transparent))
                .withSelectedTextTint(getColorCompat(R.color.colorAccent));
    }

    /**
     * Every call creates a new controller and request, so a retry starts fresh. Each callback
     * posts its UI work through runOnUiThread, so the message bar and adapter are touched only on
     * the main thread, whichever thread the controller calls back on.
     */
    private void loadFlightConfig(){
        ServicesFlightController service = new ServicesFlightController(this);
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
                        messageBar.hide();

                        // Marks drawer position 0 as selected once the bar is hidden. The item
                        // listener maps position 0 to showMainFragment, and initViews places no
                        // fragment of its own. The result object is not read here.
                        drawerAdapter.selectItem(0);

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
                        // Both error paths show a retry button that calls loadFlightConfig again,
                        // which issues a new request through a new controller.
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
     * Must run after setContentView and setupDrawer: it looks up views in the content layout, and
     * the config callbacks it starts use drawerAdapter. Hiding the bar first clears it before
     * onStart shows the loading message.
     */
    private void initViews() {
        messageBar = findViewById(R.id.messageBar);
        messageBar.hide();
        setupToolbar();
        loadFlightConfig();
    }





    private Drawable getScreenIcon(int position) {

        // Reads the resource id at position from the icon array and uses the default id 0 when
        // that slot holds none. Positions that fail the length check return null.
        TypedArray ta = getResources().obtainTypedArray(R.array.ld_activityScreenIconsParvaz360);
        if (position <= ta.length()) {
            return ContextCompat.getDrawable(this, ta.getResourceId(position, 0));
        }

        return null;
    }

    private Drawable[] loadScreenIcons() {
        TypedArray ta = getResources().obtainTypedArray(R.array.ld_activityScreenIconsParvaz360);
        // Slots whose resource id is 0 stay null, so the returned array keeps the resource array's
        // length and its indexes line up with it.
        Drawable[] icons = new Drawable[ta.length()];

        for (int i = 0; i < ta.length(); i++) {
            int id = ta.getResourceId(i, 0);

            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(this, id);
            }
        }
        // Releases the TypedArray only after the loop has read every id.
        ta.recycle();

        return icons;
    }

    private String getScreenTitle(int position) {
        // Loads the whole title array on each call and returns one entry. A position outside the
        // array throws ArrayIndexOutOfBoundsException.
        return getResources().getStringArray(R.array.ld_activityScreenTitlesParvaz360)[position];
    }

    private String[] getScreenTitles() {
        return getResources().getStringArray(R.array.ld_activityScreenTitlesParvaz360);
    }

    private void showMainFragment() {
        // A new FragmentSearchFlightDomestic instance is created on every call, with
        // frameLayoutChild as the container.
        FragmentNavigator.replace(getSupportFragmentManager(),
                FragmentSearchFlightDomestic.newInstance(),
                R.id.frameLayoutChild);
    }

    private void setupDrawer(Bundle savedInstanceState) {


        // The drawer opens from the right with swiping disabled, so in this class it opens only
        // through the toolbar callback. The saved bundle is handed to the builder when the
        // activity is recreated.
        drawerMenu = new DrawerBuilder(this)
                .setSwipeEnabled(false)
                .setShadowVisible(false)
                .withSavedInstanceState(savedInstanceState)
                .withPosition(DrawerPosition.RIGHT)
                .withLayout(R.layout.z_base_content_menu_left_drawer)
                .build();

        // The layoutTaxi360Menu view inside the drawer layout opens the base URL from BaseConfig
        // through UrlOpener.
        View taxiLayoutMenu = drawerMenu.getLayout().findViewById(R.id.layoutTaxi360Menu);
        taxiLayoutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseUrl = BaseConfig.getBaseUrl(MainActivityFlight360.this);
                UrlOpener opener = new UrlOpener(MainActivityFlight360.this);
                opener.open(baseUrl);
            }
        });


        screenIcons = loadScreenIcons();
        screenTitles = getScreenTitles();

        // List order defines the positions the item listener switches on. Indexes 0 to 3 are rows,
        // 4 is a 48-unit SpaceItem, and 5 is the last row, built from title and icon index 5. Item
        // 0 starts checked.
        drawerAdapter = new DrawerAdapter(this, Arrays.asList(
                createDrawerItem(0).setChecked(true),
                createDrawerItem(1),
                createDrawerItem(2),
                createDrawerItem(3),
                new SpaceItem(48),
                createDrawerItem(5)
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

        toolbar.setColorMenu(android.R.color.black);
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
