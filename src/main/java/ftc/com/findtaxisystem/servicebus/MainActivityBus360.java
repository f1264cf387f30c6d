/*
 * Hosts the bus service screen: a right-side sliding drawer whose entries switch the content
 * fragment, dial support or close the screen, plus a toolbar and a message bar. onCreate builds
 * the drawer first and then calls initViews, which wires the toolbar and starts the config
 * request; the order matters because the request's success callback uses the drawer adapter. While
 * the request runs, the message bar shows a loading animation with an exit button. On success the
 * refund and purchase-history entries are hidden and the ticket-request entry is selected; on
 * failure a reconnect button repeats the request.
 */
package ftc.com.findtaxisystem.servicebus;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicebus.api.BusConfigService;
import ftc.com.findtaxisystem.servicebus.model.BusConfigResponse;
import ftc.com.findtaxisystem.servicetaxi.data.config.ConfigLoader;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DrawerItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SimpleItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SpaceItem;
import ftc.com.findtaxisystem.util.DialerUtil;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.Arrays;

public class MainActivityBus360 extends AppCompatActivity {

    /**
     * Positions are indexes into the adapter list built in setupSlidingRootNav and into both
     * resource arrays; index 4 is the SpaceItem, so support is 5 and back-home is 6. Adding or
     * reordering entries means updating these constants and the arrays together.
     */
    public static final int POS_REQUEST_TICKET = 0;
    public static final int POS_SALE_CALL = 1;
    public static final int POS_REFUND = 2;
    public static final int POS_HISTORY_BUY = 3;
    public static final int POS_SUPPORT = 5;
    public static final int POS_BACK_HOME = 6;

    /**
     * Null until setupSlidingRootNav runs, which is why onBackPressed checks it before use.
     */
    private SlidingRootNav slidingRootNav;
    private DrawerAdapter adapter;
    private MessageBar messageBar;

    /**
     * Resolves a color resource to a packed ARGB int for the current theme; used for the drawer
     * item tints.
     */
    @ColorInt
    private int color(@ColorRes int res) {
        return ContextCompat.getColor(MainActivityBus360.this, res);
    }

    /**
     * Hides the refund and purchase-history entries by their adapter positions; applied after a
     * successful config load.
     */
    private void configOther() {
        adapter.hideItem(POS_REFUND);
        adapter.hideItem(POS_HISTORY_BUY);
    }

