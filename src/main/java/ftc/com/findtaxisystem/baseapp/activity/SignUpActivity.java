/*
 * Signs a user up in two steps: it takes a phone number and sends it for a verification code, then
 * checks the code the user enters. The same submit button and layout are switched between the
 * phone step and the code step by showPhoneStep and showCodeStep. Each step puts its own click
 * handler and labels on the button. A broadcast receiver for the SMS Retriever API can fill in the
 * code and start the check on its own. A verified user goes to the main screen if already
 * registered, and otherwise to CompleteProfileActivity.
 */
package ftc.com.findtaxisystem.baseapp.activity;

import app.helpers.KeyboardHelper;
import app.helpers.TextUnderlineHelper;
import app.helpers.ToastHelper;
import sms.SmsRetrieverHelper;
import app.wallet.dialog.InfoDialog;
import auth.AccountStore;
import sms.SmsCodeListener;
import user.network.UserApi;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.MasterMainActivity;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.VerifySignUpCodeUserResponse;
import ftc.com.findtaxisystem.baseapp.opt.SmsBroadcastReceiver;
import ftc.com.findtaxisystem.view.ButtonWithProgress;

public class SignUpActivity extends androidx.appcompat.app.AppCompatActivity
        implements SmsCodeListener {

    private TextView phoneLabel;
    private AppCompatEditText phoneInput;
    private AppCompatEditText codeInput;
    private ButtonWithProgress submitButton;
    private TextView resendView;
    private TextInputLayout phoneLayout;
    private TextInputLayout codeLayout;
    private AppCompatCheckBox termsCheckBox;

    /**
     * The code that verifyCode sends. It is filled either from the input field on a tap or from an
     * SMS picked up automatically, and it is reset to empty after a verification error.
     */
    private String verificationCode;

    /**
     * Binds the views and opens the phone step. The terms checkbox is not bound here;
     * showPhoneStep binds it through setTermsEnabled.
     */
    private void bindViews() {

        phoneLabel = findViewById(R.id.ac_sign_up_txv_sent_number);
        phoneInput = findViewById(R.id.ac_sign_up_select_phone_number_et);
        submitButton = findViewById(R.id.ac_sign_up_btn_register);
        codeInput = findViewById(R.id.ac_sign_up_verification_input);
        phoneLayout = findViewById(R.id.ac_sign_up_layout_phone);
        codeLayout = findViewById(R.id.ac_sign_up_layout_code);
        resendView = findViewById(R.id.ac_sign_up_txv_resend);

        showPhoneStep();
    }

    /**
     * Going back to the phone step lets the user change the number and ask for a new code.
     */
    private void onResendClicked(View view) {
        if (view.getId() == R.id.ac_sign_up_txv_resend) {
            showPhoneStep();
        }
    }

    /**
     * The field is read at tap time, so whatever the user typed replaces any value set earlier.
     */
    private void onSubmitCodeClicked(View view) {
        verificationCode = codeInput.getText().toString();
        verifyCode();
    }

    private void onSendPhoneClicked(View view) {
        requestVerificationCode();
    }

    /**
     * Result listener for the terms dialog. Ticking the box here lets requestVerificationCode get
     * past its terms check.
     */
    private void checkTermsBox(Boolean result) {

        termsCheckBox.setChecked(true);

    }

    /**
     * Shows the terms text in an InfoDialog, whose result comes back through checkTermsBox.
     */
    private void showTermsDialog(View view) {


        InfoDialog infoDialog = InfoDialog.newInstance();
        infoDialog.setResultListener(
                (OnFinishResultDialog<Boolean>) SignUpActivity.this::checkTermsBox);
        infoDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Binds termsCheckBox and turns the terms row on or off. Because it binds the field, it must
     * run before requestVerificationCode reads the checkbox, and showPhoneStep makes sure of that.
     * Exceptions are swallowed, so the checkbox can stay unbound if a view lookup fails.
     */
    private void setTermsEnabled(boolean enabled) {

        try {

            LinearLayout viewInputCall = findViewById(R.id.ac_sign_up_conditions);

            AppCompatTextView txvPrivacy = findViewById(R.id.ac_sign_up_conditions_txv_read_privacy);
            termsCheckBox = findViewById(R.id.ac_sign_up_conditions_check_box);

            viewInputCall.setEnabled(enabled);
            termsCheckBox.setEnabled(enabled);

            txvPrivacy.setText(TextUnderlineHelper.underlined(this, R.string.i_read_and_accept_the_conditions));

            txvPrivacy.setOnClickListener(SignUpActivity.this::showTermsDialog);

        } catch (Exception ignored) {
        }


    }


    /**
     * Clearing the translucent flag and drawing system bar backgrounds is what lets
     * setStatusBarColor take effect. Any failure leaves the default bar.
     */
    private void setupStatusBar() {

        try {

            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.white_ftc));

        } catch (Exception ignored) {

        }
    }


    /**
     * Checks the form, rewrites the phone number in the input field, and asks the server to send a
     * code. The reply goes to smsResponseCallback, which moves the screen to the code step.
     */
    private void requestVerificationCode() {

        String accountToken;

        // Uses the first stored account entry, or "-" when there is none.
        if (new AccountStore(this).getAccounts().isEmpty()) {
            accountToken = "-";
        }else {
            accountToken = new AccountStore(this).getAccounts().get(0);
        }

        if (phoneInput.length() == 0) {
            ToastHelper.showToast(SignUpActivity.this, getString(R.string.error_phone));
            return;
        }

        if (!termsCheckBox.isChecked()) {
            ToastHelper.showToast(SignUpActivity.this, getString(R.string.you_not_accept_the_conditions));
            return;
        }

        // Normalize the number to the +98 form
        String phone = phoneInput.getText().toString().replaceAll("\\+98", "");
        phone = phone.replaceAll("\\+980", "");

        // For example, "09120000000" loses its leading zero to give "9120000000", which then
        // becomes "+989120000000". Input of "+989120000000" has its "+98" stripped first and ends
        // up as the same value.
        if (!phone.isEmpty() && phone.substring(0, 1).contentEquals("0")) {
            phone = phone.replaceFirst("0", "");
        }


        if (!phone.startsWith("+98") || !phone.startsWith("0098")) {
            phone = String.format("+98%s", phone);
            phoneInput.setText(phone);
        }

        // The number is read back from the field, not from the local variable, so the request
        // carries the rewritten text.
        new UserApi(this).getSignUpCode(phoneInput.getText().toString(), accountToken, smsResponseCallback);
    }

    /**
     * Switches to the code step. The terms row is locked, the underlined resend link is shown, and
     * the submit button now sends the code.
     */
    private void showCodeStep() {
        setTermsEnabled(false);
        resendView.setVisibility(View.VISIBLE);
        resendView.setPaintFlags(resendView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resendView.setOnClickListener(resendClickListener);

        phoneLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.VISIBLE);

        // The label keeps the number that the code was requested for, and verifyCode sends this
        // label text, not the editable field.
        phoneLabel.setText(phoneInput.getText().toString());

        submitButton.setStateTextIds(R.string.set_verification_code, R.string.please_wait, R.string.set_verification_code);
        submitButton.setCallBack(SignUpActivity.this::onSubmitCodeClicked);
    }

    /**
     * Resets the screen to phone entry and clears the label, so a later request rewrites the
     * number again.
     */
    private void showPhoneStep() {
        setTermsEnabled(true);

        resendView.setVisibility(View.GONE);

        phoneLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);

        phoneLabel.setText("");

        submitButton.setStateTextIds(R.string.register_Sabt, R.string.please_wait_sabt, R.string.register_Sabt);
        submitButton.setCallBack(SignUpActivity.this::onSendPhoneClicked);
    }

    /**
     * Returns early when no code is set. Otherwise it sends the number shown on the label together
     * with the code. On success it opens the next screen and finishes this activity; on error it
     * shows the message and clears the stored code.
     */
    private void verifyCode() {

        if (verificationCode.isEmpty()) {
            ToastHelper.showToast(this, getString(R.string.enter_sent_code));
            return;
        }

        KeyboardHelper.hideKeyboard(SignUpActivity.this);
        new UserApi(SignUpActivity.this).verifySignUpCode(phoneLabel.getText().toString(), verificationCode
                , new BaseResponseNetwork() {
                    @Override
                    public void onSuccess(Object object) {
                        onVerifyResponse((VerifySignUpCodeUserResponse) object);
                    }

                    public void onVerifyResponse(VerifySignUpCodeUserResponse verifySignUpCodeUserResponse) {
                        SignUpActivity.this.runOnUiThread(() -> onVerified(verifySignUpCodeUserResponse));
                    }

                    private void onVerified(VerifySignUpCodeUserResponse verifySignUpCodeUserResponse) {

                        try {

                            ToastHelper.showToast(SignUpActivity.this, getString(R.string.verification_code_successed));

                            // isRegistered decides the target: an existing account goes to
                            // MasterMainActivity, a new one to CompleteProfileActivity opened with
                            // no extras, so that screen runs as first-time setup.
                            if (verifySignUpCodeUserResponse.isRegistered()) {
                                Intent intent = new Intent(SignUpActivity.this, MasterMainActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SignUpActivity.this, CompleteProfileActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onExpireToken() {
                        NetworkCallbacks.notifyFinish(this);
                    }

                    @Override
                    public void onNoData(String message) {
                        NetworkCallbacks.notifyErrorMessage(this, message);
                    }

                    @Override
                    public void onError(String message) {
                        SignUpActivity.this.runOnUiThread(() -> showError(message));
                    }

                    private void showError(String message) {
                        try {
                            // Clearing the code means a later automatic verifyCode call, with no
                            // new SMS or tap, stops at the empty check.
                            verificationCode = "";
                            ToastHelper.showToast(SignUpActivity.this, message);
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        SignUpActivity.this.runOnUiThread(this::showNoInternet);
                    }

                    private void showNoInternet() {

                        ToastHelper.showToast(SignUpActivity.this, getString(R.string.error_connection));
                    }

                    @Override
                    public void onFinish() {
                        SignUpActivity.this.runOnUiThread(this::hideLoading);
                    }

                    private void hideLoading() {
                        try {
                            submitButton.hideLoading();
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onStart() {
                        SignUpActivity.this.runOnUiThread(this::showLoading);
                    }

                    private void showLoading() {

                        submitButton.showLoading();
                    }

                });
    }

    /**
     * Created once when the activity is constructed and reattached each time showCodeStep runs.
     */
    private final View.OnClickListener resendClickListener = this::onResendClicked;

    /**
     * Callback for the code request. Every UI change it makes is posted to the UI thread, and on
     * success it opens the code step; the server's message text is not used.
     */
    private final BaseResponseNetwork smsResponseCallback = new BaseResponseNetwork() {

        @Override
        public void onSuccess(Object object) {
            onRequestSuccess((String) object);
        }

        public void onRequestSuccess(String message) {
            SignUpActivity.this.runOnUiThread(this::onCodeRequested);
        }

        private void onCodeRequested() {
            try {
                showCodeStep();
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onExpireToken() {
            NetworkCallbacks.notifyFinish(this);
        }

        @Override
        public void onNoData(String message) {
            NetworkCallbacks.notifyErrorMessage(this, message);
        }

        @Override
        public void onError(String message) {
            SignUpActivity.this.runOnUiThread(() -> showError(message));
        }

        private void showError(String message) {
            try {
                ToastHelper.showToast(SignUpActivity.this, message);
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onErrorInternetConnection() {
            SignUpActivity.this.runOnUiThread(this::showNoInternet);
        }

        private void showNoInternet() {

            ToastHelper.showToast(SignUpActivity.this, getString(R.string.error_connection));
        }

        @Override
        public void onFinish() {
            SignUpActivity.this.runOnUiThread(this::hideLoading);
        }

        private void hideLoading() {
            try {
                submitButton.hideLoading();
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onStart() {
            SignUpActivity.this.runOnUiThread(this::showLoading);
        }

        private void showLoading() {

            submitButton.showLoading();
        }
    };

    /**
     * Registers a receiver for the SMS Retriever broadcast and then starts listening. The sender
     * permission limits which apps can deliver the broadcast to it.
     */
    private void setupSmsRetriever() {

        SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
        receiver.setListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");

        String senderPermission = "com.google.android.gms.auth.api.phone.permission.SEND";

        // From Android 13 this overload takes an explicit export flag. The receiver is exported so
        // that the Play services broadcast, which comes from outside the app, can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, senderPermission, null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, senderPermission, null);
        }

        startSmsListener();
    }

    /**
     * Starts the SMS Retriever through the helper. Its success and failure listeners do nothing,
     * and an exception thrown while starting is only logged.
     */
    public void startSmsListener() {

        try {

            Task<Void> task = SmsRetrieverHelper.getInstance(this).startSmsRetriever();

            task.addOnSuccessListener((Void unused) -> {
                onTaskSuccess(unused);
            });

            task.addOnFailureListener((Exception ex) -> {
                onTaskFailure(ex);
            });
        } catch (Exception e) {

            Log.e("LogTx360", e.getMessage());
        }

    }

    /**
     * Receiver callbacks may arrive off the UI thread, but filling the field and the verification
     * both touch views, so the work is posted to the UI thread.
     */
    @Override
    public void onSmsCodeReceived(String code) {
        SignUpActivity.this.runOnUiThread(() -> {
            fillCodeAndVerify(code);
        });

    }

    /**
     * Sets the code directly and verifies it at once, with no tap on the submit button.
     */
    private void fillCodeAndVerify(String code) {

        try {

            verificationCode = code;
            codeInput.setText(code);
            verifyCode();
        } catch (Exception ex) {

            Log.e("LogTx360", ex.getMessage());
        }
    }

    @Override
    public void onSmsTimeout() {

    }

    /**
     * The status bar and the SMS receiver are set up before bindViews opens the phone step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        setupStatusBar();
        setupSmsRetriever();

        bindViews();
    }

    private static void onTaskSuccess(Void aVoid) {
    }

    private static void onTaskFailure(Exception exception) {
    }
}
