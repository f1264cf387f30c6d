/*
 * Shows the signed-in user's account summary in a bottom sheet and routes to profile editing, the
 * transaction list, credit top-up, VIP subscription and logout. onCreateView inflates the layout
 * once and calls ini, which registers a wallet-change receiver, fills name, stars and credit from
 * the profile stored by ProfileRepository, and wires the click handlers. The receiver refreshes
 * that summary on each "INTENT_ACTION_CHANGE_WALLET" broadcast until onDestroyView unregisters it
 * and drops the cached view. Logout and VIP taps are reported to the host through the two
 * callbacks set by the setters.
 */
package ftc.com.findtaxisystem.baseapp.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.activity.ActivityListTransaction;
import ftc.com.findtaxisystem.baseapp.activity.ActivityMainCredit;
import ftc.com.findtaxisystem.baseapp.activity.CompleteProfileActivity;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import preferences.AppPreferences;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.view.Button360;

public class AccountBottomSheetDialogFragment extends BottomSheetDialogFragment {





    /**
     * Receives this fragment when the VIP row is tapped, so the host can close or replace the
     * sheet; it is called with no null check, so the host must set it before the row can be
     * tapped.
     */
    private OnFinishResultDialog<BottomSheetDialogFragment> onShowVipSubs;
    /**
     * Told true only after a confirmed logout has cleared the session; it is optional, and a null
     * value is skipped.
     */
    private OnFinishResultDialog<Boolean> onFinishLogoutResultDialog;

    /**
     * Root view cached across onCreateView calls; it is null before inflation and after
     * onDestroyView, which is what makes the next onCreateView build a new view.
     */
    private View view;

