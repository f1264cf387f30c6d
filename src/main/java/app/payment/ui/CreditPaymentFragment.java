/*
 * A bottom-sheet dialog that lets a rider either top up a service account with an amount or, for
 * the non-dynamic "snapp" service, choose online, cash or credit payment for the current ride.
 * onCreate reads the service name, display name, default credit and dynamic flag from the
 * arguments. onCreateView builds the view once per view lifecycle, and setupViewsForService then
 * shows either the pay-mode layout or the credit form (showPaymentView). Each network call is
 * routed by service: "snapp" goes to SnappApiClient, "tap33" to PassengerApi, and anything else to
 * OtherServiceApi. Every call gets a BaseResponseNetwork callback whose onStart and onFinish lock
 * and unlock the dialog on the UI thread; expired tokens are refreshed and the request re-run by a
 * numeric retry code. Payment URLs open in BrowserActivity, and onActivityResult flags success and
 * reloads the balance, which onDismiss and onCancel pass on to the result listener.
 */
package app.payment.ui;

import preferences.AppPreferences;
import otherservice.OtherServiceApi;
import app.helpers.PriceFormatter;
import app.helpers.ToastHelper;
import app.ride.api.PassengerApi;
import app.snapp.api.SnappApiClient;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.ConfigDefaultCredit;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.CreditResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappChangeStatusPaymentResponseData;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.ButtonWithProgress;
import ftc.com.findtaxisystem.view.browser.BrowserActivity;

import java.util.ArrayList;

public class CreditPaymentFragment extends BottomSheetDialogFragment  {
    /**
     * edtPrice and btnPay are package-private because PaymentResultCallback locks and unlocks them
     * directly while a tap33 token refresh runs.
     */
    AppCompatEditText edtPrice;
    ButtonWithProgress btnPay;
    /**
     * Set to true in onActivityResult when the browser returns. onDismiss and onCancel notify the
     * listener only while it is true, and it is carried through the saved-state bundle.
     */
    private Boolean hasSuccessPayment = false;
    /**
     * Passed unchanged to SnappApiClient.payOnline and carried through the saved-state bundle.
     */
    private boolean hasAp = false;
    private Button360 btnSubmit;
    /**
     * Last text the watcher wrote into edtPrice. Comparing against it lets onTextChanged tell a
     * user edit from its own formatted write-back.
     */
    private String current = "";

    /**
     * Sent with tap33 payRide and with the snapp status and pay-type queries. It starts empty and
     * is replaced by setTrackingCode.
     */
    private String trackingCode = "";
    private ProgressBar progress;
    private AppCompatTextView tvcredit;
    private AppCompatTextView title;
    private AppCompatTextView tvStatus;
    private LinearLayout llContainerCredit;
    private View view;

    /**
     * Checks one button of rg360 by id. checkPaymentStatus uses it to mirror the pay mode reported
     * by the server.
     */
    private void checkPaymentOption(int id) {
        RadioGroup radioGroup = view.findViewById(R.id.rg360);
        radioGroup.check(id);
    }

