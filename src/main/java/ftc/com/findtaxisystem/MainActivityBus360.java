/*
 * Runs the bus service screen. It has a sliding drawer menu on the right whose entries swap
 * fragments into frameLayoutChild, and a message bar that covers the screen while the bus
 * configuration loads. onCreate builds the drawer first, and then ini() sets up fonts, the message
 * bar and the toolbar before it starts getConfig(). That order means adapter and slidingRootNav
 * exist before any network callback or toolbar tap uses them. A successful response hides the
 * refund and purchase-history entries and selects the first entry. Connection or server errors
 * show a retry button that runs getConfig() again.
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
import ftc.com.findtaxisystem.servicebus.FragmentSearchBusDomestic;
import ftc.com.findtaxisystem.servicebus.controller.ServicesBusController;
import ftc.com.findtaxisystem.servicebus.model.BusConfigResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DrawerItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SimpleItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SpaceItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;
import ftc.com.findtaxisystem.support.FragmentFlightCallSale;
import ftc.com.findtaxisystem.support.FragmentTouristSupport;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilFragment;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.Arrays;

public class MainActivityBus360 extends AppCompatActivity {

    /**
     * Adapter positions of the drawer entries, also used as indexes into the title and icon
     * arrays. Position 4 holds the SpaceItem spacer, so support and back-home are 5 and 6 rather
     * than 4 and 5.
     */
    public static final int POS_REQUEST_TICKET = 0;
    public static final int POS_SALE_CALL = 1;
    public static final int POS_REFUND = 2;
    public static final int POS_HISTORY_BUY = 3;
    public static final int POS_SUPPORT = 5;
    public static final int POS_BACK_HOME = 6;

    /**
     * Built in setupSlidingRootNav and then used by the config callbacks and by
     * configDirect/configOther to select, show or hide entries.
     */
    private DrawerAdapter adapter;
    private SlidingRootNav slidingRootNav;
    private MessageBar messageBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up later (toolbar, coordinator, messageBar, list, frameLayoutChild)
        // must be reachable once this layout is set and the drawer is injected.
        setContentView(R.layout.activity_main);

        // Must run before ini(), because ini() starts getConfig(), whose success path calls
        // adapter.selectItem and whose toolbar callback opens slidingRootNav.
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
        toolbar.setLogo(R.string.service_bus360);
        // Tapping the toolbar's button slides the drawer open with animation.
        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.openMenu(true);
            }
        });
    }

    private void getConfig() {
        // Each call makes a new controller, so every retry button below starts a fresh request
        // through this same method.
        new ServicesBusController(this).getConfig(new BaseResponseNetwork<BusConfigResponse>() {
            @Override
            public void onStart() {
                // Every callback posts its UI work with runOnUiThread, so the message bar and
                // adapter are touched on the main thread whichever thread the controller reports
                // on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading message's cancel button closes the whole activity instead of
                        // only stopping the request.
                        messageBar.showAnimatedMessage("bus_animation.json", getString(R.string.gettingServiceInfo), getString(R.string.cancel), new View.OnClickListener() {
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
                        // Retry simply calls getConfig() again, which shows the loading message
                        // anew through onStart.
                        messageBar.showMessageWithButton(getString(R.string.errInternetConnectivity), getString(R.string.reTry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getConfig();
                            }
                        });
                    }
                });
            }

            @Override
            public void onSuccess(final BusConfigResponse busConfigResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response is not inspected, so refund and purchase history are hidden
                        // after every successful load.
                        configOther();
                        messageBar.hide();
                        // Position 0 is POS_REQUEST_TICKET, the entry built with setChecked(true).
                        adapter.selectItem(0);
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the server's own message text, with the same retry path as the
                        // connectivity error.
                        messageBar.showMessageWithButton(msg, getString(R.string.reTry), new View.OnClickListener() {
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
            // With the drawer open, back only closes it. With it closed, the default behaviour
            // leaves the activity.
            if (slidingRootNav != null && slidingRootNav.isMenuOpened()) {
                slidingRootNav.closeMenu(true);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any exception while checking or closing the menu falls back to the default back
            // action.
            super.onBackPressed();
        }
    }

    private void ini() {

        // Applies the custom font to the view tree under the coordinator view.
        UtilFonts.overrideFonts(this, findViewById(R.id.coordinator), "segoescb.ttf");
        messageBar = findViewById(R.id.messageBar);
        // Starts hidden. onStart of the config request is what first shows it.
        messageBar.hide();

        setupToolbar();
        getConfig();
    }

    private void setupSlidingRootNav(Bundle savedInstanceState) {

        // Drawer starts closed on the right edge, its state can be restored from the saved bundle,
        // and the content below ignores taps while it is open.
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withGravity(SlideGravity.RIGHT)
                .withMenuLayout(R.layout.content_menu_left_drawer)
                .inject();

        View view = slidingRootNav.getLayout();

        // The menu layout's header view opens the base URL from BaseConfig.
        view.findViewById(R.id.layoutTaxi360Menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UrlOpener(MainActivityBus360.this).open(BaseConfig.getBaseUrl(MainActivityBus360.this));
            }
        });

        // List order must match the POS_ constants. For example, index 4 is SpaceItem(48), so
        // createItemFor(POS_SUPPORT) lands at index 5, where the listener expects it.
        adapter = new DrawerAdapter(this, Arrays.asList(
                createItemFor(POS_REQUEST_TICKET).setChecked(true),
                createItemFor(POS_SALE_CALL),
                createItemFor(POS_REFUND),
                createItemFor(POS_HISTORY_BUY),
                new SpaceItem(48),
                createItemFor(POS_SUPPORT),
                createItemFor(POS_BACK_HOME)));

        adapter.setOnItemSelectedListener(onItemSelectedListener);

        RecyclerView list = findViewById(R.id.list);
        // Scrolling is left to the list itself rather than shared with an enclosing scrolling
        // parent.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(MainActivityBus360.this));
        list.setAdapter(adapter);
    }

    private void configDirect() {
        adapter.showItem(POS_REFUND);
        adapter.showItem(POS_HISTORY_BUY);
    }

    private void configOther() {
        adapter.hideItem(POS_REFUND);
        adapter.hideItem(POS_HISTORY_BUY);
    }

    /**
     * Maps a chosen position to its screen, then always closes the drawer, including for entries
     * that do nothing and after finish().
     */
    DrawerAdapter.OnItemSelectedListener onItemSelectedListener = new DrawerAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {

            switch (position) {
                case POS_REQUEST_TICKET: {
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentSearchBusDomestic.newInstance(), R.id.frameLayoutChild);
                    break;
                }
                case POS_SALE_CALL: {
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentFlightCallSale.newInstance(), R.id.frameLayoutChild);
                    break;
                }
                // refund and buy history do nothing for the bus service
                case POS_REFUND: {
                    break;
                }
                case POS_HISTORY_BUY: {
                    break;
                }
                case POS_SUPPORT: {
                    // The support fragment is created with the argument 4 for this screen.
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentTouristSupport.newInstance(4), R.id.frameLayoutChild);

                    break;
                }
                case POS_BACK_HOME: {
                    finish();
                    break;
                }
            }
            slidingRootNav.closeMenu(true);
        }
    };

    @SuppressWarnings("rawtypes")
    private DrawerItem createItemFor(int position) {
        return new SimpleItem(loadScreenIcons(position), loadScreenTitles(position))
                .withIconTint(color(R.color.greyDark))
                .withTextTint(color(R.color.greyDark))
                .withSelectedIconTint(color(android.R.color.transparent))
                .withSelectedTextTint(color(R.color.colorAccent));
    }

    private String loadScreenTitles(int i) {
        // The strings array is reloaded on each call. An index past its end throws
        // ArrayIndexOutOfBoundsException.
        return getResources().getStringArray(R.array.ld_activityScreenTitlesBus360)[i];
    }

    private Drawable loadScreenIcons(int i) {
        // Typed array of icons that runs parallel to the titles array, so index i gives the icon
        // for the same entry.
        TypedArray icons = getResources().obtainTypedArray(R.array.ld_activityScreenIconsBus360);
        if (i <= icons.length()) {
            return ContextCompat.getDrawable(this, icons.getResourceId(i, 0));
        } else {
            return null;
        }
    }

    @ColorInt
    private int color(@ColorRes int res) {
        // Resolves a colour resource to the packed ARGB int that the tint methods take.
        return ContextCompat.getColor(this, res);
    }
}