    public AccountBottomSheetDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The session is cleared before the callback runs, so the host already sees a signed-out state
     * when notified. Agreeing dismisses only the alert and leaves the sheet open, while
     * disagreeing closes both. Any exception while building or showing the alert is swallowed, so
     * the logout tap then does nothing.
     */
    private void confirmLogoutDialog() {
        try {
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.msg_confirm_logout)).setPositiveButton(getString(R.string.app_agree), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new ProfileRepository(getActivity()).clearSession();
                    if (onFinishLogoutResultDialog != null) {
                        onFinishLogoutResultDialog.onDialogResult(true);
                    }
                    dialog.dismiss();

                }
            })
                    .setNegativeButton(getString(R.string.app_disagree), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            dismiss();
                        }
                    }).show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only when the stored config reports a VIP subscription; any exception while
     * reading the config yields false, which hides the VIP row.
     */
    private boolean hasVipShow() {
        try {
            AppPreferences configLoader = new AppPreferences(getActivity());
            if (configLoader.getConfig().hasVipSubscribe())
                return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * The receiver is registered before the views are filled and is paired with the unregister in
     * onDestroyView. If setupInfo dismisses the sheet for lack of a profile, the buttons are still
     * wired.
     */
    private void ini() {

        setupChangeWalletBroadcastReceiver();
        setupInfo();
        setupButton();
    }

    /**
     * Attaches an empty arguments bundle, so onCreate's getArguments check passes but no value is
     * read from it.
     */
    public static AccountBottomSheetDialogFragment newInstance() {
        Bundle    args                              = new Bundle();
        AccountBottomSheetDialogFragment fragment = new AccountBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupButton() {
        try {

            LinearLayout llListTransaction = view.findViewById(R.id.ll_list_transaction);
            LinearLayout llVipSubscribe = view.findViewById(R.id.ll_vip_subscribe);
            LinearLayout llEditProfile = view.findViewById(R.id.ll_edit_profile);
            LinearLayout llLogoutProfile = view.findViewById(R.id.ll_logout_profile);
            // VIP visibility is decided once, at setup; wallet broadcasts rerun only setupInfo, so
            // this row does not change while the view lives.
            llVipSubscribe.setVisibility(hasVipShow() ? View.VISIBLE : View.GONE);

            AppCompatImageView imgClose = view.findViewById(R.id.img_close);

            Button360 btnIncrease = view.findViewById(R.id.btn_inrerease);
            btnIncrease.setText(R.string.app_increase_credit);
            btnIncrease.setBackgroundColor(android.R.color.black);
            btnIncrease.setTextColor(android.R.color.white);

            llEditProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), CompleteProfileActivity.class);
                    intent.putExtra("intent_has_update", true);
                    startActivity(intent);
                    // Closing the sheet after launching keeps it from reappearing over the profile
                    // screen; the credit button below does not dismiss, so the sheet stays open
                    // and its receiver can refresh the shown credit.
                    dismiss();
                }
            });


            llLogoutProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmLogoutDialog();
                }
            });

            llVipSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this fragment rather than a flag, leaving it to the host whether the
                    // sheet is dismissed.
                    onShowVipSubs.onDialogResult(AccountBottomSheetDialogFragment.this);
                }
            });

            llListTransaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ActivityListTransaction.class));
                    dismiss();
                }
            });

            btnIncrease.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActivityMainCredit.class);
                    startActivity(intent);
                }
            });
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        } catch (Exception ignored) {
        }

    }



    /**
     * The receiver is registered on the activity, not the fragment, so the activity holds a
     * reference to this fragment until onDestroyView unregisters it. A failed registration is
     * swallowed here, and the unregister's own try/catch absorbs the IllegalArgumentException that
     * would follow.
     */
    private void setupChangeWalletBroadcastReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("INTENT_ACTION_CHANGE_WALLET");
            getActivity().registerReceiver(changeWalletBroadcastReceiver, filter);
        } catch (Exception ignored) {

        }
    }

    /**
     * Re-reads the stored profile on each call, so a wallet broadcast shows whatever the
     * repository holds at that moment. The star text is three strings joined with no separator,
     * and the credit text has the form label, colon, formatted credit, space, currency. A null
     * profile or any exception dismisses the sheet.
     */
    private void setupInfo() {
        try {
            AppCompatTextView tvFullName = view.findViewById(R.id.tv_title);
            TextView tvTotalCredit = view.findViewById(R.id.tvTotalCredit);
            TextView tvStar = view.findViewById(R.id.tv_info);

            ProfileRepository profileManager = new ProfileRepository(getActivity());
            GetProfileResult getProfileResult = profileManager.getProfile();
            String title = getString(R.string.app_mr);
            if (getProfileResult != null) {

                tvFullName.setText(String.format("%s %s %s", title, getProfileResult.getName(), getProfileResult.getFamily()));
                String finalMessage = String.format("%s%s%s", getString(R.string.app_your_star), getProfileResult.getStar(), getString(R.string.app_star_vot));
                tvTotalCredit.setText(String.format("%s:%s %s", getString(R.string.app_credit), PriceFormatter.format(getProfileResult.getCredit()), getString(R.string.currency)));
                tvStar.setText(finalMessage);

            } else {
                dismiss();
            }
        } catch (Exception ignored) {
            dismiss();
        }
    }



    /**
     * Registered without a handler, so onReceive runs on the main thread and setupInfo may touch
     * views directly; a broadcast with a null action throws inside the try and is ignored.
     */
    private final BroadcastReceiver changeWalletBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("INTENT_ACTION_CHANGE_WALLET")) {
                    setupInfo();
                }
            } catch (Exception ignored) {
            }

        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached view is dropped in onDestroyView, so a retained instance inflates a fresh
        // view and runs ini again for each new view.
        setRetainInstance(true);
        if (getArguments() != null) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // While the view exists it is returned on later calls, so listeners and the receiver are
        // not set up twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dialog_profile, container, false);
            ini();
        }
        return view;
    }

    /**
     * Unregistering before the view is cleared stops broadcasts from reaching a receiver whose
     * views are gone; unregistering a receiver that was never registered throws, and that
     * exception is swallowed.
     */
    @Override
    public void onDestroyView() {
        try {
            getActivity().unregisterReceiver(changeWalletBroadcastReceiver);
        } catch (Exception ignored) {
        }
        view = null;
        super.onDestroyView();
    }

    /**
     * Callbacks live only in fields, not in the arguments, so a fragment recreated by the system
     * has none until the host sets them again; setRetainInstance keeps them across configuration
     * changes.
     */
    public void setOnFinishLogoutResultDialog(OnFinishResultDialog<Boolean> onFinishLogoutResultDialog) {
        this.onFinishLogoutResultDialog = onFinishLogoutResultDialog;
    }

    public void setOnShowVipSubs(OnFinishResultDialog<BottomSheetDialogFragment> onShowVipSubs) {
        this.onShowVipSubs = onShowVipSubs;
    }

}