    /**
     * Reformats the amount on every edit. For example, when the user types a digit the new text
     * differs from current, so the formatted result is stored in current, written back, and the
     * cursor is moved to the end.
     */
    private final TextWatcher mTW = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (!charSequence.toString().equals(current)) {

                // Detaching first stops the setText below from calling this method again and
                // recursing.
                edtPrice.removeTextChangedListener(this);


                current = PriceFormatter.formatPrice(charSequence.toString());

                edtPrice.setText(current);
                // Putting the cursor after the last character keeps the user's next keystroke
                // appending to the formatted value.
                edtPrice.setSelection(current.length());

                // Re-attaching restores formatting for the next user edit. The next call compares
                // its text against the updated current.
                edtPrice.addTextChangedListener(this);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Also binds the progress field. fetchCredit, fetchSnappCredit, fetchTap33Credit and
     * checkPaymentStatus all call progress.setVisibility, so they depend on this having run in
     * showPaymentView first.
     */
    private void hideProgress() {
        progress = view.findViewById(R.id.progress_360_credit);
        progress.setVisibility(View.GONE);

    }

    /**
     * These fields are filled from the fragment arguments in onCreate and from the bundle in
     * onViewStateRestored. serviceName together with isDynamicService picks the API used by every
     * pay and credit call.
     */
    private String serviceName;
    private String serviceChildName;
    private String serviceNamePersian;
    private String serviceCredit;
    private Boolean isDynamicService;


    /**
     * Header of the pay-mode layout: the request-pay text followed by the display name in
     * parentheses.
     */
    private void setServiceTitle() {
        AppCompatTextView title = view.findViewById(R.id.txt_title);
        String template = "%s(%s)";
        title.setText(String.format(template, getString(R.string.text_txt_request_pay), serviceNamePersian));
    }


    /**
     * Applies selectedPaymentType when the view is built: 3 selects online, 2 selects cash,
     * 0 only loads the snapp status, and any other value selects gateway and shows the credit
     * form.
     */
    private void selectDefaultOption() {

        RadioGroup radioGroup = view.findViewById(R.id.rg360);

        if (selectedPaymentType == 0) {
            // Type 0 changes no radio button; for non-dynamic snapp it only fetches the status
            // text into tvStatus.
            if (!isDynamicService && serviceName.contentEquals("snapp")) {
                loadPaymentStatus();

            }
        } else if (selectedPaymentType == 3) {
            // online
            radioGroup.check(R.id.rb_online);
            // The online and cash choices need no amount, so the credit form is hidden. Only the
            // final else branch builds it, through showPaymentView.
            llContainerCredit.setVisibility(View.GONE);
        } else if (selectedPaymentType == 2) {
            // cash
            radioGroup.check(R.id.rb_cash);
            llContainerCredit.setVisibility(View.GONE);
        } else {
            // credit
            radioGroup.check(R.id.rb_gateway);
            showPaymentView();

        }
    }

    /**
     * Non-dynamic snapp sends pay mode 0 and tap33 sends "CASH". Any other service does nothing
     * here, and payOnline and payByCredit follow the same pattern.
     */
    private void payByCash() {
        if (!isDynamicService && serviceName.contentEquals("snapp")) {
            requestSnappPayment(0);

        } else if (!isDynamicService && serviceName.contentEquals("tap33")) {
            requestTap33Payment("CASH");
        }
    }

    private void payOnline() {
        if (!isDynamicService && serviceName.contentEquals("snapp")) {
            // The online choice maps to snapp mode 7, the same value checkPaymentStatus reads back
            // as online.
            requestSnappPayment(7);
        } else if (!isDynamicService && serviceName.contentEquals("tap33")) {
            requestTap33Payment("ONLINE");
        }
    }

    private void payByCredit() {
        if (!isDynamicService && serviceName.contentEquals("snapp")) {
            // The credit choice maps to snapp mode 2, which checkPaymentStatus treats like every
            // value other than 0 and 7: it selects the gateway.
            requestSnappPayment(2);
        } else if (!isDynamicService && serviceName.contentEquals("tap33")) {
            requestTap33Payment("CREDIT");
        }
    }

    private void onSubmitButtonClick(View view) {
        submitSelectedPayment();
    }

    /**
     * Reads the checked radio button. Any id other than online or cash falls through to credit,
     * including no selection, which RadioGroup reports as -1.
     */
    private void submitSelectedPayment() {
        RadioGroup rg = view.findViewById(R.id.rg360);

        if ((rg.getCheckedRadioButtonId() == R.id.rb_online)) {
            payOnline();
        } else if ((rg.getCheckedRadioButtonId() == R.id.rb_cash)) {
            payByCash();

        } else {
            payByCredit();
        }
    }


    /**
     * Sends the chosen mode to payInRide. While the request runs, the submit button shows progress
     * and the dialog cannot be cancelled. A "401" error refreshes the token through
     * retryAfterLogin(10014); after login that code only shows the cash-not-supported toast and
     * does not resend the payment.
     */
    private void requestSnappPayment(int mode) {

        try {

            new SnappApiClient(getActivity()).payInRide(mode, new BaseResponseNetwork() {
                @Override
                public void onStart() {

                    // Each callback first checks getActivity, so results that arrive after the
                    // fragment is detached are dropped. View changes are posted with
                    // runOnUiThread.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            btnSubmit.showProgress();
                            setCancelable(false);
                            btnSubmit.setEnabled(false);
                        });
                }

                @Override
                public void onSuccess(Object status) {
                    // The payload is cast to Boolean. true shows the success toast and false shows
                    // the network-error toast.
                    onPaymentResult((Boolean) status);
                }

                public void onPaymentResult(Boolean status) {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                            try {

                                // The status text is reloaded before either toast, so tvStatus
                                // follows the server whatever the outcome.
                                loadPaymentStatus();

                                if (status) {

                                    ToastHelper.showToast(getActivity(),
                                            getString(R.string.text_pay_message_succes));

                                } else {

                                    ToastHelper.showToast(getActivity(),
                                            getString(R.string.text_txt_error_network_service));
                                }
                            } catch (Exception ignored) {

                                ToastHelper.showToast(getActivity(),
                                        getString(R.string.text_txt_error_network_service));
                            }
                        });
                    }
                }

