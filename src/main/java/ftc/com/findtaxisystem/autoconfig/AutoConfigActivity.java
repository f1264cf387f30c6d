/*
 * Runs the provider setup screen. On each pass it reads the two stored provider tokens through
 * SnappWarehouse and Tap30Warehouse, then enables, greys out or marks as authorized the two
 * provider cards in a fixed order: the second card is enabled only once the first has a token. A
 * card button opens the matching login dialog, and that dialog's finish callback re-reads the
 * tokens, so the screen moves forward one step at a time. Once both tokens exist, the main button
 * opens a map screen. The reset links and the full-reset button log tokens out after a
 * confirmation and then rerun the whole setup.
 */
package ftc.com.findtaxisystem.autoconfig;

import analytics.Analytics;
import app.helpers.ImageLoader;
import app.helpers.PlayServicesChecker;
import app.helpers.TextUnderlineHelper;
import preferences.AppPreferences;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import app.taxi.snapp.SnappLoginDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import app.storage.UserProfileStore;
import app.sollafen.SollafenLoginDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.view.Button360;

public class AutoConfigActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the INTENT_SHOW_ERROR extra. It decides whether the two
     * per-provider reset links are shown, both on every run of runAutoConfig and when
     * refreshProviderCards finds both tokens present.
     */
    public boolean showErrorOnStart = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        makeStatusBarTransparent();
        // The key is checked first, so a missing extra leaves the default false and getExtras() is
        // read only when the intent carries it.
        if (getIntent().hasExtra("INTENT_SHOW_ERROR")) {
            showErrorOnStart = getIntent().getExtras().getBoolean("INTENT_SHOW_ERROR", false);
        }
        runAutoConfig();
    }


    /**
     * When user come to here this method will run and decide what should do .
     */
    private void runAutoConfig() {
        Analytics.logEvent("RUN_AUTO_CONFIG");
        setupBackButton();
        showUserGreeting();
        // Both buttons start hidden on every run, including reruns after a logout. Only
        // refreshProviderCards shows them again, and only when both tokens exist.
        setupMainButton(false);
        setupSecondaryButton(false);
        setupNetworkResetLink(showErrorOnStart);
        setupSollafenResetLink(showErrorOnStart);
        // Must stay after the hide calls above, because this is the only step that can make the
        // main and reset controls visible again.
        refreshProviderCards();
    }

    /**
     * Asks whether the Snapp setup should be done again.
     */
    private void onNetworkResetClick(View v) {
        // Code 2 is matched in onConfigDialogChoice, where it logs out only the SnappWarehouse
        // token.
        showConfirmDialog(2, "آیا میخواهید مجدد تنظیمات اسنپ انجام شود؟");
    }

    /**
     * Asks whether the Sollafen setup should be done again.
     */
    private void onSollafenResetClick(View v) {
        // Code 3 is matched in onConfigDialogChoice, where it logs out only the Tap30Warehouse
        // token.
        showConfirmDialog(3, "آیا میخواهید مجدد تنظیمات تپسی انجام شود؟");
    }


    /**
     * Click on main button opens the main taxi screen.
     */
    private void onMainButtonClick(View v) {
        openMainTaxiActivity();
    }

    /**
     * Asks whether all settings should be done again.
     */
    private void onFullResetClick(View v) {
        // Code 1 clears both provider tokens before the setup reruns.
        showConfirmDialog(1, "آیا میخواهید  تمام  تنظیمات مجدد انجام شود؟");
    }

    /**
     * Refreshes the cards after the Snapp login dialog finishes.
     */
    private void onSnappUpdateResult(Boolean hasChange) {
        // The hasChange flag is ignored and the cards are always rebuilt from the stored tokens,
        // so a dialog closed without logging in just redraws the same state.
        refreshProviderCards();
    }

    /**
     * Opens the Snapp login dialog when the card is enabled and not yet authorized.
     */
    private void runSnappUpdate(boolean isChecked, boolean status, View v) {
        // The card callback is wired even on greyed-out cards, so this check is what keeps a
        // disabled or already authorized card from opening the dialog.
        if (isChecked && !status) {
            SnappLoginDialog dialog = new SnappLoginDialog(this);
            dialog.setOnFinishListener(this::onSnappUpdateResult);
            dialog.show();
        }
    }

    /**
     * Refreshes the cards after the Tap30 login dialog finishes.
     */
    private void onTap30UpdateResult(Boolean hasChange) {
        refreshProviderCards();
    }

    /**
     * Opens the Tap30 login dialog when the card is enabled and not yet authorized.
     */
    private void runTap30Update(boolean isChecked, boolean status, View v) {
        // Same guard as runSnappUpdate. The dialog used here is SollafenLoginDialog, and its
        // finish callback rebuilds the cards from the Tap30Warehouse token.
        if (isChecked && !status) {
            SollafenLoginDialog dialog = new SollafenLoginDialog(this);
            dialog.setOnFinishListener(this::onTap30UpdateResult);
            dialog.show();
        }
    }

    /**
     * click on back button will execute this
     */
    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * click option on dialog will execute this: clears the chosen tokens and runs the config again.
     */
    private void onConfigDialogChoice(int answer, DialogInterface dialog, int dialogOption) {
        // Logout runs before runAutoConfig so that the rerun reads the cleared tokens. Any code
        // other than 1, 2 or 3 logs nothing out but still reruns the setup.
        switch (answer) {
            case 1:
                new Tap30Warehouse(this).logoutTap30();
                new SnappWarehouse(this).logoutSnapp();
                break;
            case 2:
                new SnappWarehouse(this).logoutSnapp();
                break;
            case 3:
                new Tap30Warehouse(this).logoutTap30();
                break;
        }
        runAutoConfig();
    }

    /**
     * click no option on dialog will execute this
     */
    private static void dismissDialog(DialogInterface dialog, int dialogOption) {
        dialog.dismiss();
    }

    /**
     * Picks the map screen. MainActivityTaxi360 opens only when the stored config has a Google map
     * and Play Services is available; every other case opens MainActivityTaxi360MapIr. For
     * example, hasGoogleMap true with no Play Services gives the MapIr screen.
     */
    private void openMainTaxiActivity() {
        Intent intent;
        boolean hasGoogleMap = new AppPreferences(this).getConfig().hasGoogleMap();
        boolean isGooglePlayAvailable = PlayServicesChecker.isPlayServicesAvailable(this);

        if (hasGoogleMap) {
            if (isGooglePlayAvailable) {
                intent = new Intent(this, MainActivityTaxi360.class);
            } else {
                intent = new Intent(this, MainActivityTaxi360MapIr.class);
            }
        } else {
            intent = new Intent(this, MainActivityTaxi360MapIr.class);
        }

        startActivity(intent);
        // Finishing removes this setup screen, so pressing back on the map screen does not return
        // here.
        finish();
    }

    private void setupNetworkResetLink(boolean isShow) {
        AppCompatTextView network = findViewById(R.id.activity_config_network_reset);
        // Visibility follows only the flag passed in. Both callers pass showErrorOnStart, so the
        // link appears only when the screen was opened with INTENT_SHOW_ERROR true.
        network.setVisibility(isShow ? View.VISIBLE : View.GONE);
        network.setText(TextUnderlineHelper.underlined(this, R.string.all_reset_network));
        network.setOnClickListener(this::onNetworkResetClick);
    }

    private void setupSollafenResetLink(boolean isShow) {
        AppCompatTextView sollafen = findViewById(R.id.activity_config_sollafen_reset);
        sollafen.setVisibility(isShow ? View.VISIBLE : View.GONE);
        sollafen.setText(TextUnderlineHelper.underlined(this, R.string.all_reset_network_sollafen));
        sollafen.setOnClickListener(this::onSollafenResetClick);
    }

    private void setupMainButton(boolean isShow) {
        // Any exception is swallowed, so a failed lookup or setter skips the rest of this button's
        // setup and the screen keeps running.
        try {
            Button360 mainButton = findViewById(R.id.activity_config_start_with_google_button);
            mainButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mainButton.setText(R.string.all_main_button);
            mainButton.setBackgroundColor(android.R.color.black);
            mainButton.setCallBack(this::onMainButtonClick);
        } catch (Exception e) {
        }
    }

    private void setupSecondaryButton(boolean isShow) {
        try {
            Button360 rerset = findViewById(R.id.activity_config_reset_button);
            rerset.setVisibility(isShow ? View.VISIBLE : View.GONE);
            rerset.setText(R.string.all_full_reset);
            rerset.setCallBack(this::onFullResetClick);
        } catch (Exception e) {
        }
    }

    private void showUserGreeting() {
        AppCompatTextView title = findViewById(R.id.activity_config_title);
        AppCompatTextView subtitle = findViewById(R.id.activity_config_subtitle);

        // The greeting falls back to the generic text when reading the stored profile or its name
        // throws. The subtitle is the same in both branches.
        try {
            title.setText(String.format("%s %s",
                    new UserProfileStore(this).getProfile().getName(), getString(R.string.all_hellowelcom)));
            subtitle.setText(R.string.all_your_token_validated);
        } catch (Exception e) {
            title.setText(R.string.all_hellowelcom_unnkown);
            subtitle.setText(R.string.all_your_token_validated);
        }
    }

    private void makeStatusBarTransparent() {
        // Failures from the window calls are ignored, leaving the default status bar.
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } catch (Exception e) {
        }
    }

    /**
     * isEnabled chooses the active or greyed colors and gates the login callback. status, which
     * means a token is present, shows the authorized label and hides the update button. For
     * example, isEnabled false with status true gives a grey card, a visible authorized label and
     * no button.
     */
    private void setupSnappCard(boolean isEnabled, boolean status) {
        try {
            CardView card = findViewById(R.id.activity_config_card_snapp);
            TextView title = findViewById(R.id.activity_config_snapp_card_title);
            TextView subtitle = findViewById(R.id.activity_config_snapp_card_subtitle);
            AppCompatTextView authorized = findViewById(R.id.activity_config_snapp_card_authotized);
            Button360 button = findViewById(R.id.activity_config_snapp_card_button);
            card.setEnabled(isEnabled);


            ImageLoader.loadGlideImage(this, "http://cabs.example/img/logo/snapp.png", findViewById(R.id.activity_config_snapp_card_icon));

            int colorCard = getResources().getColor(isEnabled ? android.R.color.white : R.color.gray_light);
            int colorAccent;
            int colorTextTitle = getResources().getColor(isEnabled ? android.R.color.black : R.color.divider);
            int colorTextSubtitle = getResources().getColor(isEnabled ? R.color.gray : R.color.divider);


            if (status) {
                authorized.setText(R.string.all_authorized);
                colorAccent = getResources().getColor(R.color.colorPrimaryDark);
            } else if (isEnabled) {
                colorAccent = getResources().getColor(R.color.colorAccent);
            } else {
                colorAccent = getResources().getColor(R.color.divider);
            }

            card.setCardBackgroundColor(colorCard);
            title.setTextColor(colorTextTitle);
            subtitle.setTextColor(colorTextSubtitle);

            // The authorized label and the update button are exclusive: exactly one of them is
            // visible for any status.
            authorized.setVisibility(status ? View.VISIBLE : View.GONE);
            String argument = String.format("%s %s", getString(R.string.all_update), getString(R.string.all_snapp));
            button.setVisibility(status ? View.GONE : View.VISIBLE);
            button.setText(argument);
            button.setBackgroundColor(isEnabled ? R.color.colorAccent : R.color.gray_hint);

            // The lambda captures this call's flags. Each refreshProviderCards call installs a new
            // callback, so the flags always match the latest drawn state.
            button.setCallBack(v -> runSnappUpdate(isEnabled, status, v));
        } catch (Exception e) {
        }
    }

    /**
     * Same layout rules as setupSnappCard, applied to the Tap30 views and Tap30Warehouse state.
     */
    private void setupTap30Card(boolean isEnabled, boolean status) {

        try {
            CardView card = findViewById(R.id.activity_config_card_tap30);
            TextView title = findViewById(R.id.activity_config_tap30_card_title);
            TextView subtitle = findViewById(R.id.activity_config_tap30_card_subtitle);
            AppCompatTextView authorized = findViewById(R.id.activity_config_tap30_card_authotized);
            Button360 button = findViewById(R.id.activity_config_tap30_card_button);
            card.setEnabled(isEnabled);


            ImageLoader.loadGlideImage(this, "http://cabs.example/img/logo/tap30.png", findViewById(R.id.activity_config_tap30_card_icon));

            int colorCard = getResources().getColor(isEnabled ? android.R.color.white : R.color.gray_light);
            int colorAccent;
            int colorTextTitle = getResources().getColor(isEnabled ? android.R.color.black : R.color.divider);
            int colorTextSubtitle = getResources().getColor(isEnabled ? R.color.gray : R.color.divider);


            if (status) {
                authorized.setText(R.string.all_authorized);
                colorAccent = getResources().getColor(R.color.colorPrimaryDark);
            } else if (isEnabled) {
                colorAccent = getResources().getColor(R.color.colorAccent);
            } else {
                colorAccent = getResources().getColor(R.color.divider);
            }

            card.setCardBackgroundColor(colorCard);
            title.setTextColor(colorTextTitle);
            subtitle.setTextColor(colorTextSubtitle);

            authorized.setVisibility(status ? View.VISIBLE : View.GONE);
            String argument = String.format("%s %s", getString(R.string.all_update), getString(R.string.all_tap30));
            button.setVisibility(status ? View.GONE : View.VISIBLE);
            button.setText(argument);
            button.setBackgroundColor(isEnabled ? R.color.colorAccent : R.color.gray_hint);

            // The captured isEnabled makes runTap30Update do nothing when this card was drawn
            // greyed, as happens while the SnappWarehouse token is still missing.
            button.setCallBack(v -> runTap30Update(isEnabled, status, v));


        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the provider cards and buttons from the stored tokens.
     */
    private void refreshProviderCards() {
        boolean isSnappEnabled;
        boolean snappActive;
        boolean tap30Active;

        // A token counts as present whenever it is non-null, so an empty token string still
        // counts.
        isSnappEnabled = (new SnappWarehouse(this).getToken() != null);
        // One value drives both flags: once the first token exists, that card shows as authorized
        // and is also greyed, which ends its step.
        snappActive = isSnappEnabled;


        tap30Active = (new Tap30Warehouse(this).getToken() != null);

        // The branches enforce the order. With no first token, the first card is active and the
        // second is greyed. With the first token but no second, only the second card is active.
        // With both, both cards are greyed and authorized and the main and reset controls appear.
        // A second token alone still leaves its card greyed, though marked authorized.
        if (!isSnappEnabled) {
            setupSnappCard(true, snappActive);
            setupTap30Card(false, tap30Active);
        } else {
            setupSnappCard(false, snappActive);

            if (!tap30Active) {
                setupTap30Card(true, tap30Active);
            } else {
                setupTap30Card(false, tap30Active);
                setupMainButton(true);
                setupSecondaryButton(true);
                // The reset links are reapplied with the start flag, so on this path they stay
                // hidden unless INTENT_SHOW_ERROR was true.
                setupNetworkResetLink(showErrorOnStart);
                setupSollafenResetLink(showErrorOnStart);
            }
        }
    }

    private void setupBackButton() {
        try {
            TextView back = findViewById(R.id.config_activity_back_title);
            AppCompatImageView backIcon = findViewById(R.id.config_activity_back_icon);
            back.setText(R.string.all_previous_page);
            // Only the icon gets the click listener; the title text is just a label.
            backIcon.setOnClickListener(v -> onBackButtonClick(v));
        } catch (Exception e) {
        }
    }

    /**
     * config is carried into the positive-button callback and must be 1, 2 or 3 to log anything
     * out. The negative button only dismisses, with no rerun.
     */
    private void showConfirmDialog(int config, String message) {


        try {
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton(getString(R.string.all_yes), (dialogInterface, which) -> onConfigDialogChoice(config, dialogInterface, which))
                    .setNegativeButton(getString(R.string.all_no), (dialogInterface, which) -> dismissDialog(dialogInterface, which))
                    .show();
            TextView exitApp = dialog.findViewById(android.R.id.message);
        } catch (Exception e) {
        }
    }

}
