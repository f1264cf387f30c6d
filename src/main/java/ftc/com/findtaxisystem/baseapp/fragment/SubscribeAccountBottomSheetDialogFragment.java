/*
 * Bottom sheet that shows the stored profile's package price and status, and lets the user buy the
 * package or request a free trial. setupInfoAndButtonSubscribe reads the profile from
 * UserProfileStore and wires both buttons. A tap on buy goes through runningSubscribe, which
 * chooses between a message, the AutoConfigLauncher flow and a ChargeApi purchase. Each ChargeApi
 * callback is posted to the UI thread only while the fragment still has an activity, and success
 * reports true through onFinishResultDialog. A wallet-change broadcast and onActivityResult both
 * rerun the setup so the text follows the stored profile, and the result callback must be set
 * before any purchase or trial succeeds.
 */
package ftc.com.findtaxisystem.baseapp.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.autoconfig.AutoConfigLauncher;
import ftc.com.findtaxisystem.data.api.ChargeApi;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.util.ActivityUtil;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.StringEncoder;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Button360;

public class SubscribeAccountBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public static final int REQUEST_AUTO_CONFIG = 100;
    /**
     * Receives true after a successful purchase or trial; assigned only through
     * setOnFinishResultDialog and never checked for null before use.
     */
    private OnFinishResultDialog<Boolean> onFinishResultDialog;
    /**
     * Inflated view kept across view recreation, which the retained instance makes possible;
     * onCreateView reuses it instead of inflating again.
     */
    private View view;
    /**
     * Looked up again on every run of setupInfoAndButtonSubscribe, so the progress callbacks
     * always act on the current button references.
     */
    private Button360 btnSubscribe, btnTrialSubscribe;
    /**
     * Reruns the info setup when the wallet changes; an intent with a null action throws inside
     * the try and is ignored.
     */
    private final BroadcastReceiver changeWalletBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("INTENT_ACTION_CHANGE_WALLET"))
                    setupInfoAndButtonSubscribe();
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * Arguments bundle is empty; onCreate reads it but uses nothing from it.
     */
    public static SubscribeAccountBottomSheetDialogFragment newInstance() {

        Bundle args = new Bundle();

        SubscribeAccountBottomSheetDialogFragment fragment = new SubscribeAccountBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the purchase with ChargeApi and maps each network callback onto the buy button's
     * progress, a toast or the success path.
     */
    private void buySubscribe() {

        try {
            new ChargeApi(getActivity()).buyPackage(
                    "package", new BaseResponseNetwork<String>() {
                        @Override
                        public void onErrorInternetConnection() {

                            // The response can arrive after the fragment has detached, so every
                            // callback checks getActivity before posting to the UI thread.
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> ToastUtil.show(getActivity(), getString(R.string.err_exception_internet)));

                        }

                        @Override
                        public void onError(final String message) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> ToastUtil.show(getActivity(), message));
                        }

                        @Override
                        public void onSuccess(String data) {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> {
                                    try {
                                        // Refreshes the activity first, then reports success; an
                                        // exception from either call is swallowed inside the
                                        // posted block.
                                        ActivityUtil.refreshAfterPurchase(getActivity());
                                        onFinishResultDialog.onDialogResult(true);
                                    } catch (Exception ignored) {

                                    }
                                });
                        }

                        @Override
                        public void onFinish() {

                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> {
                                    // Progress is shown in onStart and hidden in onFinish on the
                                    // same buy button.
                                    btnSubscribe.hideProgress();
                                });

                        }

                        @Override
                        public void onStart() {
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> {
                                    btnSubscribe.showProgress();
                                });
                        }
                    });

        } catch (Exception ignored) {

        }
    }

    /**
     * Same flow as buySubscribe, but buys the given package uid with a discount code; the success,
     * error and progress handling are identical.
     */
    private void buySubscribeCb(String packageUid, String discountCode) {
        try {
            new ChargeApi(getActivity()).buyPackageWithCode(packageUid, discountCode, new BaseResponseNetwork<String>() {
                @Override
                public void onErrorInternetConnection() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastUtil.show(getActivity(), getString(R.string.err_exception_internet)));

                }

                @Override
                public void onError(final String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastUtil.show(getActivity(), message));
                }

                @Override
                public void onSuccess(String data) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            try {
                                ActivityUtil.refreshAfterPurchase(getActivity());
                                onFinishResultDialog.onDialogResult(true);
                            } catch (Exception ignored) {

                            }
                        });
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            btnSubscribe.hideProgress();
                        });

                }

                @Override
                public void onStart() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            btnSubscribe.showProgress();
                        });

                }
            });

        } catch (Exception ignore) {

        }

    }

    /**
     * Order matters: the header and receiver need the inflated view, and the info setup fills the
     * text and assigns the button fields used by later callbacks.
     */
    private void ini() {
        setupHeader();
        setupChangeWalletBroadcastReceiver();
        setupInfoAndButtonSubscribe();
    }

    private void initialCB() {
    }


    /**
     * Requests a trial; unlike the purchases it also handles an expired token, and it drives
     * progress on the trial button, not the buy button.
     */
    private void requestTrial() {
        try {
            new ChargeApi(getActivity()).requestTrial(new BaseResponseNetwork<GetProfileResult>() {
                @Override
                public void onErrorInternetConnection() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastUtil.show(getActivity(), getString(R.string.err_exception_internet)));

                }

                @Override
                public void onError(final String message) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> ToastUtil.show(getActivity(), message));
                }

                @Override
                public void onSuccess(GetProfileResult data) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            try {
                                ActivityUtil.refreshAfterPurchase(getActivity());
                                onFinishResultDialog.onDialogResult(true);
                            } catch (Exception ignored) {

                            }
                        });
                }

                @Override
                public void onExpireToken() {
                    // Hands the expired session to StringEncoder.handleExpireToken along with the
                    // message resource.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            StringEncoder.handleExpireToken(getActivity(), R.string.message_expire_token_error);
                        });
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            btnTrialSubscribe.hideProgress();
                        });

                }

                @Override
                public void onStart() {

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            btnTrialSubscribe.showProgress();
                        });

                }
            });

        } catch (Exception ignored) {

        }

    }

    /**
     * Decides at tap time from a fresh read of the stored profile. Credit and cost are stored as
     * strings and parsed as longs. Example: status false, credit "50000", cost "120000" makes
     * 50000 < 120000, so the auto-config flow opens and this sheet closes; with credit "150000"
     * the purchase starts. An active package shows a toast whatever the credit.
     */
    private void runningSubscribe() {
        GetProfileResult car = new UserProfileStore(getActivity()).getProfile();

        boolean packageStatus = car.getPackageStatus();
        long credit = Long.parseLong(car.getCredit());
        long cost = Long.parseLong(car.getPackageCost());
        if (packageStatus) {
            ToastUtil.show(getActivity(), getString(R.string.you_have_subscribed));
        } else if (credit < cost) {
            new AutoConfigLauncher(getActivity()).launch();
            dismiss();
        } else
            buySubscribe();
    }

    /**
     * Listens for the wallet-change action; ini runs only when the view is first inflated, so this
     * registers once per inflation and onDestroy undoes it.
     */
    private void setupChangeWalletBroadcastReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("INTENT_ACTION_CHANGE_WALLET");
            getActivity().registerReceiver(changeWalletBroadcastReceiver, filter);
        } catch (Exception ignore) {

        }
    }

    private void setupHeader() {

        view.findViewById(R.id.close_iv).setOnClickListener((v) -> dismiss());

    }

    /**
     * Reads the stored profile and fills the price, name and status texts, then wires both
     * buttons. With a null profile the buttons are found but nothing is filled or wired; any
     * exception closes the dialog.
     */
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupInfoAndButtonSubscribe() {
        try {
            LinearLayout layoutTrial = view.findViewById(R.id.layout_trial);
            AppCompatTextView packageNameTV = view.findViewById(R.id.package_name_tv);

            btnSubscribe = view.findViewById(R.id.btn_subscribe);
            btnTrialSubscribe = view.findViewById(R.id.btn_subscribe_trial);
            AppCompatTextView monthPriceTV = view.findViewById(R.id.month_price_tv);
            AppCompatTextView monthCountTV = view.findViewById(R.id.month_count_tv);

            GetProfileResult car = new UserProfileStore(getActivity()).getProfile();

            if (car != null) {
                packageNameTV.setText(R.string.unlimited_taxi_traffic);
                // Formatted package cost followed by the currency string.
                monthPriceTV.setText(String.format("%s %s", PriceFormatter.format(car.getPackageCost()), getString(R.string.toman)));
                boolean packageStatus = car.getPackageStatus();
                if (packageStatus) {
                    // Second line shows the package expiry when a package is active, otherwise the
                    // no-package message.
                    monthCountTV.setText(String.format("%s عزیز\n%s", car.getName(), car.getPackageExpire()));
                } else {
                    monthCountTV.setText(String.format("%s عزیز\n%s", car.getName(), getString(R.string.simcard_does_not_have_a_package)));

                }
                btnSubscribe.setBackgroundColor(R.color.label_clickable);
                monthPriceTV.setPaintFlags(monthPriceTV.getPaintFlags() | Paint.LINEAR_TEXT_FLAG);
                btnSubscribe.setText(R.string.buy);
                // The listener calls runningSubscribe, which reads the profile again, so a later
                // wallet change is seen at tap time.
                btnSubscribe.setCallBack(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        runningSubscribe();
                    }
                });
                boolean packageStatusStartedTrial = car.isStartedPackageStatusTrial();
                boolean packageStatusStartingTrial = car.isStartingPackageStatusTrial();
                // The trial offer is shown only when no package and no trial is active or pending
                if (packageStatus || packageStatusStartedTrial || packageStatusStartingTrial) {
                    layoutTrial.setVisibility(View.INVISIBLE);
                    btnTrialSubscribe.setVisibility(View.INVISIBLE);
                } else {
                    layoutTrial.setVisibility(View.VISIBLE);
                    btnTrialSubscribe.setText(R.string.receive_trial_package);
                    btnTrialSubscribe.setCallBack(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestTrial();
                        }
                    });
                }
            }
        } catch (Exception ignore) {
            // Any failure while filling the sheet closes it rather than leaving it half set up.
            dismiss();
        }
    }

    /**
     * Returning from a launched activity refreshes the sheet from the stored profile, which may
     * have changed meanwhile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            setupInfoAndButtonSubscribe();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained instance keeps the cached view and the receiver field across configuration
        // changes.
        setRetainInstance(true);

        Bundle args = getArguments();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and initializes. Later calls reuse the cached view and detach it
        // from its old parent first, since a view with a parent cannot be added to another
        // container.
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_subscribe_account, container, false);
            ini();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        return view;
    }

    /**
     * Unregisters the wallet receiver; an exception when it was never registered is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (getActivity() != null)
                getActivity().unregisterReceiver(changeWalletBroadcastReceiver);
        } catch (Exception ignore) {

        }
    }

    /**
     * Must be called before any purchase or trial succeeds, since the success paths invoke it
     * directly.
     */
    public void setOnFinishResultDialog(OnFinishResultDialog<Boolean> onFinishResultDialog) {
        this.onFinishResultDialog = onFinishResultDialog;
    }


}