                @Override
                public void onError(String message) {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            if (message.contentEquals("401")) {
                                retryAfterLogin(10014);

                            } else {

                                ToastHelper.showToast(getActivity(), message);


                            }
                        });
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            btnSubmit.hideProgress();
                            setCancelable(true);
                            btnSubmit.setEnabled(true);

                        });

                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), getString(R.string.text_txt_net_error)));
                }


            });


        } catch (Exception e) {
            ToastHelper.showToast(getActivity(), getString(R.string.text_no_service_error));
        }
    }


    /**
     * Sends the type string and trackingCode to payRide, with the same lock and unlock of the
     * submit button as the snapp path. Errors here are only shown as toasts; this path has no
     * token-refresh branch.
     */
    private void requestTap33Payment(String paymentType) {

        try {

            new PassengerApi(getActivity()).payRide(paymentType, trackingCode, new BaseResponseNetwork() {
                @Override
                public void onStart() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            btnSubmit.showProgress();
                            setCancelable(false);
                            btnSubmit.setEnabled(false);
                        });
                }

                @Override
                public void onSuccess(Object status) {
                    onPaymentResult((Boolean) status);
                }

                public void onPaymentResult(Boolean status) {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                            try {

                                if (status) {

                                    ToastHelper.showToast(getActivity(),
                                            getString(R.string.text_pay_message_succes));

                                } else {

                                    ToastHelper.showToast(getActivity(),
                                            getString(R.string.text_txt_error_network_service));
                                }
                            } catch (Exception ignored) {

                                ToastHelper.showToast(getActivity(),
                                        getString(R.string.text_txt_error_network_service));
                            }
                        });
                    }
                }

                @Override
                public void onError(String message) {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), message));
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            btnSubmit.hideProgress();
                            setCancelable(true);
                            btnSubmit.setEnabled(true);

                        });

                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), getString(R.string.text_txt_net_error)));
                }


            });


        } catch (Exception e) {
            ToastHelper.showToast(getActivity(), getString(R.string.text_no_service_error));
        }
    }


    /**
     * Package-private and final so RetryRunnable can call it after a token refresh with code
     * 10011. It converts the field text with toTap33Amount, requests a payment URL and opens it in
     * BrowserActivity. onExpireToken calls retryLoginThen(10011), which runs this method again
     * once the new token arrives.
     */
    final void submitTap33Payment() {

        try {

            //getPaymentUrl


            String amount = PriceFormatter.toTap33Amount(edtPrice.getText().toString());

            new PassengerApi(getActivity()).getOnlinePaymentUrl(amount, new BaseResponseNetwork() {
                @Override
                public void onStart() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            btnPay.showLoading();
                            setCancelable(false);
                            edtPrice.setEnabled(false);
                            btnPay.setEnabled(false);
                        });
                }

                @Override
                public void onSuccess(Object url) {
                    openPaymentUrl((String) url);
                }

                public void openPaymentUrl(String url) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            try {

                                // The service's redirect URL travels with the payment URL. Any
                                // exception while reading the config or starting the activity
                                // shows the no-service toast instead of opening the browser.
                                String redirectUrl = new AppPreferences(getActivity()).getServiceConfig(serviceName)
                                        .getPaymentRedirectUrl();

                                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                                intent.putExtra("intent_url", url);
                                intent.putExtra("intent_redirect", redirectUrl);
                                intent.putExtra("INTENT_SERVICE_NAME", serviceName);
                                // Request code 114. onActivityResult handles every request code
                                // the same way, so the code does not change what happens on
                                // return.
                                startActivityForResult(intent, 114);

                            } catch (Exception e) {

                                ToastHelper.showToast(getActivity(), getString(R.string.text_no_service_error));

                            }

                        });
                    }
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(),
                                message));
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            btnPay.hideLoading();
                            setCancelable(true);
                            edtPrice.setEnabled(true);
                            btnPay.setEnabled(true);
                        });
                    }

                }

                @Override
                public void onErrorInternetConnection() {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), getString(R.string.text_txt_net_error)));
                    }

                }

                @Override
                public void onExpireToken() {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                            retryLoginThen(10011);

                        });
                    }

                }

            });

        } catch (Exception e) {

            ToastHelper.showToast(getActivity(), getString(R.string.text_no_service_error));

        }

    }

    /**
     * Preset amount tiles lytC1, lytC2 and lytC3 map to entries 0, 1 and 2 of the stored
     * default-credit list. The entry's credit value is written into edtPrice, where mTW formats
     * it. When no list is stored (null), three string resources are used instead, and any other
     * view id returns without touching the field.
     */
    private final View.OnClickListener mOnClickListener = view -> {
        final int id = view.getId();
        // The config is read on every click, so the tiles follow the stored preferences at click
        // time rather than at view creation.
        ArrayList<ConfigDefaultCredit> allCredit = new AppPreferences(requireActivity()).
                getConfig().getDefaultCredit();
        TextView credit;
        String service = null;
        switch (id) {
            case R.id.lytC1:
                if (allCredit == null) {
                    credit = edtPrice;
                    service = getString(R.string.text_txt_credit_one);

                } else {
                    credit = edtPrice;
                    service = allCredit.get(0).getCreditValue();
                }
                break;
            case R.id.lytC2:
                if (allCredit == null) {
                    credit = edtPrice;
                    service = getString(R.string.text_txt_credit_two);

                } else {
                    credit = edtPrice;
                    service = allCredit.get(1).getCreditValue();
                }
                break;
            case R.id.lytC3:
                if (allCredit == null) {
                    credit = edtPrice;
                    service = getString(R.string.text_txt_credit_three);

                } else {
                    credit = edtPrice;
                    service = allCredit.get(2).getCreditValue();
                }
                break;
            default:
                return;
        }
        credit.setText(service);
    };


    /**
     * Binds the credit-form views, writes the title, and shows a balance of "0" with the currency
     * label until loadCredit replaces it. mTW is attached before edtPrice is seeded with
     * serviceCredit, so the seeded value is formatted like a typed one.
     */
    private void setupViews() {

        tvcredit = view.findViewById(R.id.tvcredit);
        title = view.findViewById(R.id.title_title);
        edtPrice = view.findViewById(R.id.ed_price);
        btnPay = view.findViewById(R.id.btnpay360);

        String template = "%s در %s";
        title.setText(String.format(template, getString(R.string.text_txt_credit_in), serviceNamePersian));


        String base = "%s %s";
        tvcredit.setText(String.format(base, "0", getString(R.string.toman)));


        btnPay.setStateTextIds(
                R.string.text_service_pay,
                R.string.text_txt_paying,
                R.string.text_service_pay

        );

        // The pay button's callback leads to onPayClicked, which picks the per-service submit
        // method.
        btnPay.setCallBack(this::onPayButtonClick);

        edtPrice.addTextChangedListener(mTW);
        edtPrice.setText(serviceCredit);
    }

    private void onPayButtonClick(View view) {
        onPayClicked();
    }

    /**
     * Rejects an empty amount with a validation toast, then routes by service: snapp to
     * submitSnappPayment, tap33 to submitTap33Payment, everything else to submitGatewayPayment.
     * Any exception is swallowed, so a failure here leaves the dialog unchanged.
     */
    private void onPayClicked() {

        try {

            // Only an empty field is rejected here; the length is that of the formatted text.
            // Other amount checks happen in the PriceFormatter conversions and the APIs.
            if (edtPrice.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.txt_data_valid_desc));

                return;
            }


            if (!isDynamicService && serviceName.contentEquals("snapp")) {
                submitSnappPayment();

            } else if (!isDynamicService && serviceName.contentEquals("tap33")) {
                submitTap33Payment();
            } else {
                submitGatewayPayment();

            }

        } catch (Exception ignored) {
        }

    }

    /**
     * Used for dynamic services and for any name other than snapp or tap33. serviceName is sent
     * with the amount converted by toGatewayAmount, and the URL opens with request code 115. This
     * path handles no token expiry.
     */
    private void submitGatewayPayment() {

        try {

            //getPaymentUrl
            String amount = PriceFormatter.toGatewayAmount(edtPrice.getText().toString());


            new OtherServiceApi(getActivity()).getPaymentUrl(amount, serviceName, new BaseResponseNetwork() {
                @Override
                public void onStart() {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            btnPay.showLoading();
                            setCancelable(false);
                            edtPrice.setEnabled(false);
                            btnPay.setEnabled(false);
                        });
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // The payload is cast to String; a non-String result would throw inside the
                    // client's callback rather than here.
                    String url = (String) data;
                    openPaymentUrl(url);
                }


                public void openPaymentUrl(String url) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            try {

                                String redirectUrl = new AppPreferences(getActivity()).getServiceConfig(serviceName)
                                        .getPaymentRedirectUrl();

                                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                                intent.putExtra("intent_url", url);
                                intent.putExtra("intent_redirect", redirectUrl);
                                intent.putExtra("INTENT_SERVICE_NAME", serviceName);
                                startActivityForResult(intent, 115);

                            } catch (Exception ignored) {

                                String message = getString(R.string.text_no_service_error);
                                ToastHelper.showToast(getActivity(), message);

                            }

                        });
                    }
                }


                @Override
                public void onError(String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(),
                                message));
                    }
                }

                @Override
                public void onFinish() {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            btnPay.hideLoading();
                            setCancelable(true);
                            edtPrice.setEnabled(true);
                            btnPay.setEnabled(true);

                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() ->
                                ToastHelper.showToast(getActivity(), getString(R.string.text_txt_net_error)));
                    }
                }


            });
        } catch (Exception ignored) {
            String message = getString(R.string.text_no_service_error);
            ToastHelper.showToast(getActivity(), message);

        }
    }

    /**
     * Read only by setupViewsForService. When true, the pay-mode section is hidden and the credit
     * form is shown whatever the service.
     */
    private boolean hideCreditOptions = false;

    /**
     * Converts the amount with toSnappAmount and calls payOnline with hasAp; the URL opens with
     * request code 113. A "401" error refreshes the token through retryAfterLogin(10011), which
     * calls this method again with the field's current text.
     */
    private void submitSnappPayment() {
        try {

            //getPaymentUrl
            String amount = PriceFormatter.toSnappAmount(edtPrice.getText().toString());

            new SnappApiClient(getActivity()).payOnline(amount, hasAp, new BaseResponseNetwork() {
                @Override
                public void onStart() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            btnPay.showLoading();
                            setCancelable(false);
                            edtPrice.setEnabled(false);
                            btnPay.setEnabled(false);

                        });
                }

                @Override
                public void onSuccess(Object url) {
                    openPaymentUrl((String) url);
                }

                public void openPaymentUrl(String url) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            try {

                                String redirectUrl = new AppPreferences(getActivity()).getServiceConfig(serviceName)
                                        .getPaymentRedirectUrl();

                                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                                intent.putExtra("intent_url", url);
                                intent.putExtra("intent_redirect", redirectUrl);
                                intent.putExtra("INTENT_SERVICE_NAME", serviceName);
                                startActivityForResult(intent, 113);


                            } catch (Exception e) {

                                String message = getString(R.string.text_no_service_error);
                                ToastHelper.showToast(getActivity(), message);

                            }

                        });
                    }
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            // The client reports an expired token as the message "401". Every
                            // other message is shown to the user as is.
                            if (message.contentEquals("401")) {

                                retryAfterLogin(10011);

                            } else {

                                ToastHelper.showToast(getActivity(), message);
                            }
                        });

                }

                @Override
                public void onFinish() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {

                            btnPay.hideLoading();
                            setCancelable(true);
                            edtPrice.setEnabled(true);
                            btnPay.setEnabled(true);

                        });

                }


                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(),
                                getString(R.string.text_txt_net_error)));
                }

            });


        } catch (Exception e) {
            String message = getString(R.string.text_no_service_error);
            ToastHelper.showToast(getActivity(), message);

        }
    }

    /**
     * Used only by the snapp pay-mode layout. btn360submit runs submitSelectedPayment, which reads
     * the radio group at click time.
     */
    private void setupSubmitButton() {

        btnSubmit = view.findViewById(R.id.btn360submit);
        btnSubmit.setText(R.string.text_txt_request_pay);
        btnSubmit.setCallBack(this::onSubmitButtonClick);
        btnSubmit.setBackgroundColor(R.color.b_11);

    }

    /**
     * Must be called before the view is created. selectDefaultOption reads the value each time
     * onCreateView inflates.
     */
    public void setSelectedPaymentType(int selectedPaymentType) {
        this.selectedPaymentType = selectedPaymentType;
    }

    /**
     * With no setSelectedPaymentType call, 3 preselects online, so the credit form stays hidden
     * for snapp.
     */
    private int selectedPaymentType = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance, and so trackingCode and selectedPaymentType, across configuration
        // changes.
        setRetainInstance(true);

        // Both factory methods set every key read here except the child name, which stays null
        // unless the saved state holds one.
        if (getArguments() != null) {
            serviceName = getArguments().getString("INTENT_SERVICE_NAME");
            serviceChildName = getArguments().getString("INTENT_SERVICE_CHILD_NAME");
            serviceNamePersian = getArguments().getString("INTENT_SERVICE_NAME_PERSIAN");
            serviceCredit = getArguments().getString("INTENT_SERVICE_CREDIT");
            isDynamicService = getArguments().getBoolean("INTENT_SERVICE_DYNAMIC");
        }
    }

    /**
     * Receives serviceName once the dialog closes after a browser return; set through
     * setResultListener.
     */
    private OnFinishResultDialog onFinishResultDialog;

    /**
     * Reports to the listener only after a browser return has set hasSuccessPayment. onCancel
     * applies the same test.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        if (onFinishResultDialog != null && hasSuccessPayment) {
            onFinishResultDialog.onDialogResult(serviceName);
        }
    }

    public void setResultListener(OnFinishResultDialog onFinishResultDialog) {
        this.onFinishResultDialog = onFinishResultDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);

        if (onFinishResultDialog != null && hasSuccessPayment) {
            onFinishResultDialog.onDialogResult(serviceName);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle bundle) {
        // The view is inflated and set up once per view lifecycle. onDestroyView clears it, so
        // a new dialog gets a view built with the current context.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_fragment_credit, container, false);
            setupViewsForService();

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }


    /**
     * Seeds an empty default credit, so setupViews puts an empty string into edtPrice and the user
     * must pick a tile or type an amount.
     */
    public static CreditPaymentFragment newInstance(String serviceName,
                                                    String serviceNamePersian, Boolean isDynamic) {

        String credit = "";
        Bundle args = new Bundle();

        CreditPaymentFragment fragment = new CreditPaymentFragment();
        args.putString("INTENT_SERVICE_NAME", serviceName);
        args.putString("INTENT_SERVICE_NAME_PERSIAN", serviceNamePersian);
        args.putBoolean("INTENT_SERVICE_DYNAMIC", isDynamic);
        args.putString("INTENT_SERVICE_CREDIT", credit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but prefills edtPrice with the given credit, which mTW formats when
     * setupViews applies it.
     */
    public static CreditPaymentFragment newInstanceWithCredit(String serviceName,
                                                              String serviceNamePersian, String credit, Boolean isDynamic) {

        Bundle args = new Bundle();

        CreditPaymentFragment fragment = new CreditPaymentFragment();
        args.putString("INTENT_SERVICE_NAME", serviceName);
        args.putString("INTENT_SERVICE_NAME_PERSIAN", serviceNamePersian);
        args.putBoolean("INTENT_SERVICE_DYNAMIC", isDynamic);
        args.putString("INTENT_SERVICE_CREDIT", credit);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Asks the server for the pay type of trackingCode and mirrors it in the radio group. A "401"
     * error refreshes the token through retryAfterLogin(10013), which calls this again. Any other
     * error selects the gateway and shows the credit form.
     */
    private void checkPaymentStatus() {

        try {

            if (trackingCode == null) return;

            new SnappApiClient(getActivity()).fetchPaymentType(trackingCode, new BaseResponseNetwork() {
                @Override
                public void onStart() {

                    if (getActivity() != null)
                        requireActivity().runOnUiThread(() -> progress.setVisibility(View.VISIBLE));
                }

                @Override
                public void onSuccess(Object o) {
                    onPaymentTypeReceived((Integer) o);
                }

                public void onPaymentTypeReceived(Integer paymentType) {
                    if (getActivity() != null) {
                        requireActivity().runOnUiThread(() -> {

                            try {

                                // For example, 7 checks rb_online and 0 checks rb_cash, while 2
                                // reaches the else branch, checks rb_gateway and builds the credit
                                // form. A null payload throws on unboxing, and the catch below
                                // takes the gateway path.
                                if (paymentType == 7) {
                                    checkPaymentOption(R.id.rb_online);

                                } else if (paymentType == 0) {
                                    checkPaymentOption(R.id.rb_cash);

                                } else {
                                    checkPaymentOption(R.id.rb_gateway);

                                    showPaymentView();

                                }
                            } catch (Exception ignored) {

                                checkPaymentOption(R.id.rb_gateway);
                                showPaymentView();
                            }
                        });
                    }
                }


                @Override
                public void onError(String message) {

                    if (getActivity() != null) {
                        requireActivity().runOnUiThread(() -> {
                            try {


                                // Only the literal "401" triggers a token refresh; every other
                                // error message is treated as an unknown pay type.
                                if (message.contentEquals("401")) {

                                    retryAfterLogin(10013);

                                } else {
                                    checkPaymentOption(R.id.rb_gateway);
                                    showPaymentView();
                                }


                            } catch (Exception ignored) {
                            }

                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null) {
                        requireActivity().runOnUiThread(() -> progress.setVisibility(View.GONE));
                    }

                }


            });
        } catch (Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    /**
     * Fetches the payment status for trackingCode and writes the status label followed by the
     * server text into tvStatus. A null response shows the not-defined label. No onStart or
     * onFinish is overridden, so no progress is shown.
     */
    private void loadPaymentStatus() {

        try {

            if (trackingCode == null) return;

            new SnappApiClient(getActivity()).fetchPaymentStatus(trackingCode, new BaseResponseNetwork() {


                @Override
                public void onSuccess(Object status) {

                    SnappChangeStatusPaymentResponseData changeStatusPayment
                            = (SnappChangeStatusPaymentResponseData) status;
                    onStatusReceived(changeStatusPayment);
                }

                public void onStatusReceived(SnappChangeStatusPaymentResponseData changeStatusPayment) {


                    // Unlike the other callbacks, this one posts through requireActivity without a
                    // getActivity check.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {

                                if (changeStatusPayment != null) {

                                    String text = "%s %s";

                                    tvStatus.setText(String.format(text,
                                            getString(R.string.text_payment_status),
                                            changeStatusPayment.getText()));
                                } else {

                                    String text = "%s %s";

                                    tvStatus.setText(String.format(text,
                                            getString(R.string.text_payment_status),
                                            getString(R.string.text_not_defined)));
                                }

                            } catch (Exception e) {

                            }

                        }
                    });
                }


            });
        } catch (Exception e) {
            Log.e("LogTx360", e.getMessage());
        }
    }

    /**
     * Refreshes the snapp token while showing progress and blocking cancel. On success it runs the
     * step chosen by retryCode. progress and edtPrice are null-checked because this can start from
     * the snapp pay-mode layout, where showPaymentView never bound them.
     */
    private void retryAfterLogin(int retryCode) {

        new SnappApiClient(getActivity()).refreshToken(new BaseResponseNetwork() {


            @Override
            public void onError(String message) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), message));
            }

            @Override
            public void onErrorInternetConnection() {

                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), getString(R.string.text_txt_net_error)));
            }

            @Override
            public void onFinish() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        if (progress != null) progress.setVisibility(View.GONE);
                        setCancelable(true);
                        if (edtPrice != null) edtPrice.setEnabled(true);
                    });
            }

            @Override
            public void onStart() {

                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (progress != null) progress.setVisibility(View.VISIBLE);
                        setCancelable(false);
                        if (edtPrice != null) edtPrice.setEnabled(false);

                    });
                }

            }

            @Override
            public void onSuccess(Object o) {
                LoginResponseSnapp loginResponseSnapp = (LoginResponseSnapp) o;
                onLoginResult(loginResponseSnapp);
            }

            private void onLoginResult(LoginResponseSnapp loginResponseSnapp) {

                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {

                        // 10011 resubmits the snapp payment, 10012 reloads the snapp balance and
                        // 10013 rechecks the pay type. 10014 only shows the cash-not-supported
                        // toast, and any other code does nothing.
                        if (retryCode == 10011) {

                            submitSnappPayment();

                        } else if (retryCode == 10012) {

                            fetchSnappCredit();

                        } else if (retryCode == 10013) {

                            checkPaymentStatus();

                        } else if (retryCode == 10014) {
                            ToastHelper.showToast(requireActivity(),
                                    getString(R.string.text_payment_not_support_cash));
                        }

                    });
                }
            }
        });
    }


    /**
     * Picks the balance request by service, in the same order as onPayClicked. Any exception, such
     * as one from a null serviceName, is swallowed and the balance stays as it was.
     */
    private void loadCredit() {
        try {
            if (!isDynamicService && serviceName.contentEquals("snapp")) {
                fetchSnappCredit();
            } else if (!isDynamicService && serviceName.contentEquals("tap33")) {
                fetchTap33Credit();
            } else {
                fetchCredit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Balance for dynamic and other services through OtherServiceApi. The title shows the loading
     * text while the request runs and is rebuilt from the display name on success. The returned
     * string is put into tvcredit as is.
     */
    private void fetchCredit() {
        try {
            new OtherServiceApi(getActivity()).getCredit(serviceName, new BaseResponseNetwork() {
                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            progress.setVisibility(View.VISIBLE);
                            String text_credit = getString(R.string.text_txt_loading);
                            // The title is reused as a loading indicator; only onCreditReceived
                            // puts the service title back, so an error leaves the loading text in
                            // place.
                            title.setText(text_credit);
                        });
                }

                @Override
                public void onSuccess(Object data) {
                    onCreditReceived((String) data);
                }

                private void onCreditReceived(String credit) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            String text_credit = "%s در %s";
                            title.setText(String.format(text_credit, getString(R.string.text_txt_credit_in), serviceNamePersian));
                            tvcredit.setText(credit);

                        });
                    }
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {

                            ToastHelper.showToast(getActivity(), message);

                        });
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> progress.setVisibility(View.GONE));
                }

                @Override
                public void onErrorInternetConnection() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), getString(R.string.text_txt_net_error)));

                }


            });
        } catch (Exception ignored) {
            String message = getString(R.string.text_no_service_error);
            ToastHelper.showToast(getActivity(), message);

        }
    }

    /**
     * Balance for snapp from CreditResponse.getCredit. A "401" error refreshes the token through
     * retryAfterLogin(10012), which calls this method again.
     */
    private void fetchSnappCredit() {
        try {
            new SnappApiClient(getActivity()).fetchBalance(new BaseResponseNetwork() {
                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            progress.setVisibility(View.VISIBLE);
                            String text_credit = getString(R.string.text_txt_loading);
                            title.setText(text_credit);

                        });
                }

                @Override
                public void onSuccess(Object data) {
                    CreditResponse credit = (CreditResponse) data;
                    onCreditReceived(credit);
                }

                private void onCreditReceived(CreditResponse credit) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            String text_credit = "%s در %s";
                            title.setText(String.format(text_credit,
                                    getString(R.string.text_txt_credit_in), serviceNamePersian));
                            tvcredit.setText(credit.getCredit());

                        });
                    }
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {


                            if (message.contentEquals("401")) {
                                retryAfterLogin(10012);

                            } else {

                                ToastHelper.showToast(getActivity(), message);
                            }
                        });
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> progress.setVisibility(View.GONE));
                }

                @Override
                public void onErrorInternetConnection() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), getString(R.string.text_txt_net_error)));

                }


            });
        } catch (Exception ignored) {
            String message = getString(R.string.text_no_service_error);
            ToastHelper.showToast(getActivity(), message);

        }
    }

    /**
     * Package-private and final so RetryRunnable can call it with code 10012. onExpireToken
     * refreshes the tap33 token through retryLoginThen(10012), which reloads the balance once
     * login succeeds.
     */
    final void fetchTap33Credit() {
        try {
            new PassengerApi(getActivity()).getCredit(new BaseResponseNetwork() {

                @Override
                public void onStart() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            progress.setVisibility(View.VISIBLE);
                            String text_credit = getString(R.string.text_txt_loading);
                            title.setText(text_credit);
                        });
                }

                @Override
                public void onSuccess(Object response) {
                    String credit = (String) response;
                    onCreditReceived(credit);
                }

                private void onCreditReceived(String credit) {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            String template = "%s در %s";
                            title.setText(String.format(template, getString(R.string.text_txt_credit_in), serviceNamePersian));

                            tvcredit.setText(credit);
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> progress.setVisibility(View.GONE));
                }

                @Override
                public void onError(String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), message));
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastHelper.showToast(getActivity(), getString(R.string.text_txt_net_error)));
                }

                @Override
                public void onExpireToken() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> retryLoginThen(10012));
                }

            });
        } catch (Exception ignored) {
            String message = getString(R.string.text_no_service_error);
            ToastHelper.showToast(getActivity(), message);

        }
    }

    /**
     * Refreshes the tap33 token. PaymentResultCallback locks btnPay and edtPrice during the
     * refresh; those views are bound on this path because a tap33 service always gets the credit
     * form in setupViewsForService. On success it posts a RetryRunnable for retryCode.
     */
    private void retryLoginThen(int retryCode) {
        new PassengerApi(requireActivity()).refreshAccessToken(new PaymentResultCallback(this, retryCode));
    }

    /**
     * Every browser return, whether request code 113, 114 or 115, marks the payment as done and
     * reloads the balance before passing the result to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            hasSuccessPayment = true;
            loadCredit();

        } catch (Exception ignored) {

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Restores the fields written by onSaveInstanceState. It runs after onCreateView, so a view
     * built during this restore used the argument values rather than these.
     */
    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);


        if (bundle != null) {
            serviceName = bundle.getString("INTENT_SERVICE_NAME");
            serviceChildName = bundle.getString("INTENT_SERVICE_CHILD_NAME");
            serviceNamePersian = bundle.getString("INTENT_SERVICE_NAME_PERSIAN");
            serviceCredit = bundle.getString("INTENT_SERVICE_CREDIT");
            isDynamicService = bundle.getBoolean("INTENT_SERVICE_DYNAMIC");
            current = bundle.getString("current");
            hasSuccessPayment = bundle.getBoolean("hasSuccessPayment");
            hasAp = bundle.getBoolean("hasAp");
        }

    }

    /**
     * Saves the argument keys together with current, hasAp and hasSuccessPayment. trackingCode and
     * selectedPaymentType are not written here and carry over only through the retained instance.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {



        if (bundle != null) {
            bundle.putString("INTENT_SERVICE_NAME", serviceName);
            bundle.putString("INTENT_SERVICE_CHILD_NAME", serviceChildName);
            bundle.putString("INTENT_SERVICE_NAME_PERSIAN", serviceNamePersian);
            bundle.putString("INTENT_SERVICE_CREDIT", serviceCredit);
            bundle.putBoolean("INTENT_SERVICE_DYNAMIC", isDynamicService);
            bundle.putBoolean("hasAp", hasAp);
            bundle.putString("current", current);
            bundle.putBoolean("hasSuccessPayment", hasSuccessPayment);
        }
        super.onSaveInstanceState(bundle);
    }


    /**
     * Sets the tracking code
     * @param trackingCode string tracking code
     */
    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    /**
     * Must be called before the view is created; setupViewsForService reads the flag only while
     * building the view.
     */
    public void setHideCreditOptions(boolean hideCreditOptions) {
        this.hideCreditOptions = hideCreditOptions;
    }

    /**
     * Wires the three tiles to mOnClickListener and labels each one as the credit followed, on a
     * new line, by the value label, taken from the stored list. A null list, or one with fewer
     * than three entries, throws inside the try, and the catch then sets all three tiles to the
     * resource titles.
     */
    public void setupCreditOptions() {

        LinearLayout llContainerZero = view.findViewById(R.id.lytC1);
        LinearLayout llContainerOne = view.findViewById(R.id.lytC2);
        LinearLayout llContainerTwo = view.findViewById(R.id.lytC3);

        llContainerZero.setOnClickListener(mOnClickListener);
        llContainerOne.setOnClickListener(mOnClickListener);
        llContainerTwo.setOnClickListener(mOnClickListener);

        AppCompatTextView tvOne = view.findViewById(R.id.tvOne);
        AppCompatTextView tvTwo = view.findViewById(R.id.tvTwo);
        AppCompatTextView tvThree = view.findViewById(R.id.tvThree);


        try {
            ArrayList<ConfigDefaultCredit> allCredit = new AppPreferences(requireActivity())
                    .getConfig().getDefaultCredit();


            String base = "%s\n%s";

            String message = allCredit.get(0).getCredit();
            tvOne.setText(String.format(base, message, getString(R.string.text_txt_credit_value)));

            String message1 = allCredit.get(1).getCredit();
            tvTwo.setText(String.format(base, message1, getString(R.string.text_txt_credit_value)));

            String message2 = allCredit.get(2).getCredit();
            tvThree.setText(String.format(base, message2, getString(R.string.text_txt_credit_value)));

        } catch (Exception ignored) {

            tvOne.setText(R.string.text_txt_credit_one_title);
            tvTwo.setText(R.string.text_txt_credit_two_title);
            tvThree.setText(R.string.text_txt_credit_three_title);

        }
    }


    /**
     * Chooses between the snapp pay-mode layout and the credit form. It runs from onCreateView
     * each time the view is inflated.
     */
    public void setupViewsForService() {

        LinearLayout llPayOption = view.findViewById(R.id.ll_pay_option);
        AppCompatImageView ivLogoZero = view.findViewById(R.id.ivLogoZero);
        LinearLayout llContainerZero = view.findViewById(R.id.llContainerZero);

        tvStatus = view.findViewById(R.id.tv_status);
        llContainerCredit = view.findViewById(R.id.ll_container_credit);

        // Hiding the options skips the snapp branch entirely, so the method falls through to
        // showPaymentView for every service.
        if (hideCreditOptions) {
            ivLogoZero.setVisibility(View.GONE);
            llContainerZero.setVisibility(View.GONE);
            llPayOption.setVisibility(View.GONE);
        } else {
            if (!isDynamicService && serviceName.contentEquals("snapp")) {

                llPayOption.setVisibility(View.VISIBLE);
                ivLogoZero.setVisibility(View.VISIBLE);
                llContainerZero.setVisibility(View.VISIBLE);
                setServiceTitle();

                // selectDefaultOption can itself call showPaymentView in its gateway case, so the
                // credit form can appear under the snapp pay options.
                selectDefaultOption();

                setupSubmitButton();
                // Returning here skips the trailing showPaymentView. For snapp, the credit form is
                // built only when the preselected type chose the gateway.
                return;
            } else {
                llPayOption.setVisibility(View.GONE);
                ivLogoZero.setVisibility(View.GONE);
                llContainerZero.setVisibility(View.GONE);
            }
        }

        showPaymentView();
    }

    /**
     * The order matters: progress is bound in hideProgress and title, tvcredit and edtPrice in
     * setupViews, and loadCredit's callbacks use all of them. Any exception is swallowed, leaving
     * the form built only up to the failing step.
     */
    public void showPaymentView() {
        try {
            llContainerCredit.setVisibility(View.VISIBLE);

            setupCreditOptions();

            hideProgress();

            setupViews();

            loadCredit();

        } catch (Exception ignored) {

        }
    }

}
