/*
 * Shows a dialog that signs the user in to an outside ride service, picking one of two flows from
 * the service's mode. In the "userpass" flow, a fullscreen dialog takes a phone number or email
 * plus a password and sends both in a single request. Otherwise a phone dialog first requests a
 * verification code, then switches the same dialog to a code field whose submit button sends that
 * code. The code-flow views and button texts are kept in fields because showPhoneDialog sets them
 * and the later callbacks and edit buttons reuse them. The network callbacks post their UI work to
 * the activity's UI thread and lock the dialog while a request runs. A successful login reports
 * true to the listener given to setResultListener and then closes the dialog.
 */
package app.otherservice;

import otherservice.OtherServiceApi;

import app.helpers.ToastHelper;

import android.app.Activity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceSignInRequest;
import ftc.com.findtaxisystem.view.ButtonWithProgress;
import ftc.com.findtaxisystem.view.textviewjustify.TextViewEx;

public class OtherServiceSignInDialog {

    final Activity activity;
    final ServicesItem service;
    /**
     * The dialog currently on screen. Each show method replaces it, and dismissDialog and the
     * network callbacks act on whichever dialog it holds at that moment.
     */
    AlertDialog dialog;
    /**
     * Called with true after a successful login, with no null check, so it must be set through
     * setResultListener before a login can succeed.
     */
    OnFinishResult resultListener;
    final private int flag = 0;
    /**
     * The fields from here down are filled only by showPhoneDialog and used by the code flow; the
     * userpass flow works with locals and leaves them unset.
     */
    private TextInputLayout phoneLayout;
    private TextInputLayout codeLayout;
    private AppCompatTextView usernameText;
    private AppCompatTextView backButton;
    /**
     * The two progress texts label the submit button while it asks for the code, and the title and
     * subtitle texts label it while it asks for the phone number; they are built once per phone
     * dialog.
     */
    private String progressSubtitle;
    private String progressTitle;
    private String subtitleText;
    private String titleText;
    private AppCompatTextView editPhoneButton;
    private AppCompatEditText codeInput;
    private ButtonWithProgress submitButton;
    private AppCompatEditText phoneInput;
    private View contentView;

    public OtherServiceSignInDialog(Activity activity, ServicesItem service) {

        this.activity = activity;
        this.service = service;
    }

    private void onCancelClicked(View view) {

        dialog.cancel();
    }

