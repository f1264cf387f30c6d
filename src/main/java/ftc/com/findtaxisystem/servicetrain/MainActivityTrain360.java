/*
 * Runs the main screen of the train service: a drawer menu that slides in from the right, a
 * toolbar that opens it, and a message bar that shows loading and error states while the train
 * config is fetched. onCreate sets the layout, colours the status bar, builds the drawer and then
 * calls initViews, which starts loadConfig. The network callbacks put all view work through
 * runOnUiThread. On success they refresh drawer items 2 and 3, hide the bar and select item 0.
 * Error states offer a retry button that calls loadConfig again, and the loading bar's cancel
 * button closes the activity.
 */
package ftc.com.findtaxisystem.servicetrain;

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
import ftc.com.findtaxisystem.baseapp.model.ResponseNetworkHelper;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DrawerItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SimpleItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SpaceItem;
import ftc.com.findtaxisystem.servicetrain.model.TrainConfigResponse;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.Arrays;

import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import slidingmenu.MenuGravity;
import slidingmenu.SlidingMenu;
import slidingmenu.SlidingMenuBuilder;
import trainapi.TrainConfigApi;
import trainfragment.TrainMainFragment;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import utils.LinkOpener;
import utils.PhoneDialer;

public class MainActivityTrain360 extends AppCompatActivity {
    //region variable
    private DrawerAdapter drawerAdapter;
    /**
     * Shared by every network callback for loading, error and retry messages. It is set in
     * initViews before loadConfig can use it.
     */
    private MessageBar messageBar;
    /**
     * Stays null if initDrawer throws in onCreate, which is why onBackPressed checks it.
     */
    private SlidingMenu drawerMenu;

    //region listener
    private final DrawerAdapter.OnItemClickListener drawerListener = new DrawerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

            // Positions are list indices in the order initDrawer adds the items: 0 shows the train
            // main fragment, 1 and 5 dial support, and 6 closes the activity. Positions 2, 3 and
            // the spacer at 4 only close the menu.
            switch (position) {
                case 0:
                    FragmentNavigator.showFragment(getSupportFragmentManager(), TrainMainFragment.newInstance(), R.id.frameLayoutChild);
                    break;
                case 1:
                case 5:
                    // The profile is read again on every tap. A missing profile or support object
                    // would throw here.
                    String phone = new ProfileRepository(MainActivityTrain360.this).getProfile().getSupport().getPhonegardeshgari();
                    PhoneDialer.dial(MainActivityTrain360.this, phone);
                    break;
                case 6:
                    finish();
                    break;
            }

