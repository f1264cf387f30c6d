/*
 * Runs a two-step sign-in dialog for the ride service. First the user types a mobile number and
 * the controller sends a check request. If that succeeds, the same dialog swaps to a code field,
 * and submitting the code sends a confirmation request. Both steps share one ButtonWithProgress,
 * so which request a tap sends depends on the last setConfig and setCallBack pair applied to it.
 * show must run before sendCode or confirmCode, because it inflates the layout and assigns the
 * view fields and the AlertDialog they use. On a successful confirmation, the dialog reports true
 * to the OnFinishResult given to setCallBack and then closes.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Presenter.OnFinishResult;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30ServicesTaxiController;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.CheckMobileRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30CheckMobile;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30ConfirmMobileRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30ConfirmMobileResponse;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilToast;
import ftc.com.findtaxisystem.view.ButtonWithProgress;
import ftc.com.findtaxisystem.view.textviewjustify.TextViewEx;

/**
 * View fields are only assigned inside show. Each call to show inflates
 * dialog_login_multi_level_layout again and overwrites them, so listeners and callbacks always act
 * on the latest inflation.
 */
public class Tap30SignInDialog {

    /**
     * The Activity supplies strings, the layout inflater, assets and runOnUiThread. Every network
     * callback checks it for null before posting, but nothing in this class ever sets it to null.
     */
    private Activity context;

    private TextInputLayout username_text_input_layout;
    private TextInputLayout code_text_input_layout;

    private TextView txtTitle;
    private TextViewEx txtWarning;
    private EditText edtUsername;
    private EditText edtCode;
    private TextView txtMobile;
    private TextView txtEditMobile;

    private ButtonWithProgress buttonWithProgress;

    private Tap30ServicesTaxiController tap30ServicesTaxiController;

    /**
     * Only the success branch of confirmCode calls this, and it is not null-checked there.
     * setCallBack must therefore run before a confirmation succeeds, or the UI runnable throws.
     */
    private OnFinishResult onFinishDialog;


    /**
     * Step-one labels: level 1 is passed to setConfig as its first and third argument, and level 2
     * as its second.
     */
    private String buttonNameLevel1SendCode;
    private String buttonNameLevel2SendCode;

    /**
     * Step-two labels, passed to setConfig in the same order as the step-one pair.
     */
    private String buttonNameLevel1AcceptCode;
    private String buttonNameLevel2AcceptCode;

    private AlertDialog alertDialog;
    private View dialogView;

    /**
     * Builds the four labels once, each as a localized action string, a space and the service
     * name. They keep the locale that was active at construction even if show is called later.
     */
    public Tap30SignInDialog(Activity context) {
        this.context = context;
        tap30ServicesTaxiController = new Tap30ServicesTaxiController(context);

        this.buttonNameLevel1SendCode = context.getString(R.string.sendCode) + " " + context.getString(R.string.tap30);
        this.buttonNameLevel2SendCode = context.getString(R.string.sendingCode) + " " + context.getString(R.string.tap30);

        this.buttonNameLevel1AcceptCode = context.getString(R.string.confirmCode) + " " + context.getString(R.string.tap30);
        this.buttonNameLevel2AcceptCode = context.getString(R.string.CheckingCode) + " " + context.getString(R.string.tap30);
    }

    public void setCallBack(OnFinishResult onFinishDialog) {
        this.onFinishDialog = onFinishDialog;
    }

    /**
     * Any exception is swallowed. Calling this before the first show, when alertDialog is still
     * null, therefore has no visible effect.
     */
    public void dismiss() {
        try{
            alertDialog.dismiss();
        }catch (Exception e){}
    }

