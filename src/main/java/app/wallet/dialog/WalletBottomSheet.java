/*
 * Bottom sheet showing a summary of the stored profile (name, star value, formatted credit), with
 * shortcuts to edit the profile, list invoices or transactions, charge credit, and clear the
 * stored session. Each time a view is created, setupViews registers a wallet-change receiver,
 * fills the profile text and wires the buttons. onDestroyView unregisters the receiver and drops
 * the view, so the retained instance rebuilds both with the next view. The session clear is
 * confirmed first in an AlertDialog, then true is reported to an OnFinishResultDialog listener.
 */
package app.wallet.dialog;

import app.helpers.PriceFormatter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.dialogs.DialogHelper;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.activity.ActivityListInvoice;
import ftc.com.findtaxisystem.baseapp.activity.ActivityListTransaction;
import ftc.com.findtaxisystem.baseapp.activity.ActivityMainCredit;
import ftc.com.findtaxisystem.baseapp.activity.CompleteProfileActivity;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.view.Button360;

public class WalletBottomSheet extends BottomSheetDialogFragment {

    /**
     * Optional: only the confirmation handler uses it, and it checks for null first.
     */
    private OnFinishResultDialog resultListener;
    private View rootView;

    /**
     * Re-reads the profile on the wallet-change action so the credit line stays current while the
     * sheet is open.
     */
    private final BroadcastReceiver walletReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("INTENT_ACTION_CHANGE_WALLET")) {
                    updateProfileViews();
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Any failure while building or showing the alert, such as a missing activity, is ignored, and
     * nothing is shown.
     */
    private void showConfirmDialog() {
        try {
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.txt_exit_account))
                    .setPositiveButton(getString(R.string.txt_yes), (dialog, which) -> onConfirmClick(dialog, which))
                    .setNegativeButton(getString(R.string.txt_no), (dialog, which) -> onCancelClick(dialog, which))
                    .show();

        } catch (Exception e) {

        }
    }

    /**
     * The receiver is registered before the first fill, so a wallet change after this point
     * updates the text. bindButtons runs last and reads no profile data.
     */
    private void setupViews() {
        registerWalletReceiver();
        updateProfileViews();
        bindButtons();
    }

    /**
     * Clears the stored session, reports true when a listener is set, and closes only the alert;
     * the sheet itself is not dismissed here.
     */
    private void onConfirmClick(DialogInterface dialog, int which) {
        new UserProfileStore(getActivity()).clearSession();
        if (resultListener != null)
            this.resultListener.onDialogResult(true);
        dialog.dismiss();
    }

    /**
     * Declining closes both the alert and the sheet.
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismiss();
    }

    /**
     * Opens the profile editor with the intent_has_update extra set to true, then closes the
     * sheet.
     */
    private void openCompleteProfile(View v) {
        Intent intent = new Intent(getActivity(), CompleteProfileActivity.class);
        intent.putExtra("intent_has_update", true);
        startActivity(intent);
        dismiss();
    }

    /**
     * Each list handler starts its activity and then closes the sheet.
     */
    private void openInvoiceList(View v) {
        startActivity(new Intent(getActivity(), ActivityListInvoice.class));
        dismiss();
    }

    private void onLogoutClick(View v) {
        showConfirmDialog();
    }

    private void openTransactionList(View v) {
        startActivity(new Intent(getActivity(), ActivityListTransaction.class));
        dismiss();
    }

    /**
     * Unlike the other navigation handlers, this one does not call dismiss() after starting the
     * activity.
     */
    private void openCreditPage(View v) {
        startActivity(new Intent(getActivity(), ActivityMainCredit.class));
    }

    /**
     * Reached only from bt_credit_info, which bindButtons hides.
     */
    private void showCreditInfo(View v) {
        new DialogHelper(requireActivity()).showCreditInfo();
    }

    private void onCloseClick(View v) {
        dismiss();
    }


    public static WalletBottomSheet newInstance() {
        Bundle args = new Bundle();
        WalletBottomSheet fragment = new WalletBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * bt_credit_info is hidden yet still labelled and wired, so making it visible is enough to use
     * it. A failed lookup stops the wiring at that point and leaves the later buttons without
     * listeners.
     */
    private void bindButtons() {
        try {
            LinearLayout ll_profile = this.rootView.findViewById(R.id.ll_profile);
            LinearLayout ll_invoice_list = this.rootView.findViewById(R.id.ll_invoice_list);
            LinearLayout ll_logout = this.rootView.findViewById(R.id.ll_logout);
            LinearLayout ll_transaction_list = this.rootView.findViewById(R.id.ll_transaction_list);
            AppCompatImageView txt_close = this.rootView.findViewById(R.id.txt_close);
            Button360 bt_credit_info = this.rootView.findViewById(R.id.bt_credit_info);
            Button360 bt_credit_charge = this.rootView.findViewById(R.id.bt_action);

            bt_credit_info.setVisibility(View.GONE);
            bt_credit_info.setText(R.string.txt_credit_info);
            bt_credit_charge.setText(R.string.txt_charge_credit);
            bt_credit_charge.setBackgroundColor(android.R.color.black);
            bt_credit_charge.setTextColor(android.R.color.white);
            bt_credit_info.setBackgroundColor(R.color.colorPrimary);
            bt_credit_info.setTextColor(android.R.color.white);
            ll_profile.setOnClickListener(v -> openCompleteProfile(v));
            ll_invoice_list.setOnClickListener(v -> openInvoiceList(v));
            ll_logout.setOnClickListener(v -> onLogoutClick(v));
            ll_transaction_list.setOnClickListener(v -> openTransactionList(v));
            bt_credit_charge.setCallBack(v -> openCreditPage(v));
            bt_credit_info.setCallBack(v -> showCreditInfo(v));
            txt_close.setOnClickListener(v -> onCloseClick(v));
        } catch (Exception ex) {
        }
    }

    /**
     * Called from setupViews on every new view and paired with unregisterReceiver in
     * onDestroyView. From API 33 the TIRAMISU branch passes an export flag.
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
        } catch (Exception ex) {
        }
    }

    /**
     * With no stored profile, or any exception, dismiss() is called instead of showing partial data.
     */
    private void updateProfileViews() {
        try {
            AppCompatTextView txt_name = this.rootView.findViewById(R.id.txt_message_title);
            AppCompatTextView txt_credit = this.rootView.findViewById(R.id.txt_credit);
            AppCompatTextView txt_star = this.rootView.findViewById(R.id.txt_message_info);
            GetProfileResult profileResult = new UserProfileStore(this.getActivity()).getProfile();
            String txt_app_name = getString(R.string.txt_passenger);
            if (profileResult != null) {
                // The name line is the passenger label, the first name and the family name
                // separated by spaces. The credit line is the credit label followed by "(price
                // toman)", with the price formatted by PriceFormatter.formatPrice.
                txt_name.setText(String.format("%s %s %s", txt_app_name, profileResult.getName(), profileResult.getFamily()));
                // The star line wraps the star value and the from-five label in parentheses after
                // the star label, and the swipe hint goes on the line below it.
                String star_with_format = String.format("%s(%s %s)", getString(R.string.txt_star), profileResult.getStar(), getString(R.string.txt_from_five));
                String credit_with_format = String.format("%s(%s %s)", getString(R.string.txt_credit), PriceFormatter.formatPrice(profileResult.getCredit()), getString(R.string.txt_toman));
                txt_credit.setText(credit_with_format);
                txt_star.setText(String.format("%s\n%s", star_with_format, getString(R.string.txt_swipe_your_profile)));
            } else {
                dismiss();
            }
        } catch (Exception ex) {
            dismiss();
        }
    }

    public void setResultListener(OnFinishResultDialog resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes; the view and the receiver are
        // set up again with each new view.
        setRetainInstance(true);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound once per view lifecycle.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_profile_dialog, container, false);
            setupViews();
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away. An exception, such as one when no registration
        // exists, is ignored.
        try {
            requireActivity().unregisterReceiver(walletReceiver);
        } catch (Exception ex) {
        }
        // Clearing rootView makes the next onCreateView inflate again and rerun setupViews, which
        // registers the receiver anew.
        this.rootView = null;
        super.onDestroyView();
    }
}
