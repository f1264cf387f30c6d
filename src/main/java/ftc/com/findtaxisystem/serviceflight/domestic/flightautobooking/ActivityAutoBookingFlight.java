/*
 * Hosts the domestic flight search and auto-booking screen. onCreate inflates the shared base
 * layout and puts a new AutoBookingFragments into frameLayoutChild every time, including when the
 * activity is recreated. Back presses, from the system or from the toolbar, pop the fragment back
 * stack first and close the activity only when the stack is empty.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightautobooking;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import ftc.com.findtaxisystem.util.FragmentNavigator;

import autobooking.AutoBookingFragments;

/**
 * Activity for searching and auto-booking domestic flights.
 */
public class ActivityAutoBookingFlight extends AppCompatActivity {

    private void showAutoBookingFragment() {
        setupToolbar();
        ((MessageBar) findViewById(R.id.messageBar)).hide();

        // The fragment is created with no arguments, and the save and restore overrides below only
        // call super.
        FragmentNavigator.showFragment(getSupportFragmentManager(), AutoBookingFragments.newInstance(), R.id.frameLayoutChild);
    }

    private void onToolbarBack(View v) {
        onBackPressed();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.searchAndAutoBookingDomesticFlight);
        toolbar.setOnBackClickListener(v -> onToolbarBack(v));
    }

    @Override
    public void onBackPressed() {
        // If popping throws, the activity is finished instead.
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception ignored) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_base_activity_main);
        ((MessageBar) findViewById(R.id.messageBar)).hide();

        showAutoBookingFragment();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
