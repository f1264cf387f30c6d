/*
 * Hosts the taxi section: it switches the app to a Persian locale, builds a right-side sliding
 * drawer and toolbar, and swaps fragments into frameLayoutChild as drawer rows are selected. A
 * pick-up latitude, longitude and address can arrive in the launching intent; the first
 * taxi-request selection passes them to FragmentTaxiService and then zeroes the coordinates. That
 * fragment is added under its class name as a tag, so back presses and activity results with
 * request code 100 can be routed to it. Coordinates, address and titles are also written to the
 * saved-state bundle across recreation.
 */
package ftc.com.findtaxisystem;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.FragmentTaxiService;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.Model.DrawerItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.Model.SimpleItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.Model.SpaceItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DrawerAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.FragmentLinkedService;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.FragmentRunningService;
import ftc.com.findtaxisystem.servicetaxi.servicesupport.FragmentSupport;
import ftc.com.findtaxisystem.util.UtilCustomTabsPackages;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilFragment;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import java.util.Arrays;
import java.util.Locale;

public class MainActivityTaxi360 extends AppCompatActivity {

    private Toolbar toolbar;

    private SlidingRootNav slidingRootNav;
    private String[] screenTitles;
    private Drawable[] screenIcons;
    private DrawerAdapter adapter;
    /**
     * Each POS_ value is the row index in the adapter list and the index into the title and icon
     * arrays; index 3 holds the SpaceItem, so no constant uses it.
     */
    public static final int POS_REQUEST_TAXI = 0;
    public static final int POS_TRIP_RUNNING = 1;
    public static final int POS_LINKED_SERVICE = 2;
    public static final int POS_SUPPORT = 4;
    public static final int POS_BACK_HOME = 5;

    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 99;

    private GoogleMap gMap;
    /**
     * lat and lng both equal to 0 means no location was supplied; the taxi-request selection tests
     * exactly that pair.
     */
    private double lat = 0, lng = 0;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the layout and drawer titles come from
        // Persian resources; any failure is ignored and the current locale stays in effect.
        configLanguage();
        setContentView(R.layout.activity_main);

