/*
 * Shows a train search screen for a request passed in the launching Intent and limits how long it
 * stays usable. onCreate reads the parcelable TrainSearchRequest and, if it is present, calls
 * loadContent, which sets up the toolbar and message bar, places a fragment built from the request
 * in frameLayoutChild and starts the expiry countdown. When the countdown ends, an expiry dialog
 * opens; confirming it reloads the content, which restarts the countdown, and if the dialog cannot
 * be shown the screen closes. The request is the shared state: it is saved and restored through
 * the instance-state Bundle, and onDestroy cancels the timer.
 */
package ftc.com.findtaxisystem.servicetrain.view;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ftc.com.findtaxisystem.serviceflight.domestic.dialog.DialogExpire;

import ftc.com.findtaxisystem.servicetrain.fragment.TrainFragmentFactory;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainSearchRequest;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import ftc.com.findtaxisystem.util.FragmentNavigator;
import app.helpers.ToastHelper;

public class ActivityDirectSearchMainTrain extends AppCompatActivity {

    /**
     * Request taken from the launching Intent; it feeds the fragment factory and is saved under
     * its class name as the key.
     */
    private TrainSearchRequest trainSearchRequest;
    /**
     * Kept so that a restart or onDestroy can cancel the running countdown, which stops two timers
     * from firing.
     */
    private CountDownTimer expiryTimer;

    private void loadContent() {
        setupToolbar();
        showMessageBar();
        // The fragment is built again from the current request on each call, so a reload after
        // expiry uses the request as it now stands.
        FragmentNavigator.showFragment(getSupportFragmentManager(), TrainFragmentFactory.newInstance(trainSearchRequest), R.id.frameLayoutChild);
        startExpiryTimer();
    }

    /**
     * Colors the status bar with the accent color.
     */
    private void setStatusBarTransparent() {
        try {
            Window window = getWindow();
            // Clearing the translucent flag lets the color set below be drawn, instead of a
            // see-through bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor exists only from API 21, so older devices keep the default bar;
            // any exception is swallowed so that styling never stops the screen from opening.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
        } catch (Exception ex) {
        }
    }

    /*
     * Init Toolbar
     * */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_train360);
        // The back arrow goes through onBackPressed, so it pops fragments before it leaves the
        // activity.
        toolbar.setOnBackClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    //Show message bar for description
    private void showMessageBar() {
        MessageBar messageBar = findViewById(R.id.messageBar);
        messageBar.show();
    }

    /**
     * When act is true the content is reloaded, which also restarts the countdown; when it is
     * false the activity finishes.
     */
    private void onExpiryDialogResult(DialogExpire dialog, Boolean act) {
        dialog.dismiss();
        if (act) {
            loadContent();
        } else {
            finish();
        }
    }

    private void showExpiredDialog() {
        try {
            DialogExpire infoDialog = new DialogExpire();
            // The listener always passes true, so dismissing through it reloads the search.
            infoDialog.show(this, v -> onExpiryDialogResult(infoDialog, true));

        } catch (Exception ex) {
            // If the dialog cannot be shown, a toast explains the expiry and the screen closes
            // instead.
            ToastHelper.show(this, getString(R.string.msgErrorExpireTimeTrainDesc));
            finish();
        }
    }

    // The search results expire after 15 minutes.
    private void startExpiryTimer() {
        // 900000 ms is 15 × 60 × 1000. The tick interval is irrelevant because onTick does
        // nothing. Each call replaces the previous timer.
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        expiryTimer = new CountDownTimer(900000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // showExpired belongs to the anonymous timer and serves as the Runnable that opens
                // the dialog.
                runOnUiThread(this::showExpired);
            }

            private void showExpired() {
                showExpiredDialog();
            }
        }.start();

    }

    @Override
    public void onBackPressed() {
        try {
            // Each press pops one fragment off the back stack; only an empty stack lets the
            // activity go back, and any error closes it outright.
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_base_activity_main);
        setStatusBarTransparent();
        // Without the request extra there is nothing to show, so a load-error toast appears and
        // the activity finishes.
        if (getIntent().hasExtra(TrainSearchRequest.class.getName())) {
            trainSearchRequest = getIntent().getExtras().getParcelable(TrainSearchRequest.class.getName());
            loadContent();
        } else {
            ToastHelper.show(this, getString(R.string.msgErrorLoadData));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from trying to open a dialog on a destroyed activity.
        if (expiryTimer != null) {
            expiryTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the request back from the key written in onSaveInstanceState; this runs after
        // onCreate has already loaded content from the Intent.
        trainSearchRequest = savedInstanceState.getParcelable(TrainSearchRequest.class.getName());
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(TrainSearchRequest.class.getName(), trainSearchRequest);
        }
        super.onSaveInstanceState(outState);
    }
}