    /**
     * The reverse of configOther: shows the refund and purchase-history entries again.
     */
    private void configDirect() {
        adapter.showItem(POS_REFUND);
        adapter.showItem(POS_HISTORY_BUY);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.logo_bus);
        // The toolbar button calls slidingRootNav.b(true); slidingRootNav is assigned before
        // initViews calls this method, so it is non-null here.
        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.b(true);
            }
        });
    }

    private void getConfig() {

        // Every callback posts its work through runOnUiThread, so the message bar and adapter are
        // touched only on the UI thread, whatever thread the service reports on.
        new BusConfigService(MainActivityBus360.this).requestConfig(new BaseResponseNetwork<BusConfigResponse>() {


            @Override
            public void onStart() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The exit button closes the whole activity rather than just dismissing
                        // the message.
                        messageBar.showAnimatedMessage("bus_animation.json", getString(R.string.notice_please_wait_loading), getString(R.string.take_exit), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });

                    }
                });

            }

            @Override
            public void onSuccess(BusConfigResponse objectBaseResponseNetwork) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Hides drawer entries, clears the loading message and marks the
                        // ticket-request entry selected; the response object itself is not read.
                        configOther();
                        messageBar.hide();
                        adapter.setSelected(POS_REQUEST_TICKET);
                    }
                });


            }

            @Override
            public void onError(String msg) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Retrying calls getConfig again, which restarts the full cycle, including
                        // the onStart loading message.
                        messageBar.showMessageWithButton(msg, getString(R.string.reconnect), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getConfig();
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

                        messageBar.showMessageWithButton(getString(R.string.notice_error_connection_to_server_or_internet_properties),
                                getString(R.string.reconnect), new View.OnClickListener() {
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

    private void initViews() {
        messageBar = findViewById(R.id.messageBar);
        messageBar.hide();
        setupToolbar();
        getConfig();
    }

    @Override
    public void onBackPressed() {

        try {

            // Back is consumed by a(true) only when the drawer exists and c() returns true;
            // otherwise, or if either call throws, the default back handling runs.
            if (slidingRootNav != null && slidingRootNav.c()) {
                slidingRootNav.a(true);
            } else {
                super.onBackPressed();
            }

        } catch (Exception err) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main_bus);

        setupStatusBar();

        // setupSlidingRootNav must run before initViews because the toolbar callback and the
        // config success callback both use what it creates. If either step throws, the exception
        // is dropped and the activity stays on its bare layout.
        try {
            setupSlidingRootNav(savedInstanceState);
            initViews();
        } catch (Exception err) {

        }


    }

    private final DrawerAdapter.OnItemSelectedListener
            onItemSelectedListener = new DrawerAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            // POS_REFUND and POS_HISTORY_BUY have no case, so selecting them only reaches the
            // a(true) call after the switch.
            switch (position) {
                case POS_REQUEST_TICKET:

                    FragmentNavigator.showFragment(getSupportFragmentManager(), FragmentSearchBusDomestic.newInstance(), R.id.container);

                    break;

                // Support and sale-call share one action: load the stored config and dial the
                // number from getPhonegardeshgari.
                case POS_SUPPORT:
                case POS_SALE_CALL:
                    ConfigLoader configLoader = new ConfigLoader(MainActivityBus360.this);
                    BaseConfig baseConfig = configLoader.loadConfig();
                    String phone = baseConfig.getSupport().getPhonegardeshgari();

                    DialerUtil.call(MainActivityBus360.this, phone);

                    break;

                case POS_BACK_HOME:
                    finish();
                    break;
            }

            // Runs after every selection, handled or not.
            slidingRootNav.a(true);

        }
    };

    private void setupSlidingRootNav(Bundle savedInstanceState) {
        // withSavedState hands the saved bundle to the builder, and SlideGravity.RIGHT places the
        // drawer on the right edge; inject returns the SlidingRootNav kept for later calls.
        slidingRootNav = new SlidingRootNavBuilder(this)
                .k(false)
                .h(false)
                .withSavedState(savedInstanceState)
                .withGravity(SlideGravity.RIGHT)
                .j(R.layout.menu)
                .inject();

        // The menu title opens the service's base URL
        View v = slidingRootNav.getLayout().findViewById(R.id.menu_title);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                UrlOpener urlOpener = new UrlOpener(MainActivityBus360.this);
                urlOpener.open(BaseConfig.getBaseUrl(MainActivityBus360.this));

            }
        });


        // List order fixes the positions the POS constants rely on: ticket 0, sale call 1, refund
        // 2, history 3, a 48 spacer at 4, support 5, back home 6. The ticket entry starts checked.
        adapter = new DrawerAdapter(this, Arrays.asList(
                createItemFor(POS_REQUEST_TICKET).setChecked(true),
                createItemFor(POS_SALE_CALL),
                createItemFor(POS_REFUND),
                createItemFor(POS_HISTORY_BUY),
                new SpaceItem(48),
                createItemFor(POS_SUPPORT),
                createItemFor(POS_BACK_HOME)));

        adapter.setListener(onItemSelectedListener);

        RecyclerView list = findViewById(R.id.list);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

    }

    /**
     * Builds a drawer entry whose icon and title come from the resource arrays at the same index
     * as the position. For example, createItemFor(5) reads index 5, so the arrays need an element
     * at index 4 even though the spacer takes that slot. Selected text uses colorPrimary and the
     * selected icon is transparent.
     */
    private DrawerItem createItemFor(int position) {
        return new SimpleItem(loadScreenIcons(position), loadScreenTitles(position))
                .withIconTint(color(R.color.drawer_item))
                .withTextTint(color(R.color.drawer_item))
                .withSelectedIconTint(color(android.R.color.transparent))
                .withSelectedTextTint(color(R.color.colorPrimary));
    }

    private String loadScreenTitles(int position) {
        return getResources().getStringArray(R.array.id_activityScreenTitles)[position];
    }


    private Drawable loadScreenIcons(int position) {
        // The icon array is indexed by the same position as the title array, so both arrays must
        // keep the same order.
        TypedArray ta = getResources().obtainTypedArray(R.array.id_activityScreenIcon);
        if (position <= ta.length()) {
            return ContextCompat.getDrawable(this, ta.getResourceId(position, 0));
        }
        return null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /**
     * Clears the translucent-status flag so a bar color can apply; on API 21 and above the window
     * draws the system bar background in colorPrimary. Any failure is ignored and the default
     * status bar stays.
     */
    private void setupStatusBar() {
        try {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= 21) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(ContextCompat.getColor(MainActivityBus360.this, R.color.colorPrimary));
            }
        } catch (Exception err) {
        }

    }
}
