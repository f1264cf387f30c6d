/*
 * Hosts the train-ticket service inside a right-side sliding drawer. onCreate builds the drawer
 * and its item list, then ini wires fonts, the message bar and the toolbar before requesting the
 * service configuration. Only a successful configuration response hides the loading bar, hides the
 * refund and history entries and selects the first drawer item. After that, drawer selections swap
 * fragments into frameLayoutChild or finish the activity. The drawer, its adapter and the message
 * bar are fields shared by the network callbacks and the selection listener, so they must exist
 * before getConfig runs.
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
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DrawerItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SimpleItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SpaceItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;
import ftc.com.findtaxisystem.servicetrain.FragmentSearchTrainDomesticV2;
import ftc.com.findtaxisystem.servicetrain.controller.ServicesTrainController;
import ftc.com.findtaxisystem.servicetrain.model.TrainConfigResponse;
import ftc.com.findtaxisystem.support.FragmentFlightCallSale;
import ftc.com.findtaxisystem.support.FragmentTouristSupport;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilFragment;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.Arrays;

public class MainActivityTrain360 extends AppCompatActivity {

    /**
     * Indices into the drawer list built in setupSlidingRootNav and into the title and icon
     * arrays; index 4 is taken by the SpaceItem, which is why the numbering skips from 3 to 5.
     */
    public static final int POS_REQUEST_TICKET = 0;
    public static final int POS_SALE_CALL = 1;
    public static final int POS_REFUND = 2;
    public static final int POS_HISTORY_BUY = 3;
    public static final int POS_SUPPORT = 5;
    public static final int POS_BACK_HOME = 6;


    /**
     * Created in setupSlidingRootNav before ini runs, so the toolbar callback and the selection
     * listener can rely on it.
     */
    private SlidingRootNav slidingRootNav;
    private DrawerAdapter adapter;
    /**
     * Found in ini before getConfig starts, because every network callback shows or hides messages
     * on it.
     */
    private MessageBar messageBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The drawer and adapter must be built before ini, since the config request started there
        // can succeed and call adapter.selectItem.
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
        toolbar.setLogo(R.string.service_train360);
        // The toolbar's callback button opens the drawer with animation rather than navigating
        // back.
        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.openMenu(true);
            }
        });
    }


    /**
     * Requests the train service configuration. Each callback posts its work through runOnUiThread
     * so the message bar and adapter are touched on the UI thread. The response body is not read:
     * success alone unlocks the drawer content.
     */
    private void getConfig() {
        new ServicesTrainController(this).getConfig(new BaseResponseNetwork<TrainConfigResponse>() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While loading, the cancel button finishes the whole activity, since no
                        // drawer entry has been selected before the configuration arrives.
                        messageBar.showAnimatedMessage("line_animation.json", getString(R.string.gettingServiceInfo), getString(R.string.cancel), new View.OnClickListener() {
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
                        // Retry calls getConfig again, starting a new request with a new callback,
                        // so repeated failures can cycle through onStart and this message any
                        // number of times.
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
            public void onSuccess(TrainConfigResponse response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // configOther hides the refund and purchase-history entries, then position
                        // 0, the ticket-search entry, is selected in the adapter.
                        configOther();
                        messageBar.hide();
                        adapter.selectItem(0);
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message passed to onError is shown as is, with the same retry path
                        // as a connectivity failure.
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
            // Back first closes an open drawer; only when the drawer is closed, or if querying it
            // throws, does it fall through to the default back behaviour.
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
        // Applies the custom font to the coordinator's view tree before the message bar and
        // toolbar are configured.
        UtilFonts.overrideFonts(this, findViewById(R.id.coordinator), "segoescb.ttf");
        messageBar = findViewById(R.id.messageBar);
        // Hidden at start so it appears only once getConfig's onStart shows the loading animation.
        messageBar.hide();
        setupToolbar();

        getConfig();
    }

    private void setupSlidingRootNav(Bundle savedInstanceState) {
        // The menu slides from the right, starts closed unless savedInstanceState restores it
        // otherwise, and blocks clicks on the content while open.
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withGravity(SlideGravity.RIGHT)
                .withMenuLayout(R.layout.content_menu_left_drawer)
                .inject();

        // This header entry opens the app's base URL through UrlOpener instead of selecting a
        // drawer item.
        slidingRootNav.getLayout().findViewById(R.id.layoutTaxi360Menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlOpener customTabsPackages = new UrlOpener(MainActivityTrain360.this);
                customTabsPackages.open(BaseConfig.getBaseUrl(MainActivityTrain360.this));
            }
        });

        // List order must match the POS constants: createItemFor(POS_SUPPORT) sits at index 5
        // after the 48-unit SpaceItem at index 4, so the positions handled by the listener line up
        // with the entries.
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
        // Nested scrolling is turned off so the list does not pass its scrolling to an enclosing
        // scrolling parent.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

    }

    /**
     * Initialised with the instance, before onCreate, so it is ready when setupSlidingRootNav
     * registers it. The refund and history positions change nothing, and every selection ends by
     * closing the drawer, including after finish for POS_BACK_HOME.
     */
    DrawerAdapter.OnItemSelectedListener onItemSelectedListener = new DrawerAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {

            switch (position) {

                case POS_REQUEST_TICKET:
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentSearchTrainDomesticV2.newInstance(), R.id.frameLayoutChild);
                    break;
                case POS_SALE_CALL:
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentFlightCallSale.newInstance(), R.id.frameLayoutChild);
                    break;
                case POS_REFUND:
                case POS_HISTORY_BUY:
                    break;
                case POS_SUPPORT:
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentTouristSupport.newInstance(3), R.id.frameLayoutChild);
                    break;
                case POS_BACK_HOME:
                    finish();
                    break;

            }

            slidingRootNav.closeMenu(true);

        }
    };


    /**
     * The inverse of configOther, making the refund and purchase-history entries visible again.
     */
    private void configDirect() {
        adapter.showItem(POS_REFUND);
        adapter.showItem(POS_HISTORY_BUY);
    }

    private void configOther() {
        adapter.hideItem(POS_REFUND);
        adapter.hideItem(POS_HISTORY_BUY);
    }

    /**
     * Builds one drawer entry from the title and icon at the same index; unselected entries are
     * grey, and a selected entry gets accent-coloured text and a transparent icon tint.
     */
    @SuppressWarnings("rawtypes")
    private DrawerItem createItemFor(int position) {
        return new SimpleItem(loadScreenIcons(position), loadScreenTitles(position))
                .withIconTint(color(R.color.greyDark))
                .withTextTint(color(R.color.greyDark))
                .withSelectedIconTint(color(android.R.color.transparent))
                .withSelectedTextTint(color(R.color.colorAccent));
    }

    private String loadScreenTitles(int position) {
        // Fetches the full titles array on every call and returns the entry at position.
        return getResources().getStringArray(R.array.ld_activityScreenTitlesTrain360)[position];
    }

    private Drawable loadScreenIcons(int position) {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.ld_activityScreenIconsTrain360);
        // Looks up the drawable resource id stored at position, using 0 as the fallback when the
        // slot holds none.
        if (position <= typedArray.length()) {
            return ContextCompat.getDrawable(this, typedArray.getResourceId(position, 0));
        }
        return null;
    }


    @ColorInt
    private int color(@ColorRes int res) {
        // Resolves a colour resource to its packed colour value through the activity context.
        return ContextCompat.getColor(this, res);
    }


}