    /**
     * Runs the userpass flow. It validates both fields, normalizes the username and sends one
     * request whose callbacks lock the form while loading and close the dialog on success.
     */
    private void submitLogin(EditText editUserName, EditText editPassword, ButtonWithProgress btnDoLogin, TextInputLayout callfindUserNameTextInput, TextInputLayout callfindPasswordTextInput, View contentView, View clickedView) {

        // The username must be longer than 10 characters: "0912123456" (10) is rejected and
        // "09121234567" (11) passes. The same limit applies to an email.
        if (editUserName.length() <= 10) {
            ToastHelper.showToast(activity, activity.getString(2131952428));
            return;
        }
        if (editPassword.length() == 0) {
            ToastHelper.showToast(activity, activity.getString(2131952437));
            return;
        }

        // Converts a number to international form; an email (with "@") is sent as typed. A leading
        // "0" is dropped, then "+98" is prepended unless it already appears anywhere in the text.
        // For example, "09121234567" becomes "9121234567" and then "+989121234567", while
        // "+989121234567" is kept as is. indexOf("0") equals 0 only when the first character is '0'.
        int indexQuote = editUserName.getText().toString().indexOf("0");
        String phoneNumber = editUserName.getText().toString();// phoneNumber
        boolean isEmail = phoneNumber.contains("@");
        if (indexQuote == 0 && !isEmail) {
            phoneNumber = phoneNumber.substring(1);
        }
        if (!phoneNumber.contains("+98") && !isEmail)
            phoneNumber = "+98" + phoneNumber;

        // The request carries the service's English name, the normalized username and the password
        // exactly as typed.
        OtherServiceSignInRequest singInRequest = new OtherServiceSignInRequest(service.getNameEng(), phoneNumber, editPassword.getText().toString());

        OtherServiceApi apiFindTaxi = new OtherServiceApi(activity);
        apiFindTaxi.signInWithServiceItem(singInRequest, service, new BaseResponseNetwork() {

            // Makes the dialog cancelable again so the user can retry or leave after a failed
            // login.
            private void showError(View contentView, String response) {
                dialog.setCancelable(true);
                contentView.setEnabled(true);
                ToastHelper.showToast(activity, response);
            }

            private void showNetworkError() {
                ToastHelper.showToast(activity, activity.getString(2131951824));
            }

            private void onFinishLoading(ButtonWithProgress btnDoLogin, TextInputLayout callfindUserNameTextInput, TextInputLayout callfindPasswordTextInput) {
                btnDoLogin.hideLoading();
                dialog.setCancelable(true);
                callfindUserNameTextInput.setEnabled(true);
                callfindPasswordTextInput.setEnabled(true);
                btnDoLogin.setEnabled(true);
            }

            // Blocks cancel and both inputs while the request runs so the values cannot change
            // mid-request; onFinishLoading undoes each of these steps.
            private void onStartLoading(ButtonWithProgress btnDoLogin, TextInputLayout callfindUserNameTextInput, TextInputLayout callfindPasswordTextInput) {
                btnDoLogin.showLoading();
                dialog.setCancelable(false);
                callfindUserNameTextInput.setEnabled(false);
                callfindPasswordTextInput.setEnabled(false);
                btnDoLogin.setEnabled(false);
            }

            private void onLoginSuccess() {
                String message = "ورود به " + service.getNamePersian() + " با موفقیت انجام شد";
                ToastHelper.showToast(activity, message);
                resultListener.onDialogResult(true);
                dialog.dismiss();
            }

            // The Boolean is not inspected, so any call to onSuccess counts as a successful login.
            public void handleSuccess(Boolean response) {
                if (activity != null) {
                    activity.runOnUiThread(() -> onLoginSuccess());
                }
            }

            @Override
            public void onError(String response) {
                if (activity != null) {
                    activity.runOnUiThread(() -> showError(contentView, response));
                }
            }

            @Override
            public void onErrorInternetConnection() {
                if (activity != null) {
                    activity.runOnUiThread(() -> showNetworkError());
                }
            }

            // Token expiry and no-data cases go to the shared NetworkCallbacks helpers instead of
            // showing anything in this dialog.
            @Override
            public void onExpireToken() {
                NetworkCallbacks.notifyExpireToken(this);
            }

            @Override
            public void onFinish() {
                if (activity != null) {
                    activity.runOnUiThread(() -> onFinishLoading(btnDoLogin, callfindUserNameTextInput, callfindPasswordTextInput));
                }
            }

            @Override
            public void onNoData(String message) {
                NetworkCallbacks.notifyErrorMessage(this, message);
            }

            @Override
            public void onStart() {
                if (activity != null) {
                    activity.runOnUiThread(() -> onStartLoading(btnDoLogin, callfindUserNameTextInput, callfindPasswordTextInput));
                }
            }

            @Override
            public void onSuccess(Object object) {
                handleSuccess((Boolean) object);
            }
        });
    }

    private void onSubmitPhoneClicked(View view) {

        requestSignInCode();
    }

    /**
     * Back button handler: hides the code field and the username row, shows the phone field again,
     * and restores the phone texts and the code request on the submit button.
     */
    private void onEditPhoneClicked(View view) {

        codeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        usernameText.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        editPhoneButton.setVisibility(View.GONE);
        submitButton.setStateTexts(titleText, subtitleText, titleText);
        submitButton.setCallBack(this::onSubmitPhoneClicked);
    }

    private void onRetryPhoneClicked(View view) {

        requestSignInCode();
    }

    /**
     * Same view reset as onEditPhoneClicked; the only difference is the submit callback it
     * installs, which also ends in requestSignInCode.
     */
    private void onEditPhoneNumberClicked(View view) {

        codeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        usernameText.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        editPhoneButton.setVisibility(View.GONE);
        submitButton.setStateTexts(titleText, subtitleText, titleText);
        submitButton.setCallBack(this::onRetryPhoneClicked);
    }

