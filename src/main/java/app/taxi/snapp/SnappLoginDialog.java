/*
 * Shows a full-screen two-step login dialog. First the user types a phone number and the dialog
 * asks the server to send a one-time code to it; on success it switches to a code field and
 * submits the number and code to log in. Every view field is bound in show(), so all handlers
 * assume show() has run. The submit button's callback is swapped between steps to decide whether
 * the next press requests a code or sends one. Network callbacks post their view changes through
 * runOnUiThread, and the result reaches the listener from setOnFinishListener: true after login,
 * false when the dialog is closed.
 */
package app.taxi.snapp;

import api.SnapApiClient;

import app.helpers.ImageLoader;
import app.helpers.ToastHelper;

import android.app.Activity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapMobileRequest;
import ftc.com.findtaxisystem.view.ButtonWithProgress;
import ftc.com.findtaxisystem.view.textviewjustify.TextViewEx;

public class SnappLoginDialog {
    /**
     * The two title and two subtitle strings are built once in the constructor and passed to
     * submitButton.setStateTexts when the step changes.
     */
    private final String codeSubtitle;
    private final String codeTitle;
    private final String phoneSubtitle;
    private final String phoneTitle;
    private final Activity activity;

    /**
     * Must be set with setOnFinishListener before the close icon is tapped or a login succeeds,
     * since both call it directly.
     */
    private OnFinishResult callback;
    /**
     * Replaced with a fresh dialog by each show(); cancel and dismiss swallow any exception,
     * including the one thrown when no dialog exists yet.
     */
    private AlertDialog dialog;

    /**
     * helpView and hintView are only visible in the code step, where they act as links back to the
     * phone step.
     */
    private AppCompatTextView helpView;
    private AppCompatTextView hintView;
    private TextInputLayout codeLayout;

    private SnapApiClient service;
    private TextInputLayout phoneLayout;

    /**
     * In the code step this view holds the normalized phone number, and submitLoginCode reads the
     * number to log in with back from it.
     */
    private AppCompatTextView titleView;
    private AppCompatEditText codeInput;
    private AppCompatEditText phoneInput;
    private ButtonWithProgress submitButton;

    /**
     * The inflated layout from the latest show(); the error handlers re-enable it.
     */
    private View rootView;
    /**
     * Builds only the API client and the step texts, each one a resource string, a space and the
     * service name string. No views exist until show() runs.
     */
    public SnappLoginDialog(Activity activity) {

        this.activity = activity;
        service = new SnapApiClient(activity);

        phoneTitle = activity.getString(R.string.phone_number)+" "+activity.getString(R.string.snapp);
        codeTitle = activity.getString(R.string.otp_code)+" "+activity.getString(R.string.snapp);
        phoneSubtitle = activity.getString(R.string.title_phone_description)+" "+activity.getString(R.string.snapp);
        codeSubtitle = activity.getString(R.string.title_code_description)+" "+activity.getString(R.string.snapp);


    }

    /**
     * Installed as the submit action by onBackPhoneClick, so a press after going back requests a
     * fresh code.
     */
    private void onSubmitPhoneClick(View v) {
        requestLoginCode();
    }

    /**
     * Goes back to the phone step: hides the code field and the code-step texts, restores the
     * phone-step button texts and wires submit to request a code again.
     */
    private void onBackPhoneClick(View v) {

            codeLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
            submitButton.setStateTexts(phoneTitle, codeTitle, phoneTitle);
            submitButton.setCallBack(this::onSubmitPhoneClick);

    }

    /**
     * Aborts any request in flight, closes the dialog and reports false to the listener, which
     * must already be set.
     */
    private void onCancelClick(View v) {
        service.cancelActiveCall();
        cancel();
        callback.onDialogResult(false);
    }

    private void onConfirmClick(View v) {
        requestLoginCode();
    }