    public void show() {
        try {
            // Closes any dialog left from an earlier show, so repeated calls do not stack dialogs
            // before the fields are reassigned below.
            this.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            this.dialogView = context.getLayoutInflater().inflate(R.layout.dialog_login_multi_level_layout, null);
            UtilFonts.overrideFonts(context, dialogView, "iran_sans_light.ttf");
            // The dialog starts non-cancelable, so only imgCancel closes it. It becomes cancelable
            // only after a request's onFinish runs.
            builder.setCancelable(false);
            builder.setView(dialogView);

            alertDialog = builder.create();
            AppCompatImageView imgCancel = (AppCompatImageView) dialogView.findViewById(R.id.imgCancel);

            ((ImageView) dialogView.findViewById(R.id.imgIcon)).setImageResource(R.drawable.icon_tapci);

            username_text_input_layout = (TextInputLayout) dialogView.findViewById(R.id.username_text_input_layout);
            code_text_input_layout = (TextInputLayout) dialogView.findViewById(R.id.code_text_input_layout);

            // The hint typeface is set separately from overrideFonts above, using the same font
            // file loaded from the fonts asset folder.
            username_text_input_layout.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));
            code_text_input_layout.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));

            txtWarning = (TextViewEx) dialogView.findViewById(R.id.txtWarning);
            txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            txtMobile = (TextView) dialogView.findViewById(R.id.txtMobile);
            txtEditMobile = (TextView) dialogView.findViewById(R.id.txtEditMobile);
            edtUsername = (EditText) dialogView.findViewById(R.id.edtUsername);
            edtCode = (EditText) dialogView.findViewById(R.id.edtCode);
            buttonWithProgress = (ButtonWithProgress) dialogView.findViewById(R.id.buttonWithProgress);

            txtTitle.setText(R.string.tap30);
            // Initial state is step one: only the mobile field is visible, and the code field and
            // the mobile summary row stay hidden until a check succeeds.
            txtMobile.setVisibility(View.GONE);
            txtEditMobile.setVisibility(View.GONE);
            username_text_input_layout.setHint(context.getString(R.string.mobile));
            code_text_input_layout.setVisibility(View.GONE);

            String warning = "مسافر محترم:شماره موبایل یا ایمیلی که وارد میکنید ، حتما باید عضو " + context.getString(R.string.tap30) + " باشد ، اگر عضو نیستید  ، وارد اپلیکیشن  " + context.getString(R.string.tap30) + " شوید و اقدام به ثبت نام کنید.";
            txtWarning.setText(warning);

            // Puts the button in its send-code state. The callback set below makes a tap run
            // sendCode.
            buttonWithProgress.setConfig(buttonNameLevel1SendCode, buttonNameLevel2SendCode, buttonNameLevel1SendCode);

            // back to the mobile entry step
            txtEditMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    code_text_input_layout.setVisibility(View.GONE);
                    username_text_input_layout.setVisibility(View.VISIBLE);
                    txtMobile.setVisibility(View.GONE);
                    txtEditMobile.setVisibility(View.GONE);

                    buttonWithProgress.setConfig(buttonNameLevel1SendCode, buttonNameLevel2SendCode, buttonNameLevel1SendCode);
                    buttonWithProgress.setCallBack(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendCode();
                        }
                    });
                }
            });

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Calls cancel on the controller before closing the dialog, in that order.
                    tap30ServicesTaxiController.cancel();
                    dismiss();
                }
            });

            buttonWithProgress.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendCode();
                }
            });


            alertDialog.show();
        } catch (Exception ex) {
            // Any failure while inflating or wiring the views ends here with a generic load-error
            // toast, and the dialog may stay unshown.
            UtilToast.Toast(context, context.getString(R.string.msgErrorLoadData));
        }
    }

    private void sendCode() {

        try {

            // EditText.length counts characters, so at least 11 are required. For example,
            // 09121234567 (11 characters) passes, while 9121234567 (10 characters) is rejected
            // here before any request.
            if (edtUsername.length() <= 10) {
                UtilToast.Toast(context, context.getString(R.string.validateMobile));
                return;
            }


            // drop the leading zero and prefix the +98 country code
            String mobile;
            // indexOf equal to 0 means the text starts with 0. Example: 09121234567 becomes
            // 9121234567 and then +989121234567 below, while a typed +989121234567 passes through
            // unchanged.
            if (edtUsername.getText().toString().indexOf("0") == 0) {
                mobile = edtUsername.getText().toString().substring(1);
            } else {
                mobile = edtUsername.getText().toString();
            }

            // The test is contains, not startsWith, so any text that holds +98 anywhere is left
            // without a prefix.
            if (!mobile.contains("+98")) {
                mobile = "+98" + mobile;
            }


            // The request carries the rewritten number. The callbacks lock and unlock the inputs
            // around it and move the dialog to step two on success.
            tap30ServicesTaxiController.checkLogin(new CheckMobileRequest(mobile), new BaseResponseNetwork<Tap30CheckMobile>() {
                @Override
                public void onStart() {

                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buttonWithProgress.startProgress();
                                // The dialog is locked while the request runs. onFinish later sets
                                // it cancelable, so from then on it can be dismissed by back or
                                // outside touch, unlike at first show.
                                alertDialog.setCancelable(false);
                                edtCode.setEnabled(false);
                                edtUsername.setEnabled(false);
                                buttonWithProgress.setEnabled(false);
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {

                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buttonWithProgress.stopProgress();
                                alertDialog.setCancelable(true);
                                edtCode.setEnabled(true);
                                edtUsername.setEnabled(true);
                                buttonWithProgress.setEnabled(true);
                            }
                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                UtilToast.Toast(context, context.getString(R.string.errInternetConnectivity));
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(Tap30CheckMobile tap30CheckMobile) {

                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The toast and txtMobile use the text exactly as typed, not the
                                // rewritten number that was sent.
                                UtilToast.Toast(context, "کد تایید به شماره ی " + edtUsername.getText().toString() + " ارسال شد ");
                                username_text_input_layout.setVisibility(View.GONE);
                                txtMobile.setVisibility(View.VISIBLE);
                                // confirmCode reads the number back from this view, not from
                                // edtUsername.
                                txtMobile.setText(edtUsername.getText().toString());

                                code_text_input_layout.setVisibility(View.VISIBLE);
                                txtEditMobile.setVisibility(View.VISIBLE);
                                // Switches the button to the confirm labels and rebinds it, so the
                                // next tap runs confirmCode instead of sendCode.
                                buttonWithProgress.setConfig(buttonNameLevel1AcceptCode, buttonNameLevel2AcceptCode, buttonNameLevel1AcceptCode);
                                buttonWithProgress.setCallBack(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmCode();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onError(String s) {
                    if (context != null) {

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The error text from the controller is shown unchanged.
                                UtilToast.Toast(context, s);
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            // A failure before or while starting the request is reported with the same generic
            // message used in show.
            UtilToast.Toast(context, context.getString(R.string.msgErrorLoadData));
        }
    }

    private void confirmCode() {
        try {
            // Only emptiness is checked here; a code of any length or content is sent.
            if (edtCode.length() == 0) {
                UtilToast.Toast(context, context.getString(R.string.validateConfirmCode));
                return;
            }

            // txtMobile holds the mobile exactly as typed in step 1, so the same leading-zero and
            // +98 rewriting applied in sendCode is repeated here.
            String mobile = txtMobile.getText().toString();
            if (mobile.indexOf("0") == 0) {
                mobile = mobile.substring(1);
            }
            if (!mobile.contains("+98")) {
                mobile = "+98" + mobile;
            }

            // The request is built from the context, the entered code and the rewritten number,
            // and the callbacks follow the same start, finish and result pattern as sendCode.
            tap30ServicesTaxiController.confirmMobile(new Tap30ConfirmMobileRequest(context, edtCode.getText().toString(), mobile), new BaseResponseNetwork<Tap30ConfirmMobileResponse>() {
                @Override
                public void onStart() {
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                buttonWithProgress.startProgress();
                                alertDialog.setCancelable(false);
                                // Unlike sendCode, this toggles only the root view's enabled flag
                                // rather than each input and the button. Android does not pass
                                // that flag down to child views.
                                dialogView.setEnabled(false);
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                buttonWithProgress.stopProgress();
                                alertDialog.setCancelable(true);
                                dialogView.setEnabled(true);
                            }
                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                UtilToast.Toast(context, context.getString(R.string.errInternetConnectivity));
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(final Tap30ConfirmMobileResponse tap30CheckMobileResponse) {

                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A null response is treated as an unregistered number. The
                                // message uses edtUsername, which still holds the typed number
                                // because it was hidden rather than cleared. The dialog then
                                // returns to step one with the button rebound to sendCode.
                                if (tap30CheckMobileResponse == null) {
                                    String msgNullExstingPassenger = String.format("%s %s %s", "شماره موبایل", edtUsername.getText().toString(), "در سرویس تپسی ثبت نام نکرده است ");
                                    UtilToast.Toast(context, msgNullExstingPassenger);
                                    txtMobile.setVisibility(View.GONE);
                                    txtEditMobile.setVisibility(View.GONE);
                                    code_text_input_layout.setVisibility(View.GONE);
                                    username_text_input_layout.setVisibility(View.VISIBLE);
                                    buttonWithProgress.setConfig(buttonNameLevel1SendCode, buttonNameLevel2SendCode, buttonNameLevel1SendCode);
                                    buttonWithProgress.setCallBack(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            sendCode();
                                        }
                                    });
                                } else {
                                    // The listener is told true before the dialog is dismissed, so
                                    // it runs while the dialog is still open.
                                    UtilToast.Toast(context, "ورود به تپسی با موفقیت انجام شد");
                                    onFinishDialog.onDialogResult(true);
                                    alertDialog.dismiss();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(String s) {

                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // As in sendCode, the controller's error text is shown as is, and
                                // the dialog stays on step two so the code can be re-entered.
                                UtilToast.Toast(context, s);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
