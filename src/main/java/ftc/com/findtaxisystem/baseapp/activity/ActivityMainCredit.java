/*
 * onCreate reads the auto-exit flag, binds the views and fills the credit and presets from local
 * storage. The charge button calls requestChargeUrl, and its success opens the returned page with
 * the amount appended. onActivityResult then refreshes the profile, redraws the credit and
 * broadcasts the wallet change. Every network callback posts its UI work through runOnUiThread, so
 * the views are touched on the main thread whichever thread calls back.
 */
package ftc.com.findtaxisystem.baseapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

import app.helpers.PriceFormatter;
import app.helpers.ToastHelper;
import app.helpers2.BroadcastSender;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.ConfigDefaultCredit;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.view.ButtonWithProgress;
import ftc.com.findtaxisystem.view.browser.BrowserActivity;
import preferences.AppPreferences;
import user.network.UserApi;

/**
 * Wallet top-up. Shows the stored credit and the config's preset amounts, asks the server for the
 * user's charge page (user/getChargeProfileUrl) and opens it in BrowserActivity. On return the
 * profile is fetched again, so the credit shown is the server's. With "INTENT_AUTO_EXIT" the
 * screen closes after the charge page returns.
 */
public class ActivityMainCredit extends AppCompatActivity {

    /**
     * Request code for the charge page. Any result with this code, success or cancel, triggers a
     * profile refresh.
     */
    private static final int REQUEST_CHARGE = 360;

    private AppCompatTextView txtCredit;
    private AppCompatEditText edtAmount;
    private ButtonWithProgress btnCharge;
    /**
     * Read once in onCreate. When true, the screen closes after the refresh whether it succeeds or
     * fails.
     */
    private boolean autoExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_credit);

        // With no extras, autoExit stays false.
        if (getIntent().getExtras() != null) {
            autoExit = getIntent().getExtras().getBoolean("INTENT_AUTO_EXIT", false);
        }

        txtCredit = findViewById(R.id.txtCreditAmount);
        edtAmount = findViewById(R.id.edtChargeAmount);
        btnCharge = findViewById(R.id.btnChargeCredit);
        AppCompatImageView btnBack = findViewById(R.id.backToolbar);
        AppCompatTextView title = findViewById(R.id.titleToolbar);

        title.setText(R.string.txt_charge_credit);
        btnBack.setOnClickListener(v -> finish());
        btnCharge.setStateTextIds(R.string.txt_charge_credit, R.string.please_wait, R.string.txt_charge_credit);
        btnCharge.setCallBack(v -> requestChargeUrl());

        showCredit();
        showPresets();
    }

    /**
     * Reads the locally stored profile, not the server. Any failure, such as having no stored
     * profile, shows "-" instead of an amount.
     */
    private void showCredit() {
        try {
            GetProfileResult profile = new UserProfileStore(this).getProfile();
            txtCredit.setText(String.format("%s %s", PriceFormatter.formatPrice(profile.getCredit()),
                    getString(R.string.txt_toman)));
        } catch (Exception e) {
            txtCredit.setText("-");
        }
    }

    /**
     * One button per preset of the config; a tap puts its value in the amount field.
     */
    private void showPresets() {
        LinearLayout presets = findViewById(R.id.llCreditPresets);
        // Cleared first so that a repeat call does not duplicate the buttons.
        presets.removeAllViews();
        try {
            ArrayList<ConfigDefaultCredit> defaultCredit = new AppPreferences(this).getConfig().getDefaultCredit();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (ConfigDefaultCredit credit : defaultCredit) {
                AppCompatTextView item = (AppCompatTextView) inflater.inflate(R.layout.item_credit_preset, presets, false);
                // The label is the credit plus the currency, trimmed, so a null currency leaves no
                // trailing space.
                item.setText(String.format("%s %s", credit.getCredit(),
                        credit.getCurrency() == null ? "" : credit.getCurrency()).trim());
                // The field receives getCreditValue, not the label text.
                item.setOnClickListener(v -> edtAmount.setText(credit.getCreditValue()));
                presets.addView(item);
            }
        } catch (Exception ignored) {
        }
        // Hidden when no button was added, which includes a failure before the first preset.
        presets.setVisibility(presets.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void requestChargeUrl() {
        // The mobile number from local storage identifies the user in the request.
        String mobile = new UserProfileStore(this).getMobileNumber();
        new UserApi(this).getChargeProfileUrl(mobile, new BaseResponseNetwork() {
            @Override
            public void onStart() {
                runOnUiThread(() -> btnCharge.showLoading());
            }

            @Override
            public void onFinish() {
                runOnUiThread(() -> btnCharge.hideLoading());
            }

            @Override
            public void onErrorInternetConnection() {
                runOnUiThread(() -> ToastHelper.showToast(ActivityMainCredit.this, getString(R.string.error_connection)));
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> {
                    // A message equal to "401" shows a fixed session-expired text; any other
                    // message is shown as it came.
                    if (String.valueOf(401).contentEquals(message)) {
                        ToastHelper.showToast(ActivityMainCredit.this, getString(R.string.str_session_expired));
                    } else {
                        ToastHelper.showToast(ActivityMainCredit.this, message);
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                // The answer is cast to String and used as the charge page URL.
                runOnUiThread(() -> openChargePage((String) data));
            }
        });
    }

    /**
     * The amount typed or picked goes to the charge page as its "amount" query parameter.
     */
    private void openChargePage(String url) {
        // Everything but digits is dropped, e.g. "50,000" becomes "50000". A blank field opens the
        // page with no amount.
        String amount = edtAmount.getText() == null ? "" : edtAmount.getText().toString().replaceAll("[^0-9]", "");
        if (!amount.isEmpty()) {
            // appendQueryParameter encodes the value and keeps any query the URL already has.
            url = Uri.parse(url).buildUpon().appendQueryParameter("amount", amount).build().toString();
        }
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("intent_url", url);
        intent.putExtra("INTENT_TITLE", getString(R.string.txt_charge_credit));
        intent.putExtra("INTENT_SERVICE_NAME", "CHARGE_");
        // Started for a result so that onActivityResult can refresh the credit after the page
        // closes.
        startActivityForResult(intent, REQUEST_CHARGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so leaving the page with back also refreshes.
        if (requestCode == REQUEST_CHARGE) {
            refreshProfile();
        }
    }

    /**
     * showCredit reads the local store, so the credit shown changes only if getProfile has saved
     * the new profile there.
     */
    private void refreshProfile() {
        new UserApi(this).getProfile(new BaseResponseNetwork() {
            @Override
            public void onSuccess(Object data) {
                runOnUiThread(() -> {
                    showCredit();
                    // The wallet-change broadcast is sent only after a successful refresh.
                    BroadcastSender.sendChangeWallet(ActivityMainCredit.this);
                    if (autoExit) {
                        finish();
                    }
                });
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> {
                    // On error the credit shown is left unchanged, but with autoExit the screen
                    // still closes.
                    if (autoExit) {
                        finish();
                    }
                });
            }
        });
    }
}