    /**
     * Validates and normalizes the typed number, then asks the server to send a code. On success
     * the dialog switches to the code step. Any exception while preparing or starting the request
     * shows a generic error toast.
     */
    private void requestLoginCode() {
        try {
            // Inputs of 10 characters or fewer are rejected before any network call, so a valid
            // number needs at least 11 characters, such as a local number with its leading zero.
            if (phoneInput.length() <= 10) {

                ToastHelper.showToast(activity, activity.getString(R.string.invalid_phone_number));

                return;
            }

            String ss;

            // drop a leading zero and prefix the +98 country code
            if (phoneInput.getText().toString().indexOf("0") == 0) {

                ss = phoneInput.getText() .toString().substring(1);

            } else {

                ss = phoneInput.getText() .toString();
            }


            // Example: 09120000000 loses its zero to become 9120000000, and then +989120000000. An
            // input that already contains +98 keeps its form.
            if (!ss.contains("+98")) {
                ss = "+98" + ss;
            }

            // req holds the normalized number, which the success handler later copies into
            // titleView.
            SnapMobileRequest req = new SnapMobileRequest(ss);

            // The callback maps onStart and onFinish to locking and unlocking the dialog,
            // onSuccess to the switch into the code step, and the error callbacks to toasts.
            service.requestOtp(req, new BaseResponseNetwork() {

                // Switches the UI to the code step. It posts to the UI thread only while an
                // activity reference is present.
                public void handleSuccess(Boolean aBoolean) {

                    if (activity != null) {
                        activity.runOnUiThread(() -> {


                                codeLayout.setHint(activity.getString(R.string.text_code));
                                codeLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.GONE);
                                codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                                // Storing the normalized number here is how submitLoginCode learns
                                // which number to log in with.
                                titleView.setText(req.getCellphone());

                                titleView.setVisibility(View.VISIBLE);
                                hintView.setVisibility(View.VISIBLE);
                                helpView.setVisibility(View.VISIBLE);

                                // The toast shows the number as typed, not the normalized form.
                                ToastHelper.showToast(activity, "کد تایید به شماره ی " + phoneInput.getText().toString() + " ارسال شد ");
                                submitButton.setStateTexts(phoneSubtitle, codeSubtitle, phoneSubtitle);
                                // From now on, pressing submit sends the code instead of
                                // requesting another one.
                                submitButton.setCallBack(this::onSubmitCodeClick);

                        });
                    }
                }

                private void onSubmitCodeClick(View v) {

                    submitLoginCode();
                }

                @Override
                public void onError(String message) {

                    if (activity != null) {
                        activity.runOnUiThread(() -> showError(message));
                    }
                }

                // Makes the dialog cancellable again, re-enables the root view and shows the
                // server message as a toast.
                private void showError(String message) {

                        dialog.setCancelable(true);
                        rootView.setEnabled(true);
                        ToastHelper.showToast(activity, message);

                }

                @Override
                public void onErrorInternetConnection() {
                    if (activity != null) activity.runOnUiThread(this::showNoInternet);
                }

                private void showNoInternet() {
                    ToastHelper.showToast(activity, activity.getString(R.string.no_internet_connection));
                }

                // Token expiry and empty results are passed to the shared NetworkCallbacks
                // handlers rather than handled here.
                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyExpireToken(this);
                }

                @Override
                public void onFinish() {
                    if (activity != null) {
                        activity.runOnUiThread(this::hideLoading);
                    }
                }

                // Runs on every onFinish, whatever the outcome. It undoes showLoading so the user
                // can edit, retry or close the dialog.
                private void hideLoading() {

                    submitButton.hideLoading();
                    dialog.setCancelable(true);
                    phoneLayout.setEnabled(true);
                    codeLayout.setEnabled(true);
                    submitButton.setEnabled(true);

                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyNoData(this, message);
                }

                @Override
                public void onStart() {
                    if (activity != null) {
                        activity.runOnUiThread(this::showLoading);
                    }
                }

                // While a request runs, the dialog cannot be cancelled and both inputs and the
                // submit button are disabled.
                private void showLoading() {

                    submitButton.showLoading();
                    dialog.setCancelable(false);
                    phoneLayout.setEnabled(false);
                    codeLayout.setEnabled(false);
                    submitButton.setEnabled(false);
                }

                @Override
                public void onSuccess(Object o) {
                    // The raw result is cast to Boolean. Only the code step switch depends on it,
                    // and its value is not inspected.
                    handleSuccess((Boolean) o);
                }

            });
        } catch (Exception ex) {
            // This catches only failures raised while building or starting the request; failures
            // reported later go through the callback methods.
            ToastHelper.showToast(activity, activity.getString(R.string.error_occurred));
        }

    }

    /**
     * Sends the number stored in titleView together with the typed code. An empty code is rejected
     * locally without a network call.
     */
    private void submitLoginCode() {
        try {

            if (codeInput.length() == 0) {

                ToastHelper.showToast(activity, activity.getString(R.string.i18n_invalid_code));

                return;
            }

            // The number comes from titleView, set by the code-request success handler, not from
            // phoneInput, which the user may have edited since.
            String phoneb = titleView.getText().toString();
            String code = codeInput.getText().toString();

            // This callback mirrors the one in requestLoginCode, with the same loading and error
            // behaviour and a different success action.
            service.loginWithSms(phoneb, code, new BaseResponseNetwork() {
                public void handleSuccess(LoginResponseSnapp loginResponseSnapp) {

                    if (activity != null) {
                        activity.runOnUiThread(this::showLoginSuccess);
                    }
                }

                @Override
                public void onError(String message) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> showError(message));
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (activity != null) activity.runOnUiThread(this::showNoInternet);
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyExpireToken(this);
                }

                @Override
                public void onFinish() {
                    if (activity != null) {
                        activity.runOnUiThread(this::hideLoading);
                    }
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyNoData(this, message);
                }

                @Override
                public void onStart() {
                    if (activity != null) {
                        activity.runOnUiThread(this::showLoading);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    // The response object is cast but its contents are not used; reaching
                    // onSuccess is treated as a successful login.
                    handleSuccess((LoginResponseSnapp) o);
                }

                private void hideLoading() {

                    submitButton.hideLoading();
                    dialog.setCancelable(true);
                    phoneLayout.setEnabled(true);
                    codeLayout.setEnabled(true);
                    submitButton.setEnabled(true);

                }

                private void showError(String message) {

                        dialog.setCancelable(true);
                        rootView.setEnabled(true);
                        ToastHelper.showToast(activity, message);

                }

                // Shows a success toast, reports true to the listener and then closes the dialog.
                private void showLoginSuccess() {
                    ToastHelper.showToast(activity, "ورود به اسنپ با موفقیت انجام شد");
                    callback.onDialogResult(true);
                    dialog.dismiss();
                }

                private void showLoading() {

                    submitButton.showLoading();
                    dialog.setCancelable(false);
                    phoneLayout.setEnabled(false);
                    codeLayout.setEnabled(false);
                    submitButton.setEnabled(false);
                }

                private void showNoInternet() {
                    ToastHelper.showToast(activity, activity.getString(R.string.no_internet_connection));
                }
            });
        }catch (Exception ex) {
            ToastHelper.showToast(activity,activity.getString(R.string.error_occurred));
        }
    }


    /**
     * Installed as the submit action by onBackCodeClick. It requests a new code for whatever
     * number is typed now.
     */
    private void onResendClick(View v) {
        requestLoginCode();
    }

    /**
     * Works like onBackPhoneClick but wires submit to onResendClick. Both paths end in
     * requestLoginCode.
     */
    private void onBackCodeClick(View v) {

            codeLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
            submitButton.setStateTexts(phoneTitle, codeTitle, phoneTitle);
            submitButton.setCallBack(this::onResendClick);

    }


    public void setOnFinishListener(OnFinishResult callback) {
        this.callback= callback;
    }

    /**
     * Dismisses any earlier dialog, inflates a fresh layout, binds every view field, sets up the
     * phone step and shows it. Any exception while building shows the generic error toast instead.
     */
    public void show() {
        try {
            // Closing an earlier dialog first means a repeated show() does not leave the old
            // window open behind the new one.
            dismiss();
            
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
            LayoutInflater inflater = activity.getLayoutInflater();
            rootView =inflater.inflate(R.layout.snapp_login_layout, null);
            // The dialog starts non-cancellable. Only the close icon, showError and hideLoading
            // change whether it can be cancelled.
            builder.setCancelable(false);
            builder.setView(rootView);
            dialog = builder.create();


            ImageView mobileIcon = rootView .findViewById(R.id.mobile_icon);

            ImageLoader.loadGlideImage(activity, "http://cdn.example/img/logo/snapp.png", mobileIcon);

            this.phoneLayout = (TextInputLayout) rootView .findViewById(R.id.phone_layout);
            codeLayout = (TextInputLayout) rootView .findViewById( R.id.code_layout);
            TextView descriptionView = (TextViewEx) rootView .findViewById(R.id.description);
            AppCompatTextView title = (AppCompatTextView) rootView .findViewById(R.id.title);

            titleView = (AppCompatTextView) rootView .findViewById( R.id.sub_title);
            hintView = (AppCompatTextView) rootView .findViewById( R.id.hint);
            helpView = (AppCompatTextView) rootView .findViewById( R.id.help);

            phoneInput = (AppCompatEditText) rootView .findViewById(R.id.phone);
            codeInput = (AppCompatEditText) rootView .findViewById( R.id.code);

            submitButton = (ButtonWithProgress) rootView .findViewById(R.id.btn_submit);


            // The initial state is the phone step: the code field and the code-step texts are
            // hidden.
            title.setText(R.string.snapp);
            titleView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            helpView.setVisibility(View.GONE);
            this.phoneLayout.setHint(activity.getString(R.string.hint_Phone_number));

            codeLayout.setVisibility(View.GONE);
            descriptionView.setText("مسافر محترم:شماره موبایل یا ایمیلی که وارد میکنید ، حتما باید عضو "+activity.getString(R.string.snapp)+" باشد ، اگر عضو نیستید  ، وارد اپلیکیشن  "+activity.getString(R.string.snapp)+" شوید و اقدام به ثبت نام کنید.");

            submitButton.setStateTexts(phoneTitle, codeTitle, phoneTitle);
            // The two code-step texts serve as back links. Each one restores the phone step with a
            // different submit action.
            hintView.setOnClickListener(this::onBackCodeClick);
            helpView.setOnClickListener(this::onBackPhoneClick);

            AppCompatImageView closeBtn = rootView .findViewById(R.id.close);
            closeBtn.setOnClickListener(this::onCancelClick);
            submitButton.setBackgroundColor(R.color.md_blue_secondary);
            // The first press of submit requests a code for the typed number.
            submitButton.setCallBack(this::onConfirmClick);


            dialog.show();
        } catch (Exception ex) {

             ToastHelper.showToast(activity, activity.getString(R.string.error_occurred));


        }
    }

    /**
     * Cancels the dialog and ignores any exception, such as the one raised when show() never
     * created a dialog.
     */
    public void cancel() {
        try {
            dialog.cancel();
        } catch (Exception ignored) {

        }
    }

    /**
     * Dismisses without signalling cancellation. It is called by show() before rebuilding and by
     * the login success path.
     */
    public void dismiss() {
        try {
            dialog.dismiss();

        } catch (Exception ignored) {
        }
    }
}
