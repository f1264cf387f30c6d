/*
 * Runs a full-screen login dialog that signs the passenger in with a mobile number and a one-time
 * code. show() builds the views and starts on the phone step. Submitting calls
 * requestMobileCheck(), and a successful check switches the dialog to the code step. From there,
 * verifyCode() and then confirmLogin() run as a chained pair of PassengerApi requests, each
 * feeding the next through the stored response fields. Every network callback moves its UI work
 * onto the main thread with runOnUiThread. onStart locks the dialog while a request is in flight
 * and onFinish unlocks it. show() has to run before any other method, because every view field is
 * assigned only there.
 */
package app.sollafen;

import app.ride.api.PassengerApi;

import app.helpers.ImageLoader;
import app.helpers.ToastHelper;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.DeviceInfoRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenCheckCodeV2Request;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenCheckCodeV2Response;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenCheckMobileV2Response;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenConfirmData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.SollafenConfirmLoginV2Request;
import ftc.com.findtaxisystem.view.ButtonWithProgress;
import ftc.com.findtaxisystem.view.textviewjustify.TextViewEx;

/**
 * Holds one login attempt at a time; the view and response fields are reassigned on each show()
 * and each successful request, so they always reflect the latest dialog and step.
 */
public class SollafenLoginDialog {

    // ====================== مقداردهی اولیه ======================
    private final Activity activity;                // فعالیتی که دیالوگ در آن نمایش داده می‌شود
    /**
     * Built once per dialog instance in the constructor; onCancelClick asks it to cancel whatever
     * request is pending before closing.
     */
    private final PassengerApi apiService; // واسط استفاده از API تپسی

    // ====================== متغیرهای رابط کاربری ======================
    private AlertDialog dialog;                     // دیالوگ اصلی ورود به سرویس Tap30
    private TextInputLayout phoneLayout;            // فرم وارد کردن شماره موبایل
    private TextInputLayout codeLayout;             // فرم وارد کردن کد تایید
    private AppCompatTextView phoneText;            // نمایش شماره موبایل وارد شده
    private AppCompatTextView editPhoneLink;        // ویرایش شماره موبایل
    private AppCompatTextView resendLink;    // بازارسال کد تایید
    private AppCompatEditText phoneInput;   // ورودی شماره موبایل
    private AppCompatEditText codeInput;    // ورودی کد تایید
    private ButtonWithProgress submitButton;        // دکمه با نوار پیشرفت
    /**
     * Root of the inflated layout; the code and confirm requests enable and disable it as a whole
     * instead of toggling each input.
     */
    private View dialogView;                        // نما (View) دیالوگ

    // ====================== پاسخ‌های سرویس Tap30 ======================
    private SollafenCheckMobileV2Response mobileCheckResponse; // پاسخ بررسی شماره موبایل
    /**
     * Set only when the code check returns non-null; confirmLogin takes the authorization code
     * from it right afterwards.
     */
    private SollafenCheckCodeV2Response codeCheckResponse;     // پاسخ بررسی کد تایید

    // ====================== متن دکمه‌های مختلف ======================
    private final String phoneButtonLabel;   // متن دکمه وارد کردن شماره موبایل
    private final String codeButtonLabel;    // متن دکمه وارد کردن کد تایید
    private final String confirmButtonLabel; // متن دکمه تایید نهایی
    private final String confirmRetryLabel;  // متن دکمه بازارسال کد

    /**
     * Called only once a confirm response arrives non-null, always with true; a failed login does
     * not call it.
     */
    private OnFinishResult finishListener;   // شنونده نتیجه ورود

    // ====================== سازنده ======================
    public SollafenLoginDialog(Activity activity) {
        this.activity = activity;
        // Uses the same activity the dialog shows in, so requests and UI share one context.
        this.apiService = new PassengerApi(activity);

        // تعیین متن‌های دکمه‌ها
        this.phoneButtonLabel = activity.getString(R.string.label_check_mobile) + " " + activity.getString(R.string.tap30);
        this.codeButtonLabel = activity.getString(R.string.label_check_code) + " " + activity.getString(R.string.tap30);
        this.confirmButtonLabel = activity.getString(R.string.label_confirm_login) + " " + activity.getString(R.string.tap30);
        this.confirmRetryLabel = activity.getString(R.string.label_resend_code) + " " + activity.getString(R.string.tap30);
    }

