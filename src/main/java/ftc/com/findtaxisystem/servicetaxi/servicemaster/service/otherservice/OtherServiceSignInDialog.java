/*
 * Shows a modal sign-in dialog that links the user's account with another service described by a
 * ServicesItem, and picks one of two forms from the item's mode. The username/password form keeps
 * its views in local variables and calls checkLogin once per button press. The mobile-code form
 * stores its views and button labels in fields because sendCode and confirmCode, called later from
 * button listeners, must reach them. sendCode requests a code and, on success, switches the form
 * to code entry and rebinds the button to confirmCode. Every network callback posts its UI changes
 * through runOnUiThread, and both success paths report true to the callback set by setCallBack.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice;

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
import com.squareup.picasso.Picasso;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceController;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceSignInRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Presenter.OnFinishResult;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilToast;
import ftc.com.findtaxisystem.view.ButtonWithProgress;
import ftc.com.findtaxisystem.view.textviewjustify.TextViewEx;

public class OtherServiceSignInDialog {
    /**
     * Activity used to inflate layouts, load fonts and strings, and post network callbacks back
     * onto the UI thread.
     */
    private Activity context;
    /**
     * Gets true after a login succeeds in either form. It must be set before that happens, because
     * both success paths call it with no null check.
     */
    private OnFinishResult onFinishDialog;
    private OtherServiceController otherServiceController;
    private ServicesItem servicesItem;
    private ButtonWithProgress buttonWithProgress;
    /**
     * Filled only by showTwoFactor; the username/password form uses local variables with the same
     * names instead.
     */
    private EditText edtUsername, edtCode;
    /**
     * The dialog most recently built by show. It is null until the first show, and it is replaced
     * each time a form is built.
     */
    private AlertDialog alertDialog;
    private View dialogView;
    private TextView txtTitle, txtMobile, txtEditMobile;
    private TextInputLayout username_text_input_layout, code_text_input_layout;
    /**
     * Idle and in-progress button labels for the two stages of the code form. They are kept as
     * fields so the edit-mobile listener and sendCode's success handler can re-apply them.
     */
    private String buttonNameLevel1SendCode, buttonNameLevel2SendCode, buttonNameLevel1AcceptCode, buttonNameLevel2AcceptCode;
    private TextViewEx txtWarning;
    private int typeSingIn = 0;
    /**
     * Mode values for ServicesItem. show tests only for "userpass", so any other mode, including
     * "phonecode", opens the code form.
     */
    public static final String TYPE_TWO_FACTOR_SIGNIN = "phonecode";
    public static final String TYPE_SINGLE_FACTOR_SIGNIN = "userpass";

    /**
     * Only stores its arguments; nothing is inflated until show is called.
     */
    public OtherServiceSignInDialog(Activity context, ServicesItem servicesItem) {
        this.context = context;
        this.servicesItem = servicesItem;
    }

    public void setCallBack(OnFinishResult callBack) {
        onFinishDialog = callBack;
    }

    /**
     * Dismisses any dialog this object already built before building a new one, so repeated calls
     * leave one dialog on screen.
     */
    public void show() {
        dismiss();
        if (servicesItem.getMode().contentEquals(TYPE_SINGLE_FACTOR_SIGNIN)) {
            showSingleFactor();
        } else {
            showTwoFactor();
        }
    }

    /**
     * The catch absorbs the case where no dialog has been built yet (alertDialog still null), as
     * well as any error thrown while dismissing.
     */
    public void dismiss() {
        try {
            alertDialog.dismiss();
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the username/password form. Its views are final locals captured by the listeners;
     * only alertDialog is shared through a field.
     */
    private void showSingleFactor() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = context.getLayoutInflater().inflate(R.layout.dialog_login_complete_layout, null);
        UtilFonts.overrideFonts(context, dialogView, "iran_sans_light.ttf");
        // The builder starts non-cancelable, so back and outside taps do nothing until a request
        // finishes and onFinish or onError turns cancelation on.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();

        ImageView logoView = (ImageView) dialogView.findViewById(R.id.imgIcon);
        final TextInputLayout username_text_input_layout = (TextInputLayout) dialogView.findViewById(R.id.username_text_input_layout);
        final TextInputLayout password_text_input_layout = (TextInputLayout) dialogView.findViewById(R.id.password_text_input_layout);
        username_text_input_layout.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));
        password_text_input_layout.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));

        final TextView titleView = (TextView) dialogView.findViewById(R.id.txtTitle);
        UtilFonts.overrideFonts(context, titleView, "iran_sans_light.ttf");

        TextViewEx warningView = (TextViewEx) dialogView.findViewById(R.id.txtWarning);
        final EditText edtUsername = (EditText) dialogView.findViewById(R.id.edtUsername);
        final EditText edtPassword = (EditText) dialogView.findViewById(R.id.edtPassword);
        final ButtonWithProgress buttonWithProgress = (ButtonWithProgress) dialogView.findViewById(R.id.buttonWithProgress);
        // The launcher icon is shown while the logo loads and stays if loading fails.
        Picasso.get().load(servicesItem.getLogo()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).into(logoView);

        warningView.setText("مسافر محترم:شماره موبایل یا ایمیلی که وارد میکنید ، حتما باید عضو " + servicesItem.getNamePersian() + " باشد " +
                "، اگر عضو نیستید  ، وارد اپلیکیشن  " + servicesItem.getNamePersian() + " شوید و اقدام به ثبت نام کنید.");


        titleView.setText(servicesItem.getNamePersian());
        final AppCompatImageView imgCancel = (AppCompatImageView) dialogView.findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

        // The same label is passed as the first and third setConfig arguments, with the "logging
        // in" label between them.
        String buttonName = context.getString(R.string.loginTo) + " " + servicesItem.getNamePersian();

        buttonWithProgress.setConfig(buttonName, context.getString(R.string.loginingTo) + " " + servicesItem.getNamePersian(), buttonName);
        buttonWithProgress.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Anything of 10 characters or fewer is rejected, whether it is a number or an
                // email. For example, "09123456789" (11 characters) passes and "9123456789" (10)
                // is refused.
                if (edtUsername.length() <= 10) {
                    UtilToast.Toast(context, context.getString(R.string.validateMobileAndEmail));
                    return;
                } else if (edtPassword.length() == 0) {
                    UtilToast.Toast(context, context.getString(R.string.validatePassword));
                    return;
                }

                String username = "";
                // A number is normalised to international form; an email (with "@") is sent as
                // typed. A leading "0" is dropped, then "+98" is prepended unless the text already
                // contains "+98" anywhere. So "09123456789" becomes "9123456789", then
                // "+989123456789". "+989123456789" is sent unchanged.
                boolean isEmail = edtUsername.getText().toString().contains("@");
                if (edtUsername.getText().toString().indexOf("0") == 0 && !isEmail)
                    username = edtUsername.getText().toString().substring(1);
                else
                    username = edtUsername.getText().toString();

                if (username.contains("+98") == false && !isEmail)
                    username = "+98" + username;

                // The service is identified by its English name, and the password is sent exactly
                // as typed.
                OtherServiceSignInRequest otherServiceSignInRequest = new OtherServiceSignInRequest(servicesItem.getNameEng(), username, edtPassword.getText().toString());
                // A new controller is created on each press; nothing is reused between attempts.
                OtherServiceController otherServiceController = new OtherServiceController(context);
                otherServiceController.checkLogin(otherServiceSignInRequest, servicesItem, new BaseResponseNetwork<Boolean>() {
                    @Override
                    public void onStart() {
                        // Each callback checks that the Activity is non-null before posting work
                        // to its UI thread.
                        if (context != null)
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // While the request runs, the inputs and the button are
                                    // disabled and the dialog cannot be canceled, so a second
                                    // request can't start and the dialog can't close mid-request.
                                    buttonWithProgress.startProgress();
                                    alertDialog.setCancelable(false);
                                    username_text_input_layout.setEnabled(false);
                                    password_text_input_layout.setEnabled(false);
                                    buttonWithProgress.setEnabled(false);
                                }
                            });
                    }

                    @Override
                    public void onFinish() {
                        if (context != null)
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Undoes every onStart lock and also allows the dialog to be
                                    // canceled from here on.
                                    buttonWithProgress.stopProgress();
                                    alertDialog.setCancelable(true);
                                    username_text_input_layout.setEnabled(true);
                                    password_text_input_layout.setEnabled(true);
                                    buttonWithProgress.setEnabled(true);
                                }
                            });
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (context != null)
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilToast.Toast(context, context.getString(R.string.errInternetConnectivity));
                                }
                            });
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (context != null)
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilToast.Toast(context, "ورود به " + servicesItem.getNamePersian() + " با موفقیت انجام شد");
                                    // The result is reported before the dialog is dismissed, so
                                    // the caller learns of the login first.
                                    onFinishDialog.onDialogResult(true);
                                    alertDialog.dismiss();
                                }
                            });
                    }

                    @Override
                    public void onError(final String msg) {
                        if (context != null)
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the server's message and makes the dialog cancelable
                                    // so the user can leave after a failed attempt.
                                    alertDialog.setCancelable(true);
                                    dialogView.setEnabled(true);
                                    UtilToast.Toast(context, msg);
                                }
                            });
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the two-stage form. If any step throws, the catch shows a generic load-error toast
     * instead of the dialog.
     */
    private void showTwoFactor() {
        try {
            dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Assigned to the field rather than a local because the onError handlers in sendCode
            // and confirmCode use it.
            dialogView = context.getLayoutInflater().inflate(R.layout.dialog_login_multi_level_layout, null);
            UtilFonts.overrideFonts(context, dialogView, "iran_sans_light.ttf");
            builder.setCancelable(false);
            builder.setView(dialogView);
            alertDialog = builder.create();

            ImageView logoView = (ImageView) dialogView.findViewById(R.id.imgIcon);
            username_text_input_layout = (TextInputLayout) dialogView.findViewById(R.id.username_text_input_layout);
            code_text_input_layout = (TextInputLayout) dialogView.findViewById(R.id.code_text_input_layout);
            username_text_input_layout.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));
            code_text_input_layout.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"));
            txtWarning = (TextViewEx) dialogView.findViewById(R.id.txtWarning);
            txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            txtMobile = (TextView) dialogView.findViewById(R.id.txtMobile);
            txtEditMobile = (TextView) dialogView.findViewById(R.id.txtEditMobile);
            edtUsername = (EditText) dialogView.findViewById(R.id.edtUsername);
            edtCode = (EditText) dialogView.findViewById(R.id.edtCode);
            buttonWithProgress = (ButtonWithProgress) dialogView.findViewById(R.id.buttonWithProgress);

            txtTitle.setText(servicesItem.getNamePersian());
            // The first stage shows only the mobile field. The code field, the confirmed-number
            // label and its edit link stay hidden until sendCode succeeds.
            txtMobile.setVisibility(View.GONE);
            txtEditMobile.setVisibility(View.GONE);
            username_text_input_layout.setHint(context.getString(R.string.mobile));
            code_text_input_layout.setVisibility(View.GONE);


            Picasso.get().load(servicesItem.getLogo()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).into(logoView);

            String warning = ("مسافر محترم:شماره موبایل یا ایمیلی که وارد میکنید ، حتما باید عضو " + servicesItem.getNamePersian() + " باشد " +
                    "، اگر عضو نیستید  ، وارد اپلیکیشن  " + servicesItem.getNamePersian() + " شوید و اقدام به ثبت نام کنید.");
            txtWarning.setText(warning);

            // The send labels are used in the first stage and the confirm labels after a code has
            // been sent.
            buttonNameLevel1SendCode = context.getString(R.string.sendCode) + " " + servicesItem.getNamePersian();
            buttonNameLevel2SendCode = context.getString(R.string.sendingCode) + " " + servicesItem.getNamePersian();

            buttonNameLevel1AcceptCode = context.getString(R.string.confirmCode) + " " + servicesItem.getNamePersian();
            buttonNameLevel2AcceptCode = context.getString(R.string.CheckingCode) + " " + servicesItem.getNamePersian();

            // The first and third setConfig arguments are the same idle label, as in the
            // username/password form.
            buttonWithProgress.setConfig(buttonNameLevel1SendCode, buttonNameLevel2SendCode, buttonNameLevel1SendCode);

            // The edit link returns to the first stage: it shows the mobile field again and
            // rebinds the button to sendCode. edtUsername is not cleared, so the earlier number
            // stays in the field.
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

            final AppCompatImageView imgCancel = (AppCompatImageView) dialogView.findViewById(R.id.imgCancel);
            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel icon goes through dismiss(), which closes the current
                    // alertDialog.
                    dismiss();
                }
            });

            // The initial binding; sendCode's success handler later replaces it with confirmCode.
            buttonWithProgress.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendCode();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            UtilToast.Toast(context, context.getString(R.string.msgErrorLoadData));
        }
    }

    /**
     * Validates and normalises the mobile number, then asks the service to send a code. Unlike the
     * username/password form, every input is treated as a mobile number: there is no "@" check.
     */
    private void sendCode() {
        try {
            // The same length rule as the username/password form, so at least 11 characters are
            // needed, for example "09123456789".
            if (edtUsername.length() <= 10) {
                UtilToast.Toast(context, context.getString(R.string.validateMobile));
                return;
            }
            String username = "";
            // A leading "0" is dropped and "+98" is added unless it already appears. For example,
            // "09351234567" becomes "+989351234567".
            if (edtUsername.getText().toString().indexOf("0") == 0)
                username = edtUsername.getText().toString().substring(1);
            else
                username = edtUsername.getText().toString();
            if (username.contains("+98") == false)
                username = "+98" + username;

            // The password slot is an empty string, because this stage sends only the number.
            final OtherServiceSignInRequest otherServiceSignInRequest = new OtherServiceSignInRequest(servicesItem.getNameEng(), username, "");
            OtherServiceController otherServiceController = new OtherServiceController(context);
            // Unlike checkLogin and confirmCode, this call is not given the ServicesItem; only the
            // request carries the service name.
            otherServiceController.checkLoginMobile(otherServiceSignInRequest, new BaseResponseNetwork<Boolean>() {
                @Override
                public void onStart() {
                    if (context != null)
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The same locking as the username/password form, but it covers
                                // the code field instead of a password field.
                                buttonWithProgress.startProgress();
                                alertDialog.setCancelable(false);
                                username_text_input_layout.setEnabled(false);
                                code_text_input_layout.setEnabled(false);
                                buttonWithProgress.setEnabled(false);
                            }
                        });
                }

                @Override
                public void onFinish() {
                    if (context != null)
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

                @Override
                public void onErrorInternetConnection() {
                    if (context != null)
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilToast.Toast(context, context.getString(R.string.errInternetConnectivity));
                            }
                        });
                }

                @Override
                public void onSuccess(Boolean result) {
                    if (context != null)
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Switches to the code stage: the code field appears with numeric
                                // input and the mobile field is hidden.
                                code_text_input_layout.setHint(context.getString(R.string.confirmCode));
                                code_text_input_layout.setVisibility(View.VISIBLE);
                                username_text_input_layout.setVisibility(View.GONE);

                                edtCode.setInputType(InputType.TYPE_CLASS_NUMBER);

                                // The normalised number shown here, such as "+989123456789", is
                                // the value confirmCode later reads back as the username.
                                txtMobile.setText(otherServiceSignInRequest.getUsername());
                                txtMobile.setVisibility(View.VISIBLE);
                                txtEditMobile.setVisibility(View.VISIBLE);

                                // The toast quotes the text as the user typed it, such as
                                // "09123456789", not the normalised form.
                                UtilToast.Toast(context, "کد تایید به شماره ی " + edtUsername.getText().toString() + " ارسال شد ");

                                // The button now carries the confirm labels, and pressing it calls
                                // confirmCode; only the edit link rebinds it back to sendCode.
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

                @Override
                public void onError(final String msg) {
                    if (context != null)
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog.setCancelable(true);
                                dialogView.setEnabled(true);
                                UtilToast.Toast(context, msg);
                            }
                        });
                }
            });
        } catch (Exception e) {
            // Any exception while validating or starting the request ends in the generic
            // load-error toast.
            UtilToast.Toast(context, context.getString(R.string.msgErrorLoadData));
        }
    }

    /**
     * Sends the entered code together with the number shown in txtMobile. It relies on sendCode
     * having succeeded first, since that is what fills txtMobile.
     */
    private void confirmCode() {
        try {
            // Only an empty code is rejected; its length and digits are not checked here.
            if (edtCode.length() == 0) {
                UtilToast.Toast(context, context.getString(R.string.validateConfirmCode));
                return;
            }
            String username = txtMobile.getText().toString();
            // The code is sent in the password slot of the request.
            OtherServiceSignInRequest otherServiceSignInRequest = new OtherServiceSignInRequest(servicesItem.getNameEng(), username, edtCode.getText().toString());
            OtherServiceController otherServiceController = new OtherServiceController(context);
            // This call, like checkLogin, also receives the ServicesItem.
            otherServiceController.confirmCode(otherServiceSignInRequest, servicesItem, new BaseResponseNetwork<Boolean>() {
                @Override
                public void onStart() {
                    if (context != null)
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Locks both fields and the button, and makes the dialog
                                // non-cancelable while confirmation is in progress.
                                buttonWithProgress.startProgress();
                                alertDialog.setCancelable(false);
                                username_text_input_layout.setEnabled(false);
                                code_text_input_layout.setEnabled(false);
                                buttonWithProgress.setEnabled(false);
                            }
                        });
                }

                @Override
                public void onFinish() {
                    if (context != null)
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Releases the onStart locks and makes the dialog cancelable
                                // again.
                                buttonWithProgress.stopProgress();
                                alertDialog.setCancelable(true);
                                username_text_input_layout.setEnabled(true);
                                code_text_input_layout.setEnabled(true);
                                buttonWithProgress.setEnabled(true);
                            }
                        });
                }

                @Override
                public void onErrorInternetConnection() {
                    if (context != null)
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilToast.Toast(context, context.getString(R.string.errInternetConnectivity));
                            }
                        });
                }

                @Override
                public void onSuccess(Boolean result) {
                    if (context != null)
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success is handled the same way as in the username/password
                                // form: a toast, then the callback with true, then dismissal.
                                UtilToast.Toast(context, "ورود به " + servicesItem.getNamePersian() + " با موفقیت انجام شد");
                                onFinishDialog.onDialogResult(true);
                                alertDialog.dismiss();
                            }
                        });
                }

                @Override
                public void onError(final String msg) {
                    if (context != null)
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A rejected code leaves the code stage in place so the user can
                                // try again or use the edit link.
                                alertDialog.setCancelable(true);
                                dialogView.setEnabled(true);
                                UtilToast.Toast(context, msg);
                            }
                        });
                }
            });
        } catch (Exception e) {
            // Any exception while building the request ends in the generic load-error toast.
            UtilToast.Toast(context, context.getString(R.string.msgErrorLoadData));
        }
    }

}
