/*
 * Full-screen dialog that shows one invoice (date, trip count, trip price and maximum, tax text
 * and price) beside the user's wallet credit, and lets the user pay it from that credit or confirm
 * a waiting invoice. The invoice comes from the fragment arguments, is saved and restored with
 * instance state, and falls back to the selected invoice in AppPreferences while still null.
 * refreshAll rebuilds every view from that invoice and the stored profile; it runs on first view
 * creation and again whenever the wallet-change broadcast arrives. Outcomes go to an
 * OnFinishResult listener, and payment runs through UserApi.buyWallet with its callbacks posted to
 * the UI thread.
 */
package app.wallet.dialog;

import app.dialogs.DialogHelper;
import app.helpers.PriceFormatter;
import app.helpers.ToastHelper;
import app.helpers2.BroadcastSender;
import preferences.AppPreferences;
import app.storage.UserProfileStore;
import user.network.UserApi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.InvoiceResponseResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.view.Button360;

public class InvoiceDetailFragment extends DialogFragment {

    /**
     * Should be set before the dialog is shown: fillInvoiceDetails may report false to it while
     * the view is first built, and only onCloseClick checks it for null.
     */
    private OnFinishResult resultListener;
    private View rootView;
    /**
     * Set from the arguments in onCreate, replaced by the saved copy in onViewStateRestored, and
     * loaded from preferences by loadInvoice only while null.
     */
    private InvoiceResponseResult invoice;
    /**
     * Assigned by bindInvoiceViews; the payment callbacks show and hide progress on it, so it must
     * be bound before payInvoice runs.
     */
    private Button360 payButton;

