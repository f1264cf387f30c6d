/*
 * Runs a two-step mobile sign-in dialog for the Snapp service: the user enters a mobile number, a
 * code is requested, then the received code is confirmed. show() inflates the layout and wires the
 * single ButtonWithProgress to sendCode(). When that request succeeds, the same button is rewired
 * to confirmCode() and the code field replaces the number field. Both requests go through one
 * SnappServicesTaxiController and report back through BaseResponseNetwork callbacks, each of which
 * posts its UI work to the activity's UI thread. The normalized number that step one writes into
 * txtMobile is what step two sends, so confirmation relies on a prior successful send.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputType;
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
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappServicesTaxiController;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapMobileRequest;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilToast;
import ftc.com.findtaxisystem.view.ButtonWithProgress;
import ftc.com.findtaxisystem.view.textviewjustify.TextViewEx;

public class SnapSingInDialog {

    /**
     * Activity used for resources, inflation, toasts and runOnUiThread; every network callback
     * checks this field for null before touching the UI.
     */
    private Activity context;
    /**
     * Rebuilt on every show() and null until the first show, which dismiss() tolerates.
     */
    private AlertDialog alertDialog;

    /**
     * These view fields are looked up again on every show() from the freshly inflated dialogView,
     * so they always point at the current dialog's views.
     */
    private ButtonWithProgress buttonWithProgress;
    private TextInputLayout username_text_input_layout, code_text_input_layout;
    private TextViewEx txtWarning;
    private EditText edtUsername;
    private TextView txtTitle, txtEditMobile, txtMobile;
    private EditText edtCode;


    /**
     * Built once in the constructor: one label pair for the send-code step and one pair for the
     * confirm-code step, both handed to ButtonWithProgress.setConfig.
     */
    private String buttonNameLevel1SendCode,
            buttonNameLevel2SendCode,
            buttonNameLevel1AcceptCode,
            buttonNameLevel2AcceptCode;


    /**
     * Layout inflated in show(); the onError handlers call setEnabled on it.
     */
    private View dialogView;

    /**
     * Told true after a successful confirmation, so it must be set through setCallBack before that
     * path runs.
     */
    private OnFinishResult onFinishDialog;
    /**
     * One controller per dialog instance, shared by both requests and by the cancel icon.
     */
    private SnappServicesTaxiController snappServicesTaxiController;

    /**
     * Only prepares the labels and the controller; no view exists until show() is called.
     */
    public SnapSingInDialog(Activity context) {
        this.context = context;
        snappServicesTaxiController = new SnappServicesTaxiController(context);
        // Each label is a string resource, then a single space, then the service name resource.
        buttonNameLevel1SendCode = context.getString(R.string.sendCode) + " " + context.getString(R.string.snapp);
        buttonNameLevel2SendCode = context.getString(R.string.sendingCode) + " " + context.getString(R.string.snapp);

        buttonNameLevel1AcceptCode = context.getString(R.string.confirmCode) + " " + context.getString(R.string.snapp);
        buttonNameLevel2AcceptCode = context.getString(R.string.CheckingCode) + " " + context.getString(R.string.snapp);
    }

    public void setCallBack(OnFinishResult onFinishDialog) {
        this.onFinishDialog = onFinishDialog;
    }

    /**
     * Any exception is swallowed, so calling this before the first show(), when alertDialog is
     * still null, has no effect.
     */
    public void dismiss() {
        try {
            alertDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Each call builds a fresh dialog in the send-code state, discarding any progress made in an
     * earlier instance.
     */
    public void show() {
        try {
            // Closes an earlier instance first so that repeated calls don't stack dialogs.
            dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            dialogView = context.getLayoutInflater().inflate(R.layout.dialog_login_multi_level_layout, null);
            UtilFonts.overrideFonts(context, dialogView, "iran_sans_light.ttf");
            // Starts non-cancelable; the request callbacks later toggle cancelability around each
            // request.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setView(dialogView);
            alertDialog = alertDialogBuilder.create();
            ImageView iconToolBar = (ImageView) dialogView.findViewById(R.id.imgIcon);
            iconToolBar.setImageResource(R.drawable.icon_snapp);
            username_text_input_layout = (TextInputLayout) dialogView.findViewById(R.id.username_text_input_layout);
            code_text_input_layout = (TextInputLayout) dialogView.findViewById(R.id.code_text_input_layout);

            // The typeface path carries a fonts/ prefix, while overrideFonts above is given only
            // the file name.
            username_text_input_layout.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));
            code_text_input_layout.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));

            txtWarning = (TextViewEx) dialogView.findViewById(R.id.txtWarning);
            txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            txtMobile = (TextView) dialogView.findViewById(R.id.txtMobile);
            txtEditMobile = (TextView) dialogView.findViewById(R.id.txtEditMobile);

            edtUsername = (EditText) dialogView.findViewById(R.id.edtUsername);
            edtCode = (EditText) dialogView.findViewById(R.id.edtCode);

            buttonWithProgress = (ButtonWithProgress) dialogView.findViewById(R.id.buttonWithProgress);
            txtTitle.setText(R.string.snapp);

            // Initial state: only the number field is visible, and the mobile label, edit link and
            // code field stay hidden until a code has been sent.
            txtMobile.setVisibility(View.GONE);
            txtEditMobile.setVisibility(View.GONE);

            username_text_input_layout.setHint(context.getString(R.string.mobile));
            code_text_input_layout.setVisibility(View.GONE);
            // Fixed warning text built from literals plus the service name resource.
            String s = "مسافر محترم:" + "شماره موبایل" + " یا " + "ایمیلی" + " که وارد میکنید " + "، " + "حتما" + " باید عضو " + context.getString(R.string.snapp) + " باشد " + "، " + "اگر" + " عضو نیستید  " + "، " + "وارد اپلیکیشن  " + context.getString(R.string.snapp) + " شوید و اقدام به ثبت نام کنید.";
            txtWarning.setText(s);

            // Send-step labels; the idle label is passed as both the first and third arguments.
            buttonWithProgress.setConfig(buttonNameLevel1SendCode, buttonNameLevel2SendCode, buttonNameLevel1SendCode);
            // The edit link is visible only after a code was sent; it undoes what sendCode's
            // success handler changed and points the button back at sendCode().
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

            // Cancel icon: stops the controller's pending work, then closes the dialog without
            // calling the OnFinishResult callback.
            AppCompatImageView imgCancel = (AppCompatImageView) dialogView.findViewById(R.id.imgCancel);
            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snappServicesTaxiController.cancel();
                    dismiss();
                }
            });


            // Initial button action for the send-code step; sendCode's success handler later
            // replaces it with confirmCode().
            buttonWithProgress.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendCode();
                }
            });
            // The dialog is shown only after every view and listener has been wired.
            alertDialog.show();

        } catch (Exception e) {
            UtilToast.Toast(context, context.getString(R.string.msgErrorLoadData));
        }
    }

    /**
     * Validates and normalizes the typed number, then asks the controller to send a code; all UI
     * changes happen in the callbacks.
     */
    private void sendCode() {

        try {

            // Input of 10 characters or fewer is rejected, so an 11-digit local number such as
            // 09121234567 passes.
            if (edtUsername.length() <= 10) {
                UtilToast.Toast(context, context.getString(R.string.validateMobile));
                return;
            }

            String m;

            // Drop the leading zero and prefix the country code
            if (edtUsername.getText().toString().indexOf("0") == 0) {
                m = edtUsername.getText().toString().substring(1);
            } else {
                m = edtUsername.getText().toString();
            }

            String mobile;
            // Worked example: 09121234567 loses its zero, giving 9121234567, and becomes
            // +989121234567; input such as +989121234567 does not start with 0 and already
            // contains +98, so it is kept unchanged.
            if (!m.contains("+98")) {
                mobile = "+98" + m;
            } else {
                mobile = m;
            }

            // The request object is captured by the success handler, which reads the normalized
            // number back out of it.
            SnapMobileRequest snapMobileRequest = new SnapMobileRequest(mobile);

            snappServicesTaxiController.checkLoginMobile(snapMobileRequest, new BaseResponseNetwork<Boolean>() {
                @Override
                public void onStart() {
                    // While the request runs, the fields and button are disabled and the dialog
                    // cannot be cancelled, blocking a second submission.
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buttonWithProgress.startProgress();
                                alertDialog.setCancelable(false);

                                username_text_input_layout.setEnabled(false);
                                code_text_input_layout.setEnabled(false);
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

                                username_text_input_layout.setEnabled(true);
                                code_text_input_layout.setEnabled(true);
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

                // On success the dialog moves to the confirm step: the code field replaces the
                // number field, and the number is shown with an edit link.
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                code_text_input_layout.setHint(context.getString(R.string.confirmCode));
                                code_text_input_layout.setVisibility(View.VISIBLE);
                                username_text_input_layout.setVisibility(View.GONE);
                                // Numeric input type, so the soft keyboard offers digits for the
                                // code.
                                edtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                                // The normalized number is stored here; confirmCode() later reads
                                // it back from this view.
                                txtMobile.setText(snapMobileRequest.getCellphone());
                                txtMobile.setVisibility(View.VISIBLE);
                                txtEditMobile.setVisibility(View.VISIBLE);

                                // The toast shows the text as typed, not the normalized +98 form.
                                UtilToast.Toast(context, "کد تایید به شماره ی " + edtUsername.getText().toString() + " ارسال شد ");

                                // Rebinding the same button to confirmCode() is what advances the
                                // flow; the edit link reverses this.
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

                // Shows the server's message and makes the dialog cancelable again; the input step
                // is left as it was.
                @Override
                public void onError(String Msg) {
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog.setCancelable(true);
                                dialogView.setEnabled(true);
                                UtilToast.Toast(context, Msg);
                            }
                        });
                    }
                }
            });


        } catch (Exception ex) {
            UtilToast.Toast(context, context.getString(R.string.msgErrorLoadData));
        }
    }


    /**
     * Sends the code together with the number saved by sendCode's success handler; expects that
     * step to have run first.
     */
    private void confirmCode() {
        try {

            // Only an empty code is rejected here; any non-empty text is sent as is.
            if (edtCode.length() == 0) {
                UtilToast.Toast(context, context.getString(R.string.validateConfirmCode));
                return;
            }

            // Taken from the label rather than the edit field, so the +98 form from step one is
            // sent.
            String m = txtMobile.getText().toString();

            snappServicesTaxiController.confirmLoginMobile(m, edtCode.getText().toString(), new BaseResponseNetwork<LoginResponseSnapp>() {
                @Override
                public void onStart() {
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buttonWithProgress.startProgress();
                                alertDialog.setCancelable(false);

                                username_text_input_layout.setEnabled(false);
                                code_text_input_layout.setEnabled(false);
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

                                username_text_input_layout.setEnabled(true);
                                code_text_input_layout.setEnabled(true);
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

                // On confirmed login the caller is told true, and only then is the dialog closed.
                @Override
                public void onSuccess(LoginResponseSnapp loginResponseSnapp) {
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                UtilToast.Toast(context, "ورود به اسنپ با موفقیت انجام شد");
                                onFinishDialog.onDialogResult(true);
                                alertDialog.dismiss();
                            }
                        });
                    }
                }

                // Shows the server's message and lets the dialog be cancelled, leaving the code
                // step open for another try.
                @Override
                public void onError(String Msg) {
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog.setCancelable(true);
                                dialogView.setEnabled(true);
                                UtilToast.Toast(context, Msg);
                            }
                        });
                    }
                }
            });


        } catch (Exception ex) {
            UtilToast.Toast(context, context.getString(R.string.msgErrorLoadData));
        }
    }
}