    // ====================== مدیریت حالت‌های UI ======================

    /**
     * نمایش فرم اولیه (ورود شماره موبایل)
     */
    private void showPhoneStep(View view) {
        // Puts the dialog back into the first-step layout: only the phone field is visible, and
        // the code field, phone echo, edit and resend links are hidden.
        codeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        phoneText.setVisibility(View.GONE);
        editPhoneLink.setVisibility(View.GONE);
        resendLink.setVisibility(View.GONE);
        // Restores the same three labels show() sets at start, so the button looks as it did when
        // the dialog opened.
        submitButton.setStateTexts(phoneButtonLabel, codeButtonLabel, phoneButtonLabel);
        // Rebinds submit to a handler that calls requestMobileCheck, so the next press sends the
        // number again rather than a code.
        submitButton.setCallBack(this::onRetryPhoneClick);
    }

    /**
     * تلاش مجدد برای وارد کردن شماره موبایل
     */
    private void onRetryPhoneClick(View v) {
        // Reached from the button after the edit link or a null response has sent the dialog back
        // to the phone step.
        requestMobileCheck();
    }

    /**
     * بازگشت به فرم شماره موبایل برای ارسال مجدد کد تایید
     */
    private void resetToPhoneStep(View view) {
        // Produces the same layout as showPhoneStep; the two differ only in which callback the
        // button gets, and both callbacks end in requestMobileCheck.
        codeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
        phoneText.setVisibility(View.GONE);
        editPhoneLink.setVisibility(View.GONE);
        resendLink.setVisibility(View.GONE);
        submitButton.setStateTexts(phoneButtonLabel, codeButtonLabel, phoneButtonLabel);
        submitButton.setCallBack(this::onRetryCodeClick);
    }

    /**
     * ارسال مجدد شماره موبایل برای دریافت کد تایید
     */
    private void onRetryCodeClick(View v) {
        // Sends the number again, so the server issues a fresh code; the old session id is
        // replaced when the new response arrives.
        requestMobileCheck();
    }

    /**
     * لغو فرآیند ورود
     */
    private void onCancelClick(View v) {
        // Cancels the running request before closing, so its callbacks have no in-flight work left
        // to report on a dismissed dialog.
        apiService.cancelPendingCall();
        dismissDialog();
    }

    /**
     * ارسال شماره موبایل برای ورود
     */
    private void onSubmitPhoneClick(View v) {
        // First-step handler bound in show(); it has the same effect as the two retry handlers.
        requestMobileCheck();
    }