    /**
     * Rebuilds the whole dialog on the wallet-change action, so the credit, hint and button labels
     * follow the new balance. A null action throws inside the try and is ignored.
     */
    private final BroadcastReceiver walletReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("INTENT_ACTION_CHANGE_WALLET")) {
                    refreshAll();
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Reads the credit from the stored profile on each call. A missing profile or a failed read
     * yields 0, which hasEnoughCredit then compares like any other balance.
     */
    private long getCreditAmount() {
        try {
            GetProfileResult profileResult = new UserProfileStore(requireActivity()).getProfile();
            return profileResult.getCreditTomanByLong();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * loadInvoice must come first because every later step reads the invoice. fillInvoiceDetails
     * sets the txt_invoice visibility from the credit, and bindInvoiceViews runs after it, so for
     * a paid invoice its paid text and visibility replace that setting.
     */
    private void refreshAll() {
        loadInvoice();
        bindClickListeners();
        fillInvoiceDetails();
        bindInvoiceViews();
        bindPayButton();
    }

    /**
     * With a listener, closing is left to it after false is reported; without one, the dialog
     * dismisses itself.
     */
    private void onCloseClick(View v) {
        if (this.resultListener != null) {
            this.resultListener.onDialogResult(false);
        } else {
            dismiss();
        }
    }

    private void onConfirmClick(View v) {
        returnPaymentResult();
    }

    private void onPayClick(View v) {
        payInvoice();
    }

    /**
     * No invoice argument is stored, so loadInvoice later falls back to the selected invoice in
     * preferences.
     */
    public static InvoiceDetailFragment newInstance() {
        Bundle args = new Bundle();
        InvoiceDetailFragment fragment = new InvoiceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static InvoiceDetailFragment newInstanceWithInvoice(InvoiceResponseResult invoice) {
        Bundle args = new Bundle();
        InvoiceDetailFragment fragment = new InvoiceDetailFragment();
        // Keyed by the class name, the same key that onCreate, onSaveInstanceState and
        // onViewStateRestored use.
        args.putParcelable(InvoiceResponseResult.class.getName(), invoice);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checks in order: a paid invoice only shows a toast; insufficient credit shows a toast and
     * the credit alert from DialogHelper; otherwise the purchase request is sent with type
     * "invoice" and the invoice id. Any exception, such as one from a null invoice, is swallowed,
     * so the tap then does nothing.
     */
    private void payInvoice() {
        try {
            if (this.invoice.isPaidInvoice()) {
                ToastHelper.showToast(requireActivity(), getString(R.string.txt_already_paid_invoice));
            } else if (!hasEnoughCredit()) {
                ToastHelper.showToast(requireActivity(), getString(R.string.txt_not_enough_credit));
                showPaymentHint();
            } else {
                UserApi userApi = new UserApi(requireActivity());
                // Network callbacks may arrive off the main thread, so each UI step is posted with
                // runOnUiThread and skipped when the fragment has no activity. Between onStart and
                // onFinish the pay button shows progress and the dialog cannot be cancelled.
                userApi.buyWallet("invoice", this.invoice.getId(), new BaseResponseNetwork() {
                    private void showErrorToast(String msg) {
                        ToastHelper.showToast(getActivity(), msg);
                    }

                    private void showNoInternetToast() {
                        ToastHelper.showToast(getActivity(), getString(R.string.txt_no_internet));
                    }

                    private void showProgress() {
                        payButton.showProgress();
                        setCancelable(false);
                    }

                    private void hideProgress() {
                        payButton.hideProgress();
                        setCancelable(true);
                    }

                    // Calls BroadcastSender.sendChangeInvoice before reporting true to the
                    // listener.
                    private void onPaymentSuccess() {
                        ToastHelper.showToast(requireActivity(), getString(R.string.txt_payment_complete));
                        BroadcastSender.sendChangeInvoice(requireActivity());
                        resultListener.onDialogResult(true);
                    }

                    public void onSuccessMessage(String result) {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(this::onPaymentSuccess);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> showErrorToast(errorMessage));
                    }

                    @Override
                    public void onErrorInternetConnection() {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(this::showNoInternetToast);
                    }

                    @Override
                    public void onExpireToken() {
                        NetworkCallbacks.notifyFinish(this);
                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(this::hideProgress);
                    }

                    @Override
                    public void onNoData(String msgError) {
                        NetworkCallbacks.notifyErrorMessage(this, msgError);
                    }

                    @Override
                    public void onStart() {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(this::showProgress);
                    }

                    // The data is cast to String; any other type throws ClassCastException here.
                    @Override
                    public void onSuccess(Object data) {
                        String result = (String) data;
                        onSuccessMessage(result);
                    }
                });
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reports true when the invoice is paid or waiting and false otherwise; if the check throws,
     * for example on a null invoice, true is reported. Since bindPayButton shows this button only
     * for waiting invoices, a normal tap reports true.
     */
    private void returnPaymentResult() {
        try {
            boolean isSuccess = this.invoice.isPaidInvoice() || this.invoice.isInvoiceWaiting();
            this.resultListener.onDialogResult(isSuccess);
        } catch (Exception ex) {
            this.resultListener.onDialogResult(true);
        }
    }


    private void bindClickListeners() {

        CardView cardClose = this.rootView.findViewById(R.id.card_close);
        cardClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * bt_confirm is shown only for a waiting invoice. If the invoice is null the first call
     * throws, and the button keeps its layout state with no callback.
     */
    private void bindPayButton() {
        Button360 bt_payment = this.rootView.findViewById(R.id.bt_confirm);
        try {
            bt_payment.setVisibility(this.invoice.isInvoiceWaiting() ? View.VISIBLE : View.GONE);
            bt_payment.setBackgroundColor(android.R.color.white);
            bt_payment.setText(R.string.txt_confirm);
            bt_payment.setTextColor(android.R.color.black);
            bt_payment.setImageResource(R.drawable.ic_checked);
            bt_payment.setColorImage(android.R.color.black);
            bt_payment.setCallBack(v -> onConfirmClick(v));
        } catch (Exception ex) {
        }
    }

    /**
     * A paid invoice shows the paid text and hides the pay button. Otherwise the label reads
     * payment when the credit covers the tax price and charge credit when it does not, but both
     * route to payInvoice, which checks the credit again at tap time.
     */
    private void bindInvoiceViews() {
        AppCompatTextView txt_invoice = this.rootView.findViewById(R.id.txt_invoice);
        this.payButton = this.rootView.findViewById(R.id.bt_credit);

        if (this.invoice.isPaidInvoice()) {
            txt_invoice.setText(R.string.txt_already_paid_invoice);
            txt_invoice.setVisibility(View.VISIBLE);
            this.payButton.setVisibility(View.GONE);
        } else {
            this.payButton.setBackgroundColor(android.R.color.black);
            this.payButton.setText(hasEnoughCredit() ? R.string.txt_payment : R.string.txt_charge_credit);
            this.payButton.setTextColor(android.R.color.white);
            this.payButton.setImageResource(R.drawable.ic_charge_credit);
            this.payButton.setTextSize(12);
            this.payButton.setColorImage(android.R.color.white);
            this.payButton.setCallBack(v -> onPayClick(v));
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy, so the receiver lives as long as the
     * fragment instance. From API 33 registerReceiver takes an export flag, which the TIRAMISU
     * branch passes.
     */
    private void registerWalletReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("INTENT_ACTION_CHANGE_WALLET");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireActivity().registerReceiver(walletReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                requireActivity().registerReceiver(walletReceiver, intentFilter);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * requireDialog throws when the fragment has no dialog; that case is ignored and the window
     * keeps its background.
     */
    private void setTransparentWindow() {
        try {
            requireDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only fills a null invoice, so an invoice from the arguments or from restored state is never
     * replaced.
     */
    private void loadInvoice() {
        if (this.invoice == null) {
            AppPreferences appPreference = new AppPreferences(this.requireActivity());
            this.invoice = appPreference.getSelectedInvoice();
        }
    }

    /**
     * Any failure here (missing profile, trip or tax) reports false to the listener.
     */
    private void fillInvoiceDetails() {
        try {
            GetProfileResult profileResult = new UserProfileStore(this.requireActivity()).getProfile();
            String newCredit = PriceFormatter.formatCredit(getCreditAmount());
            String txt_credit = String.format("%s %s", newCredit, getString(R.string.txt_toman));
            AppCompatTextView txt_invoice = this.rootView.findViewById(R.id.txt_invoice);
            AppCompatTextView txt_tax_price_summary = this.rootView.findViewById(R.id.txt_tax_price_summary);
            AppCompatTextView txt_credit_user = this.rootView.findViewById(R.id.txt_credit_user);
            TextView txt_date = this.rootView.findViewById(R.id.txt_date);
            TextView txt_trip_count = this.rootView.findViewById(R.id.txt_trip_count);
            TextView txt_trip_price = this.rootView.findViewById(R.id.txt_trip_price);
            TextView txt_trip_max_price = this.rootView.findViewById(R.id.txt_trip_max_price);
            TextView txt_tax_description = this.rootView.findViewById(R.id.txt_tax_description);
            TextView txt_tax_price = this.rootView.findViewById(R.id.txt_tax_price);
            String date_of_invoice = this.invoice.getDate();
            String trip_count = this.invoice.getTrip().getCount();
            String trip_price = this.invoice.getTrip().getPrice();
            String trip_max_price = this.invoice.getTrip().getMax_price();
            String tax_description = this.invoice.getTax().getDescription();
            String tax_price = this.invoice.getTax().getPrice();
            // Profile name and msg_cancel text, placed on a line above the tax description.
            String user_name = String.format("%s %s", profileResult.getName(), getString(R.string.msg_cancel));
            String txt_tax_description_with_name = String.format("%s\n%s", user_name, tax_description);
            txt_date.setText(date_of_invoice);
            txt_trip_count.setText(trip_count);
            txt_trip_price.setText(trip_price);
            txt_trip_max_price.setText(trip_max_price);
            txt_tax_description.setText(txt_tax_description_with_name);
            txt_tax_price.setText(tax_price);
            txt_tax_price_summary.setText(tax_price);
            txt_credit_user.setText(txt_credit);
            // txt_invoice appears only when the credit does not cover the tax price.
            txt_invoice.setVisibility(!hasEnoughCredit() ? View.VISIBLE : View.GONE);
        } catch (Exception exception) {
            this.resultListener.onDialogResult(false);
        }
    }

    private void showPaymentHint() {
        new DialogHelper(this.requireActivity()).showCreditAlert();
    }

    /**
     * Compares the credit with the tax price parsed as a long. For example, a credit of 50000
     * against "45000" gives true and against "60000" gives false. A null invoice or a price that
     * does not parse leaves the result false.
     */
    private boolean hasEnoughCredit() {
        boolean result = false;
        try {
            result = getCreditAmount() >= Long.parseLong(this.invoice.getTax().getPrice_number());
        } catch (Exception ignored) {
        }
        return result;
    }

    public void setResultListener(OnFinishResult resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The receiver is registered before the arguments are read, and the arguments overwrite the
     * invoice on each onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerWalletReceiver();
        if (getArguments() != null) {
            this.invoice = getArguments().getParcelable(InvoiceResponseResult.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is never cleared in this class, so inflation and refreshAll happen once per
        // instance; later updates come only from the wallet receiver.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_invoice_detail_dialog, container, false);
            setTransparentWindow();
            this.refreshAll();
        }

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Undoes the registration from onCreate. An exception, for example when registration
            // never happened, is ignored.
            requireActivity().unregisterReceiver(walletReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // make the dialog fill the screen
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        } catch (Exception ex) {

        }
    }

    /**
     * Saves the current invoice so that onViewStateRestored can put it back after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(InvoiceResponseResult.class.getName(), this.invoice);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // This runs after onCreateView, so the restored invoice serves later clicks and the next
        // refreshAll rather than the first binding.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            this.invoice = savedInstanceState.getParcelable(InvoiceResponseResult.class.getName());
        }
    }
}