        // Intent extras are read before the drawer is built, so lat, lng and address are already
        // set when setupSlidingRootNav selects the first row.
        configIni();
        setupSlidingRootNav(savedInstanceState);

    }

    private void configLanguage() {
        try {
            Locale locale = new Locale("fa");
            Locale.setDefault(locale);

            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {

            outState.putDouble("lat", lat);
            outState.putDouble("lng", lng);
            outState.putString("address", address);

            outState.putStringArray("screenTitles", screenTitles);

        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {

            // onRestoreInstanceState runs after onCreate, so these restored values only affect
            // later drawer selections, not the drawer already built from resources.
            lat = savedInstanceState.getDouble("lat");
            lng = savedInstanceState.getDouble("lng");
            address = savedInstanceState.getString("address");

            screenTitles = savedInstanceState.getStringArray("screenTitles");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Highlights a drawer row by index for other code; any exception, such as the adapter not yet
     * existing, is ignored.
     */
    public void changeMenu(int pos) {

        try {
            adapter.setSelected(pos);
        } catch (Exception e) {

        }

    }

    private void configIni() {

        try {
            // getExtras() returns null when the intent has no extras; the resulting exception is
            // caught and ini() still runs, leaving lat and lng at 0 and address null.
            lat = getIntent().getExtras().getDouble("lat", 0);
            lng = getIntent().getExtras().getDouble("lng", 0);
            address = getIntent().getExtras().getString("address", "");

            ini();

        } catch (Exception e) {
            ini();
        }
    }

    private void showDialogContent(String content) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.dialog_show_content, null);
        UtilFonts.overrideFonts(this, dialogLayout, "iran_sans_light.ttf");

        builder.setView(dialogLayout);

        // The dialog is created before the listener is attached and kept final so the dismiss
        // button can close it.
        final AlertDialog dialog = builder.create();

        TextView txtTitle = (TextView) dialogLayout.findViewById(R.id.txtTitle);

        txtTitle.setText(content);

        AppCompatButton btnDismiss = (AppCompatButton) dialogLayout.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        try {
            if (slidingRootNav != null && slidingRootNav.isMenuOpened()) {
                slidingRootNav.closeMenu(true);
            } else {
                // With the drawer closed, a present taxi fragment decides through
                // allowBackPressed; otherwise row 0 is selected in the adapter.
                // super.onBackPressed runs only if one of these steps throws.
                FragmentTaxiService home = (FragmentTaxiService) getSupportFragmentManager().findFragmentByTag(FragmentTaxiService.class.getName());

                if (home != null) {
                    home.allowBackPressed();
                } else {
                    adapter.setSelected(0);
                }
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    private void setupSlidingRootNav(Bundle savedInstanceState) {

        slidingRootNav = new SlidingRootNavBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withGravity(SlideGravity.RIGHT)
                .withMenuLayout(R.layout.content_menu_left_drawer)
                .inject();

        slidingRootNav.getLayout().findViewById(R.id.layoutTaxi360Menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilCustomTabsPackages(MainActivityTaxi360.this).showUrl(BaseConfig.getBaseUrl(MainActivityTaxi360.this));
            }
        });


        // Icons and titles are loaded into fields before any row is created, because createItemFor
        // indexes both arrays by position.
        screenIcons = loadScreenIcons();
        screenTitles = loadScreenTitles();

        // Row order must match the POS_ constants: taxi request 0, running trip 1, linked services
        // 2, a SpaceItem of 48 at 3, support 4 and back home 5.
        adapter = new DrawerAdapter(this, Arrays.asList(
                createItemFor(POS_REQUEST_TAXI).setChecked(true),
                createItemFor(POS_TRIP_RUNNING),
                createItemFor(POS_LINKED_SERVICE),
                new SpaceItem(48),
                createItemFor(POS_SUPPORT),
                createItemFor(POS_BACK_HOME)));
        adapter.setListener(onItemSelectedListener);

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Row 0 is selected once the adapter is attached to the list.
        adapter.setSelected(0);
    }

    DrawerAdapter.OnItemSelectedListener onItemSelectedListener = new DrawerAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {

            // Any progress shown on the toolbar is stopped before the content changes; toolbar is
            // null only if ini() has not run yet.
            if (toolbar != null)
                toolbar.stopProgress();

            switch (position) {

                case POS_REQUEST_TAXI:

                    // Example: an intent with lat 35.7 and lng 51.4 makes the first selection pass
                    // both plus the address to the fragment and then sets them to 0, so the next
                    // selection opens a plain FragmentTaxiService; address is not cleared.
                    if (lat == 0 && lng == 0) {
                        // The class-name tag is what onBackPressed and onActivityResult use to
                        // find this fragment again.
                        UtilFragment.changeFragment(getSupportFragmentManager(), FragmentTaxiService.newInstance(), R.id.frameLayoutChild, FragmentTaxiService.class.getName());
                    } else {
                        UtilFragment.changeFragment(getSupportFragmentManager(), FragmentTaxiService.newInstance(lat, lng, address), R.id.frameLayoutChild, FragmentTaxiService.class.getName());
                        lat = 0;
                        lng = 0;
                    }

                    break;

                case POS_LINKED_SERVICE:
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentLinkedService.newInstance(), R.id.frameLayoutChild);
                    break;

                case POS_TRIP_RUNNING:
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentRunningService.newInstance(), R.id.frameLayoutChild);
                    break;

                case POS_SUPPORT:
                    UtilFragment.changeFragment(getSupportFragmentManager(), FragmentSupport.newInstance(), R.id.frameLayoutChild);
                    break;
                case POS_BACK_HOME:
                    finish();
                    break;

                default:
                    break;

            }

            // Runs after every case, including finish() and the default, so the drawer closes
            // after each tap.
            slidingRootNav.closeMenu(true);

        }
    };

    private DrawerItem createItemFor(int position) {
        return new SimpleItem(screenIcons[position], screenTitles[position])
                .withIconTint(color(R.color.greyDark))
                .withTextTint(color(R.color.greyDark))
                .withSelectedIconTint(color(android.R.color.transparent))
                .withSelectedTextTint(color(R.color.colorAccent));
    }

    private String[] loadScreenTitles() {
        return getResources().getStringArray(R.array.ld_activityScreenTitles);
    }

    /**
     * Slots whose resource id is 0 stay null in the returned array; the typed array is recycled
     * once all ids are read.
     */
    private Drawable[] loadScreenIcons() {
        TypedArray ta = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
        Drawable[] icons = new Drawable[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            int id = ta.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(this, id);
            }
        }
        ta.recycle();
        return icons;
    }

    @ColorInt
    private int color(@ColorRes int res) {
        return ContextCompat.getColor(this, res);
    }

    private void ini() {

        setupToolbar();
    }

    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_taxi360);

        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open Menu
                slidingRootNav.openMenu(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 is forwarded, and only when the tagged taxi fragment is present;
        // other codes get just the default handling above.
        if (requestCode == 100) {

            FragmentTaxiService home = (FragmentTaxiService) getSupportFragmentManager().findFragmentByTag(FragmentTaxiService.class.getName());

            if (home != null)
                home.onActivityResult(requestCode, resultCode, data);
        }
    }
}
