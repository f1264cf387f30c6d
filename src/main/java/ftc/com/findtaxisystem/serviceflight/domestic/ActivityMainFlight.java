/*
 * Hosts a domestic flight flow in one activity. It reads a DomesticRequest from the launching
 * intent, then puts either a DomesticFlightFragments or a SepehrFlightFragments into
 * frameLayoutChild, depending on request.hasBookingDirect(). Only the direct-booking path starts a
 * 15-minute countdown, which ends by showing a DialogExpire; accepting the dialog builds the
 * fragment again and restarts the countdown. The request is saved to and restored from the
 * instance state bundle under the DomesticRequest class name, so a recreated activity keeps its
 * fragment and only sets up the toolbar and timer again.
 */
package ftc.com.findtaxisystem.serviceflight.domestic;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightRequest;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import sepehrflight.SepehrFlightFragments;

import ftc.com.findtaxisystem.util.FragmentNavigator;
import app.helpers.ToastHelper;

import ftc.com.findtaxisystem.serviceflight.domestic.dialog.DialogExpire;

import directflight.DomesticFlightFragments;

/**
 * The type Activity main flight.
 */
public class ActivityMainFlight extends AppCompatActivity {

    /**
     * Taken from the intent extra or the saved bundle. It is read without a null check by
     * showFlightFragment and by the restore branch of onCreate.
     */
    private DomesticRequest request;

    /**
     * Kept so that starting a new countdown cancels the old one, and so that onDestroy can stop
     * it.
     */
    private CountDownTimer expireTimer;

    private void showFlightFragment() {
        setupToolbar();
        ((MessageBar) findViewById(R.id.messageBar)).hide();

        // Only the direct path gets the expiry countdown. The other path builds a FlightRequest
        // from five request fields and shows the Sepehr fragments instead.
        if (request.hasBookingDirect()) {
            startExpireTimer();
            FragmentNavigator.showFragment(getSupportFragmentManager(), DomesticFlightFragments.newInstance(request), R.id.frameLayoutChild);
        } else {
            FlightRequest flightRequest = new FlightRequest(request.getSourcePersian(),
                    request.getDestinationPersian(), request.getSource(), request.getDestination(),
                    request.getDepartureGoPersian());
            FragmentNavigator.showFragment(getSupportFragmentManager(), SepehrFlightFragments.newInstance(flightRequest), R.id.frameLayoutChild);
        }
    }

    private void onToolbarBack(View v) {
        onBackPressed();
    }

    /**
     * showExpiredDialog always passes true, so in this code the dialog closes and the flight
     * fragment is rebuilt, which starts a fresh countdown.
     */
    private void onExpireDialogResult(DialogExpire dialog, Boolean accepted) {
        dialog.dismiss();
        if (accepted) {
            showFlightFragment();
        } else {
            finish();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_flight360);
        toolbar.setOnBackClickListener(v -> onToolbarBack(v));
    }

    /**
     * If the dialog cannot be created or shown, the expiry message appears as a toast and the
     * activity closes instead.
     */
    private void showExpiredDialog() {
        try {
            DialogExpire messageDialog = new DialogExpire();
            messageDialog.show(this, v -> onExpireDialogResult(messageDialog, true));
        } catch (Exception e) {
            ToastHelper.show(this, getString(R.string.msgErrorExpireFlightTimeDesc));
            finish();
        }
    }

    private void startExpireTimer() {
        if (expireTimer != null) {
            expireTimer.cancel();
        }
        // 900000 ms is 15 minutes. The 1000 ms ticks do nothing; only onFinish has an effect.
        expireTimer = new CountDownTimer(900000, 1000) {

            public void onTick(long l) {
            }

            public void onFinish() {
                // Posted to the UI thread because showing the dialog touches views.
                runOnUiThread(() -> showExpiredDialog());
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        try {
            // Pops one fragment before letting the activity close. Any exception thrown here ends
            // the activity through finish().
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

        if (getIntent().hasExtra(DomesticRequest.class.getName())) {
            // The same key is used by onSaveInstanceState and onRestoreInstanceState.
            this.request = (DomesticRequest) getIntent().getExtras().getSerializable(DomesticRequest.class.getName());
        }

        if (savedInstanceState == null) {
            showFlightFragment();
        } else {
            // A restored fragment is kept; only the toolbar and the expiry timer are set up again.
            setupToolbar();
            if (request.hasBookingDirect()) {
                startExpireTimer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from trying to show the dialog after the activity is
        // destroyed.
        if (expireTimer != null) {
            expireTimer.cancel();
            expireTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // This runs after onCreate, so the saved request replaces the one that onCreate read from
        // the intent.
        this.request = (DomesticRequest) bundle.getSerializable(DomesticRequest.class.getName());
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        if (bundle != null) {
            bundle.putSerializable(DomesticRequest.class.getName(), this.request);
        }
        super.onSaveInstanceState(bundle);
    }
}
