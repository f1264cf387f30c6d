/*
 * Shows one bill in a bottom sheet (logo, type, description and price) and offers two ways to pay
 * it: the bank value goes to UrlOpener, or the wallet credit is charged through ChargeApi.
 * newInstance stores the BillData in the arguments, onCreate reads it back, and onCreateView
 * inflates the layout and runs ini, which wires the close icon, the content, the gateway button
 * and then the wallet button. The wallet button is shown only when the profile credit is at least
 * the bill price. Its payment callbacks are posted to the UI thread to toggle progress and, on
 * success, hand the bill to the listener from setBillDataOnFinishResultDialog. The instance is
 * retained, so billData and the listener survive a rotation while the view is rebuilt.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import ftc.com.findtaxisystem.servicepayment.model.BillData;
import app.helpers.ImageLoader;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.Button360;

public class FragmentPaymentServiceBillFinalBookingDialog extends BottomSheetDialogFragment {

    /**
     * Holds the inflated layout; it is null between onDestroyView and the next onCreateView, and
     * every setup method reads views through it.
     */
    private View view;
    /**
     * Comes from the arguments or the saved state; it must be non-null before ini runs, because
     * setupContent and setupButtonWallet dereference it.
     */
    private BillData billData;
    private ProgressBar progressBar;
    /**
     * If no listener was set, a successful wallet payment only clears the progress indicators.
     */
    private OnFinishResultDialog<BillData> billDataOnFinishResultDialog;
    /**
     * Kept as a field because the payment callbacks in payWallet show and hide its progress after
     * setup has returned.
     */
    private Button360 btnRunWallet;
    /**
     * Only the close icon is handled; clicks from any other id fall through the switch and do
     * nothing.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgClose:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * The progress bar starts hidden so that it appears only while a wallet payment is running.
     */
    private void ini() {
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        setupToolbar();
        setupContent();
        setupButtonGetWay();
        setupButtonWallet();
    }

    /**
     * The BillData class name is the bundle key, and onCreate, onActivityCreated and
     * onSaveInstanceState use the same key.
     */
    public static FragmentPaymentServiceBillFinalBookingDialog newInstance(BillData billData) {
        Bundle args = new Bundle();

        FragmentPaymentServiceBillFinalBookingDialog fragment = new FragmentPaymentServiceBillFinalBookingDialog();
        args.putParcelable(BillData.class.getName(), billData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the "payment" type with the bill id. Each callback is posted with runOnUiThread
     * because it touches views, and each first checks getActivity() so that results arriving after
     * the fragment is detached are dropped. onStart and onFinish bracket the button and bar
     * progress, and the dialog is not dismissed here on success.
     */
    private void payWallet(String billId) {

        try {
            ChargeApi chargeApi = new ChargeApi(getActivity());
            chargeApi.runPayment("payment",
                    billId,
                    new BaseResponseNetwork<String>() {
                        @Override
                        public void onStart() {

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
                                        if (billDataOnFinishResultDialog != null) {
                                            billDataOnFinishResultDialog.onDialogResult(billData);
                                        }
                                    }
                                });
                            }

                        }

                        @Override
                        public void onError(String error) {

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(getActivity(), error);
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
                                        ToastUtil.show(getActivity(), getString(R.string.no_connection));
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
                                        btnRunWallet.hideProgress();
                                        progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }

                        }

                    }
            );
        } catch (Exception ex) {
            // Only exceptions thrown while creating or starting the request reach this toast;
            // server and connection failures come through onError and onErrorInternetConnection.
            ToastUtil.show(getActivity(), getString(R.string.error_unknown2));
        }

    }

    private void setupButtonGetWay() {

        Button360 btnGetWay = view.findViewById(R.id.btnGetWay);

        btnGetWay.setText(R.string.way);
        btnGetWay.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill's bank value is what showPay hands to UrlOpener.
                showPay(billData.getBank());
            }
        });
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupButtonWallet() {

        btnRunWallet = view.findViewById(R.id.btnRunWallet);

        // The profile is read once when the view is set up, so the credit check is not repeated
        // after the wallet or the bill changes.
        GetProfileResult getProfileResult = new ProfileRepository(getActivity()).getProfile();

        // Wallet payment is offered only when the credit covers the bill
        try {
            // Example: a plain credit of 50000 against a price of "45000" shows the button, an
            // equal price still shows it, and 60000 hides it.
            long credit = Long.parseLong(PriceFormatter.toPlainNumber(getProfileResult.getCredit()));
            long billPrice = Long.parseLong(billData.getPrice());

            if (credit >= billPrice) {
                btnRunWallet.setVisibility(View.VISIBLE);
            } else {
                btnRunWallet.setVisibility(View.GONE);
                return;
            }
        } catch (Exception ex) {
            // A null profile, a null credit or price, or text that does not parse as a long all
            // end here, which hides the button.
            btnRunWallet.setVisibility(View.GONE);
            return;
        }

        // Because of the early returns, the text, colour and click callback are set only when the
        // button is visible.
        btnRunWallet.setText(R.string.wallet);
        btnRunWallet.setBackgroundColor(R.color.green);
        btnRunWallet.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String billId = String.valueOf(billData.getId());

                payWallet(billId);
            }
        });

    }

    /**
     * The title joins the number_bill string with the bill type, and the debit line is the
     * formatted price followed by the toman unit.
     */
    private void setupContent() {
        TextView txtHeader = view.findViewById(R.id.txtHeader);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtType = view.findViewById(R.id.txtTypeService);
        TextView txtDebit = view.findViewById(R.id.txtDebit);

        AppCompatImageView imgIcon = view.findViewById(R.id.imgIcon);

        txtHeader.setText(R.string.way);
        imgIcon.setVisibility(View.VISIBLE);
        String url = billData.getLogo();
        // shape_loading is the placeholder shown until the logo URL is loaded.
        ImageLoader.load(getActivity(), url, imgIcon, R.drawable.shape_loading);

        txtTitle.setText(String.format("%s %s", getString(R.string.number_bill), billData.getType()));
        txtType.setText(billData.getDesription());
        txtDebit.setText(String.format("%s %s", PriceFormatter.format(billData.getPrice()), getString(R.string.toman)));

    }

    private void setupToolbar() {
        AppCompatImageView imgImgClose = view.findViewById(R.id.imgClose);

        imgImgClose.setOnClickListener(onClickListener);
    }

    /**
     * The dialog is dismissed only after open returns; if it throws, the exception is ignored and
     * the sheet stays open.
     */
    private void showPay(String data) {

        try {
            UrlOpener urlOpener = new UrlOpener(getActivity());
            urlOpener.open(data);
            dismiss();

        } catch (Exception ex) {

        }

    }

    /**
     * A saved bill replaces the one from the arguments, and it is read before super runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            billData = savedInstanceState.getParcelable(BillData.class.getName());
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes, so billData and the listener
        // outlive a rotation. The view is built again for the new activity.
        setRetainInstance(true);

        if (getArguments() != null) {
            billData = getArguments().getParcelable(BillData.class.getName());
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated and wired once per view lifecycle. onDestroyView clears it so a
        // new view is built for the new activity.
        if (view == null) {
            view = inflater.inflate(R.layout.full_fragment_payment_service_bill_final_booking_dialog, container, false);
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
        super.onSaveInstanceState(outState);
        // Saved under the same class-name key so that onActivityCreated can restore it.
        outState.putParcelable(BillData.class.getName(), billData);
    }

    /**
     * The listener is not written to the bundle; it outlives a rotation only because the instance
     * is retained.
     */
    public void setBillDataOnFinishResultDialog(OnFinishResultDialog<BillData> billDataOnFinishResultDialog) {
        this.billDataOnFinishResultDialog = billDataOnFinishResultDialog;
    }
}