    /**
     * ارسال شماره موبایل و دریافت کد تایید
     */
    private void requestMobileCheck() {
        try {
            // Accepts only input longer than ten characters: a 10-character entry is rejected with
            // a toast and nothing is sent, while an 11-character entry goes to the API. No upper
            // bound or digit check is applied here.
            if (phoneInput.length() <= 10) {
                ToastHelper.showToast(activity, activity.getString(R.string.text_not_exist_phone_number_sso));
                return;
            }
            String phoneNumber = phoneInput.getText().toString();
            // The anonymous callback below owns the UI changes for this request. The API may call
            // it off the main thread, so each UI-touching method is posted through runOnUiThread.
            apiService.checkMobile(phoneNumber, new BaseResponseNetwork() {
                @Override
                public void onSuccess(Object result) {
                    handleMobileResponse((SollafenCheckMobileV2Response) result);
                }

                // activity is final and set in the constructor, so this check only guards against
                // a null being passed in at construction.
                public void handleMobileResponse(SollafenCheckMobileV2Response response) {
                    if (activity != null)
                        activity.runOnUiThread(() -> showCodeStep(response));
                }

                private void showCodeStep(SollafenCheckMobileV2Response response) {
                    // Stored before any view change so that verifyCode can build its request from
                    // this response's session id.
                    mobileCheckResponse = response;
                    // The toast echoes the number as currently typed, joined to fixed message
                    // text.
                    ToastHelper.showToast(activity, "کد تایید به شماره ی " + phoneInput.getText().toString() + " ارسال شد ");
                    phoneLayout.setVisibility(View.GONE);
                    phoneText.setVisibility(View.VISIBLE); // نمایش شماره موبایل
                    phoneText.setText(phoneInput.getText().toString());
                    codeLayout.setVisibility(View.VISIBLE); // لایوت کد فعال
                    editPhoneLink.setVisibility(View.VISIBLE); // دکمه برای لایوت شماره
                    resendLink.setVisibility(View.VISIBLE); // دکمه برای لایوت شماره
                    // Moves the button to the confirm labels, and the next line binds it to
                    // verifyCode, so the same button now submits the code.
                    submitButton.setStateTexts(confirmButtonLabel, confirmRetryLabel, confirmButtonLabel);
                    submitButton.setCallBack(this::retryRequest);
                }

                private void retryRequest(View view) {
                    verifyCode();
                }

                @Override
                public void onStart() {
                    if (activity != null)
                        activity.runOnUiThread(() -> onRequestStarted());
                }

                private void onRequestStarted() {
                    // While the check runs, both inputs and the button are disabled and back or
                    // outside taps cannot close the dialog; onRequestFinished reverses each of
                    // these.
                    submitButton.showLoading();
                    dialog.setCancelable(false);
                    codeInput.setEnabled(false);
                    phoneInput.setEnabled(false);
                    submitButton.setEnabled(false);
                }

                @Override
                public void onExpireToken() {
                    // An expired token is not handled here; this callback is handed to
                    // NetworkCallbacks.notifyFinish instead.
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onFinish() {
                    if (activity != null)
                        activity.runOnUiThread(() -> onRequestFinished());
                }

                // Undoes every change made in onRequestStarted, including making the dialog
                // cancelable again even though show() built it as non-cancelable.
                private void onRequestFinished() {
                    submitButton.hideLoading();
                    dialog.setCancelable(true);
                    codeInput.setEnabled(true);
                    phoneInput.setEnabled(true);
                    submitButton.setEnabled(true);
                }

                @Override
                public void onError(String errorMessage) {
                    if (activity != null)
                        activity.runOnUiThread(() -> showError(errorMessage));
                }

                private void showError(String errorMessage) {
                    ToastHelper.showToast(activity, errorMessage);
                }

                @Override
                public void onErrorInternetConnection() {
                    if (activity != null)
                        activity.runOnUiThread(() -> showNoInternet());
                }

                private void showNoInternet() {
                    ToastHelper.showToast(activity, activity.getString(R.string.text_check_internet));
                }

                @Override
                public void onNoData(String message) {
                    // Passes an empty-data message to NetworkCallbacks.notifyErrorMessage, which
                    // dispatches it to this callback's error path.
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }
            });
        } catch (Exception e) {
            // Reached on any exception raised while starting the request, for example if show()
            // has not yet assigned the input views.
            ToastHelper.showToast(activity, activity.getString(R.string.text_error_general));
        }
    }

    /**
     * ارسال درخواست تایید کد
     */
    private void verifyCode() {
        try {
            // Only an empty code is rejected locally; length and format are left to the server.
            if (codeInput.length() == 0) {
                ToastHelper.showToast(activity, activity.getString(R.string.error_code_is_empty));
                return;
            }
            // Pairs the session id from the earlier mobile check with the typed code. Without that
            // earlier check, mobileCheckResponse is null, and the exception ends in the silent
            // catch below.
            SollafenCheckCodeV2Request codeRequest = new SollafenCheckCodeV2Request(mobileCheckResponse.getSession_id(), codeInput.getText().toString());

            apiService.verifyCode(codeRequest, new BaseResponseNetwork() {
                @Override
                public void onSuccess(Object result) {
                    handleCodeResponse((SollafenCheckCodeV2Response) result);
                }

                public void handleCodeResponse(SollafenCheckCodeV2Response response) {
                    if (activity != null)
                        activity.runOnUiThread(() -> handleCodeResult(response));
                }

                private void handleCodeResult(SollafenCheckCodeV2Response response) {
                    // A null result counts as an unregistered number: a toast names the number,
                    // and the dialog returns to the phone step.
                    if (response == null) {
                        String message = String.format("%s %s %s", "شماره موبایل", phoneInput.getText().toString(), "در سرویس تپسی ثبت نام نکرده است ");
                        ToastHelper.showToast(activity, message);
                        // بازگشت به فرم شماره موبایل
                        phoneText.setVisibility(View.GONE);
                        editPhoneLink.setVisibility(View.GONE);
                        resendLink.setVisibility(View.GONE);
                        codeLayout.setVisibility(View.GONE);
                        phoneLayout.setVisibility(View.VISIBLE);
                        // Beyond the visibility changes above, this also resets the button labels
                        // and rebinds submit to the phone-check handler.
                        showPhoneStep(dialogView);
                    } else {
                        // Saved before confirmLogin runs, because confirmLogin reads the
                        // authorization code from this field, not from a parameter.
                        codeCheckResponse = response;
                        confirmLogin();
                    }
                }

                @Override
                public void onStart() {
                    if (activity != null)
                        activity.runOnUiThread(() -> onRequestStarted());
                }

                private void onRequestStarted() {
                    submitButton.showLoading();
                    dialog.setCancelable(false);
                    // Unlike the mobile step, this request locks the whole root view rather than
                    // each input separately.
                    dialogView.setEnabled(false);
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onFinish() {
                    if (activity != null)
                        activity.runOnUiThread(() -> onRequestFinished());
                }

                private void onRequestFinished() {
                    submitButton.hideLoading();
                    dialog.setCancelable(true);
                    dialogView.setEnabled(true);
                }

                @Override
                public void onError(String errorMessage) {
                    if (activity != null)
                        activity.runOnUiThread(() -> showError(errorMessage));
                }

                private void showError(String errorMessage) {
                    ToastHelper.showToast(activity, errorMessage);
                }

                @Override
                public void onErrorInternetConnection() {
                    if (activity != null)
                        activity.runOnUiThread(() -> showNoInternet());
                }

                private void showNoInternet() {
                    ToastHelper.showToast(activity, activity.getString(R.string.text_check_internet));
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }
            });

        } catch (Exception ignored) {

        }
    }

    /**
     * ارسال درخواست ورود به سرویس
     */
    private void confirmLogin() {
        try {

            SollafenConfirmLoginV2Request loginRequest = new SollafenConfirmLoginV2Request();
            // The authorization code from the code check, together with device details built from
            // the activity, makes up the whole login request.
            loginRequest.setCode(codeCheckResponse.getAuthorization_code());
            loginRequest.setDeviceInfo(new DeviceInfoRequest(activity));
            apiService.loginWithSso(loginRequest, new BaseResponseNetwork() {
                @Override
                public void onSuccess(Object result) {
                    handleConfirmResponse((SollafenConfirmData) result);
                }

                public void handleConfirmResponse(SollafenConfirmData response) {
                    if (activity != null)
                        activity.runOnUiThread(() -> handleConfirmResult(response));
                }

                private void handleConfirmResult(SollafenConfirmData response) {
                    // Handles a null confirm result exactly like a null code result: a toast, then
                    // a reset to the phone step.
                    if (response == null) {
                        String message = String.format("%s %s %s", "شماره موبایل", phoneInput.getText().toString(), "در سرویس تپسی ثبت نام نکرده است ");
                        ToastHelper.showToast(activity, message);
                        // بازگشت به فرم شماره موبایل
                        phoneText.setVisibility(View.GONE);
                        editPhoneLink.setVisibility(View.GONE);
                        resendLink.setVisibility(View.GONE);
                        codeLayout.setVisibility(View.GONE);
                        phoneLayout.setVisibility(View.VISIBLE);
                        showPhoneStep(dialogView);
                    } else {
                        ToastHelper.showToast(activity, "ورود به تپسی با موفقیت انجام شد");
                        // finishListener must have been set through setOnFinishListener before
                        // this point; it is notified before the dialog is dismissed.
                        finishListener.onDialogResult(true);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onStart() {
                    if (activity != null)
                        activity.runOnUiThread(() -> onRequestStarted());
                }

                private void onRequestStarted() {
                    submitButton.showLoading();
                    dialog.setCancelable(false);
                    dialogView.setEnabled(false);
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onFinish() {
                    if (activity != null)
                        activity.runOnUiThread(() -> onRequestFinished());
                }

                private void onRequestFinished() {
                    submitButton.hideLoading();
                    dialog.setCancelable(true);
                    dialogView.setEnabled(true);
                }

                @Override
                public void onError(String errorMessage) {
                    if (activity != null)
                        activity.runOnUiThread(() -> showError(errorMessage));
                }

                private void showError(String errorMessage) {
                    ToastHelper.showToast(activity, errorMessage);
                }

                @Override
                public void onErrorInternetConnection() {
                    if (activity != null)
                        activity.runOnUiThread(() -> showNoInternet());
                }

                private void showNoInternet() {
                    ToastHelper.showToast(activity, activity.getString(R.string.text_check_internet));
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this, message);
                }
            });
        } catch (Exception ignored) {

        }

    }

    // ====================== نمایش دیالوگ ======================
    public void show() {
        try {
            // Closes any dialog left from an earlier show(), so calling show() twice never stacks
            // two dialogs. On the first call, dialog is null and dismissDialog swallows the
            // exception.
            dismissDialog(); // بستن دیالوگ قبلی اگر باز باشد

            // Uses the platform fullscreen light Material theme, so the dialog covers the whole
            // screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
            // Inflated with no parent, since AlertDialog adds the view itself through setView.
            dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_taxi_login, null);

            // تنظیمات دیالوگ
            builder.setCancelable(false);
            builder.setView(dialogView);
            dialog = builder.create();

            // مقداردهی اولیه عناصر UI
            AppCompatImageView tab30Image = dialogView.findViewById(R.id.dialog_taxi_tap30imgLogo);
            // Loads the logo from a remote image through the app's Glide helper into the header
            // image view.
            ImageLoader.loadGlideImage(activity, "http://rides.example/img/logo/tap30.png", tab30Image);
            phoneLayout = dialogView.findViewById(R.id.dialog_taxi_phoneLayout);
            codeLayout = dialogView.findViewById(R.id.dialog_taxi_codeLayout);
            TextViewEx rulesInfo = dialogView.findViewById(R.id.dialog_taxi_txtRulesInfo);
            AppCompatTextView text = dialogView.findViewById(R.id.dialog_taxi_categoryTitle);
            phoneText = dialogView.findViewById(R.id.phoneTextCheckCode);
            editPhoneLink = dialogView.findViewById(R.id.changePhone);
            resendLink = dialogView.findViewById(R.id.resendCode);
            phoneInput = dialogView.findViewById(R.id.dialog_edtMobile);
            codeInput = dialogView.findViewById(R.id.dialog_edtCode);
            submitButton = dialogView.findViewById(R.id.dialog_taxi_buttonLogin);
            text.setText(R.string.tap30);
            // These hidden views, together with the code layout hidden below, match the phone-step
            // layout of showPhoneStep, so the dialog opens on the first step.
            phoneText.setVisibility(View.GONE);
            editPhoneLink.setVisibility(View.GONE);
            resendLink.setVisibility(View.GONE);
            phoneLayout.setHint(activity.getString(R.string.hintALTMobile));
            codeLayout.setVisibility(View.GONE);
            // The notice joins fixed text with the service-name resource, which appears twice in
            // it.
            rulesInfo.setText("مسافر محترم:" + "شماره موبایل یا ایمیلی که وارد میکنید ، حتما باید عضو " + activity.getString(R.string.tap30) + " باشد ، " + "اگر عضو نیستید  ، وارد اپلیکیشن  " + activity.getString(R.string.tap30) + " شوید و اقدام به ثبت نام کنید.");
            submitButton.setStateTexts(phoneButtonLabel, codeButtonLabel, phoneButtonLabel);
            // The edit link returns to the phone step, and the resend link below does the same;
            // both leave the typed number in place for the next send.
            editPhoneLink.setOnClickListener(this::showPhoneStep); // ویرایش شماره
            resendLink.setOnClickListener(this::resetToPhoneStep); // بازارسال کد
            AppCompatImageView dialog_taxi_btn_close = dialogView.findViewById(R.id.dialog_taxi_btn_close);
            dialog_taxi_btn_close.setOnClickListener(this::onCancelClick); // لغو
            submitButton.setBackgroundColor(R.color.btn_blue_continue_selector);
            // The initial submit handler; later steps swap it through setCallBack as the flow
            // moves on.
            submitButton.setCallBack(this::onSubmitPhoneClick);
            // نمایش دیالوگ
            dialog.show();

        } catch (Exception e) {
            // Any failure while building or showing the dialog ends here with a general error
            // toast, and the dialog is not shown.
            ToastHelper.showToast(activity, activity.getString(R.string.text_error_general));
        }
    }

    // ====================== متدهای کمکی ======================

    public void dismissDialog() {
        try {
            // Any exception, including the null dialog before the first show(), is swallowed, so
            // this method can be called at any time.
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void setOnFinishListener(OnFinishResult listener) {
        // Replaces any earlier listener; only the last one set is called on success.
        this.finishListener = listener;
    }
}