            // Runs for every position, including after finish() for item 6.
            drawerMenu.closeMenu(true);
        }
    };
    //endregion

    //endregion

    //region ui

    private int getColorCompat(int res) {
        return ContextCompat.getColor(this, res);
    }

    private void refreshDrawerItems() {
        drawerAdapter.updateItem(2);
        drawerAdapter.updateItem(3);
    }

    /**
     * The icon and the title are taken from the same index of two parallel resource arrays. For
     * example, createDrawerItem(5) uses entry 5 of both. Selected items show a transparent icon
     * and accent-coloured text.
     */
    private DrawerItem createDrawerItem(int titleId) {
        return new SimpleItem(getIcon(titleId), getTitle(titleId))
                .withIconTint(getColorCompat(R.color.greyDark))
                .withTextTint(getColorCompat(R.color.greyDark))
                .withSelectedIconTint(getColorCompat(android.R.color.transparent))
                .withSelectedTextTint(getColorCompat(R.color.colorAccent));
    }

    /**
     * Each call builds a new TrainConfigApi request. Both retry buttons call back into this
     * method, so every retry is a fresh request with a fresh callback.
     */
    private void loadConfig() {

        new TrainConfigApi(this).getConfig(new BaseResponseNetwork<TrainConfigResponse>() {
            @Override
            public void onError(final String msg) {
                // runOnUiThread posts the action to the main thread, or runs it at once if the
                // call is already there, so the message bar is only touched on the UI thread.
                runOnUiThread(() -> showErrorMessage(msg));
            }

            private void showErrorMessage(String msg) {
                // Here "this" is the anonymous callback, so the method reference points to its
                // private retry helper and not to the activity.
                messageBar.showMessageWithButton(msg, getString(R.string.reTry), this::retryLoadingFromBar);
            }

            private void retryLoadingFromBar(View view) {
                loadConfig();
            }

            @Override
            public void onErrorInternetConnection() {
                runOnUiThread(this::showNoInternetMessage);
            }

            private void showNoInternetMessage() {
                messageBar.showMessageWithButton(getString(R.string.errInternetConnectivity), getString(R.string.reTry), this::retryLoadingFromNoInternet);
            }

            private void retryLoadingFromNoInternet(View view) {
                loadConfig();
            }

            @Override
            public void onExpireToken() {
                // The callback object is passed, not the activity.
                ResponseNetworkHelper.handleExpireToken(this);
            }

            @Override
            public void onFinish() {
                runOnUiThread(this::doNothing);
            }

            private void doNothing() {

            }

            @Override
            public void onNoData(String msg) {
                ResponseNetworkHelper.handleNoData(this, msg);
            }

            @Override
            public void onStart() {
                runOnUiThread(this::showLoadingBar);
            }

            private void showLoadingBar() {
                // Shown when the request starts. Cancel closes the whole activity instead of
                // stopping only the request.
                messageBar.showAnimatedMessage("line_animation.json", getString(R.string.gettingServiceInfo), getString(R.string.cancel), this::cancelLoading);
            }

            private void cancelLoading(View view) {
                finish();
            }

            @Override
            public void onSuccess(TrainConfigResponse data) {
                // The response data is not read. Success only changes the drawer and the message
                // bar.
                runOnUiThread(this::onConfigLoaded);
            }

            private void onConfigLoaded() {
                // Rebinds drawer rows 2 and 3 once the config has arrived, then clears the loading
                // bar and marks row 0 as selected.
                refreshDrawerItems();
                messageBar.hide();
                drawerAdapter.setSelected(0);
            }
        });
    }

    private void initViews() {
        messageBar = findViewById(R.id.messageBar);
        // Hidden first, then the onStart callback of the request shows the loading animation.
        messageBar.hide();

        initToolbar();
        loadConfig();
    }

    //endregion

    //region main
    private void openBaseUrl(View v) {
        LinkOpener helper = new LinkOpener(this);
        helper.open(BaseConfig.getBaseUrl(this));
    }

    private void onToolbarNavigationClick(View view) {
        drawerMenu.openMenu(true);
    }

    /**
     * Returns the drawer icon at the given index, or null when the index is past the icon array.
     */
    private Drawable getIcon(int key) {

        // Obtained again on every call. The index matches the title array index used in getTitle.
        TypedArray iconId = getResources().obtainTypedArray(R.array.ld_activityScreenIconsTrain360);
        if (key <= iconId.length()) {
            return ContextCompat.getDrawable(this, iconId.getResourceId(key, 0));
        } else
            return null;
    }

    private String getTitle(int i) {

        // An index past the end of the titles array throws ArrayIndexOutOfBoundsException.
        return getResources().getStringArray(R.array.ld_activityScreenTitlesTrain360)[i];
    }

    private void initDrawer(Bundle savedInstanceState) {

        // The menu starts closed, the content can't be clicked while it is open, the open state is
        // restored from savedInstanceState, and it slides in from the right.
        drawerMenu = new SlidingMenuBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withGravity(MenuGravity.RIGHT)
                .withMenuLayout(R.layout.z_base_content_menu_left_drawer)
                .build();

        // The header area of the menu layout opens the base URL from BaseConfig through
        // LinkOpener.
        drawerMenu.getLayout().findViewById(R.id.layoutTaxi360Menu).setOnClickListener(this::openBaseUrl);
        //region drawer list
        drawerAdapter = new DrawerAdapter(this, Arrays.asList(
                createDrawerItem(0).setChecked(true),
                createDrawerItem(1),
                createDrawerItem(2),
                createDrawerItem(3),
                new SpaceItem(48),
                createDrawerItem(5),
                createDrawerItem(6)
        ));

        // The SpaceItem at index 4 keeps rows 5 and 6 aligned with their icon and title indices
        // and with the listener's switch cases.
        drawerAdapter.setListener(drawerListener);

        RecyclerView list = findViewById(R.id.list);
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // its parent.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(drawerAdapter);
        //endregion

    }

    /**
     * Clears the translucent flag. On API 21 and above it lets the window draw the status bar and
     * paints it in the accent colour. Any exception is ignored, so a styling failure never stops
     * onCreate.
     */
    private void setStatusBarTransparent() {
        try {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= 21) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
        } catch (Exception ignore) {
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_train360);
        toolbar.setCallback(this::onToolbarNavigationClick);
    }

    @Override
    public void onBackPressed() {
        try {
            // The null check covers a failed initDrawer. Any exception falls back to the default
            // back handling.
            if (drawerMenu != null && drawerMenu.isMenuOpened()) {
                drawerMenu.closeMenu(true);
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            super.onBackPressed();
        }
    }

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set first, because initDrawer looks up R.id.list in it.
        setContentView(R.layout.z_base_activity_main);
        setStatusBarTransparent();

        // A drawer failure is swallowed so that the toolbar and config loading still run.
        try {
            initDrawer(savedInstanceState);
        } catch (Exception ex) {

        }

        // Called last, so drawerAdapter already exists when the success callback uses it.
        initViews();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The sliding menu's open state is restored through withSavedState in initDrawer, not
        // here.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