    private void onCloseClicked(View view) {
        dismissDialog();
    }

    private void onResendClicked(View view) {
        requestSignInCode();
    }

    /**
     * Asks the service to send a verification code to the typed phone number. On success,
     * showCodeInput switches the dialog to code entry, so this must run before verifyCode.
     */
    private void requestSignInCode() {

        // Same length rule as the userpass flow: 10 characters or fewer shows a message and sends
        // nothing.
        if (phoneInput.length() <= 10) {
            ToastHelper.showToast(activity, activity.getString(2131952427));
            return;
        }
        try {
            String phoneNumber;
            // Unlike submitLogin there is no email exception here. A leading '0' is dropped and
            // "+98" is added unless it is already present, so "09121234567" becomes
            // "+989121234567".
            int indexQuote = phoneInput.getText().toString().indexOf("0");
            if (indexQuote == 0) {
                phoneNumber = phoneInput.getText().toString().substring(1);

            } else {
                phoneNumber = phoneInput.getText().toString();
            }
            if (!phoneNumber.contains("+98"))
                phoneNumber = "+98" + phoneNumber;
            // The password is left empty because this request only asks for a code to be sent.
            OtherServiceSignInRequest singInRequest = new OtherServiceSignInRequest(service.getNameEng(), phoneNumber, "");
            OtherServiceApi apiFindTaxi = new OtherServiceApi(activity);
            apiFindTaxi.signInOnly(singInRequest, new BaseResponseNetwork() {

                private void showError(String response) {
                    dialog.setCancelable(true);
                    contentView.setEnabled(true);
                    ToastHelper.showToast(activity, response);
                }

                private void showNetworkError() {
                    ToastHelper.showToast(activity, activity.getString(2131951824));
                }

                private void onFinishLoading() {
                    submitButton.hideLoading();
                    dialog.setCancelable(true);
                    phoneLayout.setEnabled(true);
                    codeLayout.setEnabled(true);
                    submitButton.setEnabled(true);
                }

                private void onStartLoading() {
                    submitButton.showLoading();
                    dialog.setCancelable(false);
                    phoneLayout.setEnabled(false);
                    codeLayout.setEnabled(false);
                    submitButton.setEnabled(false);
                }

                private void onSubmitCodeClicked(View view) {
                    verifyCode();
                }

                // Reached only after the code request succeeds. The request's username is copied
                // into usernameText, and verifyCode later reads it from there, so the code is
                // checked against the same number the code was sent to.
                private void showCodeInput(OtherServiceSignInRequest singInRequest) {
                    codeLayout.setHint(activity.getString(2131951766));
                    codeLayout.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.GONE);
                    codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    usernameText.setText(singInRequest.getUsername());
                    usernameText.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    editPhoneButton.setVisibility(View.VISIBLE);
                    String message = "کد تایید به شماره ی " + phoneInput.getText().toString() + " ارسال شد ";
                    ToastHelper.showToast(activity, message);
                    // From here the submit button shows the progress texts and sends the code
                    // instead of requesting a new one.
                    submitButton.setStateTexts(progressTitle, progressSubtitle, progressTitle);
                    submitButton.setCallBack(this::onSubmitCodeClicked);
                }

                // The returned Boolean is not checked here either; any call to onSuccess switches
                // the dialog to code entry.
                public void handleSuccess(Boolean response) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> showCodeInput(singInRequest));
                    }
                }

