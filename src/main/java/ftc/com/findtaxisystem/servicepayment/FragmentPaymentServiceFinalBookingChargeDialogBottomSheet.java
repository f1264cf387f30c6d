/*
 * Shows a bottom sheet that summarises a charge request and offers two ways to pay it. The wallet
 * button appears only when the stored profile credit covers the charge; the gateway button opens
 * the bank URL from the payment response. Both inputs arrive as newInstance arguments, are read in
 * onCreate, and are written to and restored from the saved-instance bundle. Inflating the view
 * runs ini(), which wires the toolbar, the content and both buttons in turn. A wallet payment goes
 * through ChargeApi, and on success the charge request is handed to the listener set with
 * setDataOnFinishResultDialog.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.api.ChargeApi;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.servicepayment.model.ChargeRequest;
import ftc.com.findtaxisystem.servicepayment.model.RunServicePaymentResponseData;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.Button360;

public class FragmentPaymentServiceFinalBookingChargeDialogBottomSheet extends BottomSheetDialogFragment {
    public static final int REQUEST_PAYMENT_INTENT = 22011;

    /**
     * Every setup method looks up its children through this field, so they may only run while it
     * holds an inflated view.
     */
    private View view;
    private ProgressBar progressBar;
    /**
     * Supplies the payment id used by the wallet path and the bank URL used by the gateway path.
     */
    private RunServicePaymentResponseData servicePayment;
    /**
     * Read by the content section, compared against the profile credit, and passed back to the
     * listener when a wallet payment succeeds.
     */
    private ChargeRequest chargeRequest;
    /**
     * Unlike the gateway button, this is kept as a field because payWallet's callbacks toggle its
     * progress state.
     */
    private Button360 btnRunWallet;

    private OnFinishResultDialog<ChargeRequest> dataOnFinishResultDialog;

    /**
     * Only the toolbar close icon is wired to this listener; any other id falls through the switch
     * with no effect.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_cancel_toolbar_ticket:
                    dismiss();
                    break;

            }

        }
    };

    /**
     * Needs view to be inflated first; the progress bar stays hidden until a wallet request
     * starts.
     */
    private void ini() {
        progressBar = view.findViewById(R.id.progress);

        progressBar.setVisibility(View.GONE);

        setupToolbar();
        setupContent();
        setupButtonWallet();
        setupButtonGetWay();
    }

    /**
     * Both objects are keyed by their class names. onCreate, onSaveInstanceState and
     * onActivityCreated use the same keys, so a key change must be made in all four places.
     */
    public static FragmentPaymentServiceFinalBookingChargeDialogBottomSheet newInstance(RunServicePaymentResponseData runServicePaymentResponseData, ChargeRequest chargeRequest) {
        Bundle args = new Bundle();
        FragmentPaymentServiceFinalBookingChargeDialogBottomSheet fragment = new FragmentPaymentServiceFinalBookingChargeDialogBottomSheet();
        args.putParcelable(RunServicePaymentResponseData.class.getName(), runServicePaymentResponseData);
        args.putSerializable(ChargeRequest.class.getName(), chargeRequest);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the payment id to ChargeApi.runPayment under the "payment" label and drives the UI
     * from the callbacks: progress on start, listener on success, a toast on either error, and
     * progress hidden on finish.
     */
    private void payWallet(String paymentId) {
        try {


            ChargeApi chargeApi = new ChargeApi(getActivity());
            chargeApi.runPayment("payment", paymentId, new BaseResponseNetwork<String>() {
                @Override
                public void onStart() {
                    // Callbacks may arrive off the main thread or after the fragment is detached,
                    // so each one checks getActivity() and then posts its UI work to the main
                    // thread.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnRunWallet.showProgress();
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(String data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The sheet stays open on success; closing it or moving on is left
                                // to the listener, and if none is set, a success shows nothing.
                                if (dataOnFinishResultDialog != null) {
                                    dataOnFinishResultDialog.onDialogResult(chargeRequest);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(final String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(getActivity(), message);
                            }
                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(getActivity(), getString(R.string.internet_connection_error));
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Undoes both progress indicators that onStart turned on.
                                btnRunWallet.hideProgress();
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            });
        } catch (Exception ex) {
            // Only exceptions thrown while creating the API or starting the call reach here;
            // failures of the request itself come back through onError or
            // onErrorInternetConnection.
            ToastUtil.show(getActivity(), getString(R.string.error_ota_0012));
        }
    }


    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupButtonGetWay() {


        Button360 btnRunGateWay = view.findViewById(R.id.btn_run_gateway);


        btnRunGateWay.setBackgroundColor(android.R.color.black);
        btnRunGateWay.setTextColor(android.R.color.white);

        btnRunGateWay.setText(R.string.run_gate_way);

        btnRunGateWay.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPay(servicePayment.getBank());
            }
        });
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupButtonWallet() {
        btnRunWallet = view.findViewById(R.id.btn_run_wallet);
        ProfileRepository profileRepository = new ProfileRepository(getActivity());
        GetProfileResult result = profileRepository.getProfile();

        try {

            if (result == null) {
                btnRunWallet.setVisibility(View.GONE);
                return;
            } else {
                // The profile credit text goes through PriceFormatter.clearFormat before being
                // parsed as a long for the comparison below.
                long credit = Long.parseLong(PriceFormatter.clearFormat(result.getCredit()));
                if (chargeRequest.getValueNumber() <= 0 || credit < chargeRequest.getValueNumber()) {
                    btnRunWallet.setVisibility(View.GONE);
                    return;
                } else {
                    btnRunWallet.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            // Any exception here, such as credit text that does not parse as a long, hides the
            // button. The wallet path is therefore offered only when the comparison actually
            // completed.
            btnRunWallet.setVisibility(View.GONE);
            return;
        }


        // Reached only when the button is visible, so the click callback is attached only in that
        // case.
        btnRunWallet.setText(R.string.run_wallet);
        btnRunWallet.setBackgroundColor(R.color.colorGreen);

        btnRunWallet.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWallet(String.valueOf(servicePayment.getId()));
            }
        });
    }

    /**
     * Loads the service image, then builds a two-colour text. For name "A", mobile "0912" and desc
     * "x", the text is "A\n0912\nx": the first six characters are black and the newline plus "x"
     * use base_r.
     */
    private void setupContent() {
        AppCompatImageView imageView = view.findViewById(R.id.iv_service_img);
        TextView tvDescService = view.findViewById(R.id.tv_service_desc);
        ImageLoader.load(getActivity(), chargeRequest.getServiceUrl(), imageView);

        String full = String.format("%s\n%s", chargeRequest.getName(), chargeRequest.getMobile());
        String part2 = String.format("\n%s", chargeRequest.getDesc());

        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        SpannableString text1 = new SpannableString(full);
        // Each span covers its whole piece, so the colour boundary falls exactly where part2's
        // leading newline begins.
        text1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text1.length(), 0);
        spanTxt.append(text1);

        SpannableString text2 = new SpannableString(part2);
        text2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_r)), 0, text2.length(), 0);
        spanTxt.append(text2);

        tvDescService.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    private void setupToolbar() {
        AppCompatImageView imageView = view.findViewById(R.id.iv_cancel_toolbar_ticket);
        imageView.setOnClickListener(onClickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // When the system recreates the fragment with saved state, these values replace the ones
        // onCreate read from the arguments. This callback runs after onCreateView, so ini() has
        // already built the views from the argument values.
        if (savedInstanceState != null) {
            servicePayment = savedInstanceState.getParcelable(RunServicePaymentResponseData.class.getName());
            chargeRequest = (ChargeRequest) savedInstanceState.getSerializable(ChargeRequest.class.getName());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and so its fields, across configuration changes; the view is rebuilt.
        setRetainInstance(true);

        if (getArguments() != null) {
            servicePayment = getArguments().getParcelable(RunServicePaymentResponseData.class.getName());
            chargeRequest = (ChargeRequest) getArguments().getSerializable(ChargeRequest.class.getName());

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and cleared in onDestroyView, so each onCreateView
        // inflates a fresh view with the current context and runs ini() on it.
        if (view == null) {
            view = inflater.inflate(R.layout.group_activity_servicepayment_charge_bottomsheet, container, false);
            ini();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (outState != null) {
            // Uses the same class-name keys that onActivityCreated reads back.
            outState.putParcelable(RunServicePaymentResponseData.class.getName(), servicePayment);
            outState.putSerializable(ChargeRequest.class.getName(), chargeRequest);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the URL with UrlOpener and then dismisses the sheet. If opening throws, the exception
     * is dropped and the sheet stays open.
     */
    private void showPay(String url) {
        try {

            UrlOpener opener = new UrlOpener(getActivity());
            opener.open(url);
            dismiss();

        } catch (Exception ex) {
        }

    }

    /**
     * Receives chargeRequest after a successful wallet payment; it is held only in a field and is
     * not saved in the instance bundle.
     */
    public void setDataOnFinishResultDialog(OnFinishResultDialog<ChargeRequest> dataOnFinishResultDialog) {
        this.dataOnFinishResultDialog = dataOnFinishResultDialog;
    }
}