                @Override
                public void onError(String response) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> showError(response));
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (activity != null) {
                        activity.runOnUiThread(() -> showNetworkError());
                    }
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyExpireToken(this);
                }

                @Override
                public void onFinish() {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onFinishLoading());
                    }
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onStart() {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onStartLoading());
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    handleSuccess((Boolean) object);
                }

            });

        } catch (Exception e) {
            // Any exception while building or sending the request ends in one generic message.
            ToastHelper.showToast(activity, activity.getString(2131952023));

        }
    }

    /**
     * Builds the fullscreen userpass dialog. The views stay local and are handed to submitLogin
     * through the button callback.
     */
    private void showUserPassDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(2131558587, null);
        // Back and outside taps cannot close the dialog; the cancel image is the way out.
        builder.setCancelable(false);
        builder.setView(contentView);
        dialog = builder.create();
        ImageView imgAppLogo = contentView.findViewById(2131362270);
        TextInputLayout callfindUserNameTextInput = contentView.findViewById(2131362985);
        TextInputLayout callfindPasswordTextInput = contentView.findViewById(2131362548);
        TextView txtReason = contentView.findViewById(2131362858);
        TextViewEx freeMessage = contentView.findViewById(2131362979);
        EditText editUserName = contentView.findViewById(2131362150);
        EditText editPassword = contentView.findViewById(2131362139);
        ButtonWithProgress btnDoLogin = contentView.findViewById(2131361970);
        // The service logo loads in the background, and the same drawable is used as placeholder
        // and on error.
        Picasso.get().load(service.getLogo()).placeholder(2131755047).error(2131755047).into(imgAppLogo);
        freeMessage.setText("مسافر محترم:" + "شماره موبایل یا ایمیلی که وارد میکنید ، حتما باید عضو " + service.getNamePersian() + " باشد ، اگر عضو نیستید  ، وارد اپلیکیشن  " + service.getNamePersian() + " شوید و اقدام به ثبت نام کنید.");
        txtReason.setText(service.getNamePersian());
        AppCompatImageView imgCancel = contentView.findViewById(2131362253);
        imgCancel.setOnClickListener(this::onCancelClicked);
        String submitButtonTitle = activity.getString(2131951930) + " " + service.getNamePersian();
        String submitButtonSubtitle = activity.getString(2131951931) + " " + service.getNamePersian();
        btnDoLogin.setStateTexts(submitButtonTitle, submitButtonSubtitle, submitButtonTitle);
        // The lambda captures this dialog's views, so every submit validates the fields of the
        // dialog that is currently showing.
        btnDoLogin.setCallBack((view) -> submitLogin(editUserName, editPassword, btnDoLogin, callfindUserNameTextInput, callfindPasswordTextInput, contentView, view));
        dialog.show();
    }

    /**
     * Builds the phone dialog in its first state: phone field visible, code field and username row
     * hidden, submit button set to request a code.
     */
    private void showPhoneDialog() {

        try {
            // Closes any earlier dialog before the dialog field is overwritten, so that dialog is
            // not left on screen.
            dismissDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            contentView = inflater.inflate(2131558588, null);
            builder.setCancelable(false);
            builder.setView(contentView);
            dialog = builder.create();
            ImageView imgAppLogo = contentView.findViewById(2131362270);
            phoneLayout = contentView.findViewById(2131362985);
            codeLayout = contentView.findViewById(2131362007);
            TextViewEx freeMessage = contentView.findViewById(2131362979);
            TextView txtReason = contentView.findViewById(2131362858);
            usernameText = contentView.findViewById(2131362925);
            backButton = contentView.findViewById(2131362913);
            editPhoneButton = contentView.findViewById(2131362910);
            phoneInput = contentView.findViewById(2131362150);
            codeInput = contentView.findViewById(2131362111);
            submitButton = contentView.findViewById(2131361970);


            txtReason.setText(service.getNamePersian());
            usernameText.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            editPhoneButton.setVisibility(View.GONE);
            phoneLayout.setHint(activity.getString(2131951992));
            codeLayout.setVisibility(View.GONE);

            Picasso.get().load(service.getLogo()).placeholder(2131755047).error(2131755047).into(imgAppLogo);
            freeMessage.setText("مسافر محترم:" + "شماره موبایل یا ایمیلی که وارد میکنید ، حتما باید عضو " + service.getNamePersian() + " باشد ، اگر عضو نیستید  ، وارد اپلیکیشن  " + service.getNamePersian() + " شوید و اقدام به ثبت نام کنید.");
            // All four button texts end with the service's Persian name. The title and subtitle
            // label the phone step, the progress texts label the code step.
            titleText = activity.getString(2131952303) + " " + service.getNamePersian();
            subtitleText = activity.getString(2131952307) + " " + service.getNamePersian();
            progressTitle = activity.getString(2131951735) + " " + service.getNamePersian();
            progressSubtitle = activity.getString(2131951736) + " " + service.getNamePersian();
            submitButton.setStateTexts(titleText, subtitleText, titleText);

            backButton.setOnClickListener(this::onEditPhoneClicked);

            editPhoneButton.setOnClickListener(this::onEditPhoneNumberClicked);

            AppCompatImageView imgCancel = contentView.findViewById(2131362253);
            imgCancel.setOnClickListener(this::onCloseClicked);
            submitButton.setBackgroundColor(2131099706);
            // The first submit requests a code, the same action as a resend.
            submitButton.setCallBack(this::onResendClicked);
            dialog.show();

        } catch (Exception e) {
            ToastHelper.showToast(activity, activity.getString(2131952023));

        }
    }

    /**
     * Sends the entered code with the username shown in the dialog, the second step of the phone
     * flow. An empty code shows a message and sends nothing.
     */
    private void verifyCode() {

        try {
            if (codeInput.length() == 0) {
                ToastHelper.showToast(activity, activity.getString(2131952413));
                return;
            }
            // usernameText was filled by showCodeInput, so this is the normalized number that
            // received the code.
            String userName = usernameText.getText().toString();
            OtherServiceSignInRequest singInRequest = new OtherServiceSignInRequest(service.getNameEng(), userName, codeInput.getText().toString());
            OtherServiceApi api = new OtherServiceApi(activity);
            api.signInAndSaveItem(singInRequest, service, new BaseResponseNetwork() {

                private void showError(String response) {
                    dialog.setCancelable(true);
                    contentView.setEnabled(true);
                    ToastHelper.showToast(activity, response);
                }

                private void showNetworkError() {
                    ToastHelper.showToast(activity, activity.getString(2131951824));
                }

                private void onFinishLoading() {
                    submitButton.hideLoading();
                    dialog.setCancelable(true);
                    phoneLayout.setEnabled(true);
                    codeLayout.setEnabled(true);
                    submitButton.setEnabled(true);
                }

                private void onStartLoading() {
                    submitButton.showLoading();
                    dialog.setCancelable(false);
                    phoneLayout.setEnabled(false);
                    codeLayout.setEnabled(false);
                    submitButton.setEnabled(false);
                }

                // On success the listener gets true before the dialog is dismissed.
                private void onLoginSuccess() {
                    String message = "ورود به " + service.getNamePersian() + " با موفقیت انجام شد";
                    ToastHelper.showToast(activity, message);
                    resultListener.onDialogResult(true);
                    dialog.dismiss();
                }

                public void handleSuccess(Boolean response) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onLoginSuccess());
                    }
                }

                @Override
                public void onError(String response) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> showError(response));
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (activity != null) {
                        activity.runOnUiThread(() -> showNetworkError());
                    }
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyExpireToken(this);
                }

                @Override
                public void onFinish() {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onFinishLoading());
                    }
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }

                @Override
                public void onStart() {
                    if (activity != null) {
                        activity.runOnUiThread(() -> onStartLoading());
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    handleSuccess((Boolean) object);
                }

            });

        } catch (Exception e) {
            ToastHelper.showToast(activity, activity.getString(2131952023));

        }
    }

    public void setResultListener(OnFinishResult resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Closes any open dialog, then picks the flow: mode "userpass" opens the password dialog, and
     * any other mode opens the phone and code dialog.
     */
    public void showDialog() {
        dismissDialog();
        if (service.getMode().contentEquals("userpass")) {
            showUserPassDialog();
        } else {
            showPhoneDialog();
        }
    }

    /**
     * Before the first show the dialog is null, so dismiss throws; that exception and any other
     * are ignored, which lets this be called at any time.
     */
    public void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
