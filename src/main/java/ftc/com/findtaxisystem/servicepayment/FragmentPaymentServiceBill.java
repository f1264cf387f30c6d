/*
 * Collects a mobile number, bill ID and payment code, checks that each is filled, and requests the
 * bill through ServicePaymentApi. On success it shows a confirmation dialog for the returned
 * BillData; confirming dismisses it and opens a success dialog whose closing finishes the
 * activity. Building the view runs setupView, which wires the form in a fixed order and prefills
 * the first recent mobile number, then calls openPaymentCounter with "BILL". The widget fields are
 * shared by the setup methods, the button callback and the dialog callbacks, and each network
 * callback posts its UI work with runOnUiThread and does nothing once getActivity() is null.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.fragment.BaseFinalFactorDialogFragment;
import ftc.com.findtaxisystem.baseapp.fragment.LastRecentlyMobileBottomSheetDialogFragment;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicepayment.storage.InternetPackageApi;
import ftc.com.findtaxisystem.servicepayment.api.ServicePaymentApi;
import ftc.com.findtaxisystem.servicepayment.model.BillData;
import ftc.com.findtaxisystem.servicepayment.model.BillRequest;
import ftc.com.findtaxisystem.servicepayment.model.BillResponse;
import ftc.com.findtaxisystem.servicepayment.model.LastRecentlyBillData;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.ButtonWithProgress;

import java.util.ArrayList;

public class FragmentPaymentServiceBill extends Fragment {
    /**
     * Root of the current view; a null value tells onCreateView to inflate and run the setup
     * again.
     */
    private View view;
    /**
     * The three inputs are read by getStatusBill and assigned by the setup methods, so they stay
     * null if setupView stopped before reaching them.
     */
    private AppCompatEditText edtBillingID;
    private AppCompatEditText edtMobile;
    private AppCompatEditText edtPaymentCode;
    /**
     * Switched between loading and normal state by the request's onStart and onFinish callbacks.
     */
    private ButtonWithProgress btnGetStatus;
    /**
     * These layouts are shaken to point the user at the first empty field.
     */
    private TextInputLayout inputLayoutMobile, inputLayoutBillingID, inputLayoutPaymentCode;

    /**
     * Open Payment Counter
     */
    private void clickPaymentCounter() {
        // Runs each time a view is built, not on a button press. "BILL" selects the
        // service.
        new ServicePaymentApi(getActivity()).openPaymentCounter("BILL");
    }


    /**
     * Get Status Bill
     */
    private void getStatusBill() {
        // Any exception during validation or while building and sending the request ends in the
        // generic network error toast.
        try {

            // Fields are checked in order mobile, bill ID, payment code, and only the first empty
            // one is reported; for example, with the mobile filled and the bill ID empty, the bill
            // ID toast and shake appear and the payment code is not checked. Only emptiness is
            // tested, so any non-empty text passes.
            if (edtMobile.getText().length() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.enter_valid_mobile));
                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                inputLayoutMobile.startAnimation(shake);
                return;
            }
            if (edtBillingID.getText().length() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.enter_bill_service_code));
                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                inputLayoutBillingID.startAnimation(shake);
                return;
            }
            if (edtPaymentCode.getText().length() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.enter_payment_code));
                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                inputLayoutPaymentCode.startAnimation(shake);
                return;
            }

            // The constructor takes bill ID, payment code, then mobile, which is not the order
            // used by the checks above.
            BillRequest billRequest = new BillRequest(edtBillingID.getText().toString(), edtPaymentCode.getText().toString(),edtMobile.getText().toString());
            // The callback brackets the request with onStart and onFinish for the loading state
            // and reports the outcome through onSuccess, onError or onErrorInternetConnection.
            new ServicePaymentApi(getActivity()).requestBill(billRequest,new BaseResponseNetwork<BillResponse>() {
                @Override
                public void onSuccess(final BillResponse billResponse) {
                    // Skipped when the fragment is detached, since there is no activity to show a
                    // dialog on.
                    if (getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any exception while building or showing the confirmation
                                    // dialog shows the network_global_error toast instead.
                                    final FragmentPaymentServiceBillFinalBookingDialog fragmentPaymentServiceBillFinalBookingDialog =FragmentPaymentServiceBillFinalBookingDialog.newInstance(billResponse.getData());
                                    fragmentPaymentServiceBillFinalBookingDialog.setBillDataOnFinishResultDialog(new OnFinishResultDialog<BillData>() {
                                        @Override
                                        public void onDialogResult(BillData billData) {
                                            // The confirmation is dismissed before the success
                                            // dialog opens, so the two are never on screen
                                            // together.
                                            fragmentPaymentServiceBillFinalBookingDialog.dismiss();
                                            showSuccessDialog(billData);
                                        }
                                    });
                                    fragmentPaymentServiceBillFinalBookingDialog.show(getActivity().getSupportFragmentManager(),"");
                                }catch (Exception e){
                                    ToastUtil.showToast(getActivity(),getString(R.string.network_global_error));
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(final String message) {
                    if (getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The message from the request is shown as given.
                                ToastUtil.showToast(getActivity(),message);
                            }
                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {

                    if (getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(getActivity(),getString(R.string.network_internet_error));
                            }
                        });
                    }
                }

                @Override
                public void onStart() {
                    if (getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // onStart and onFinish bracket the request, so the button shows
                                // loading only while it is in flight.
                                btnGetStatus.showLoading();
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                    if (getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnGetStatus.hideLoading();
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            ToastUtil.showToast(getActivity(),getString(R.string.network_error_global));
        }
    }

    /**
     * Init Component Fragment
     */
    private void initialComponentFragment() {
        // The views are set up first, then the payment counter is opened with "BILL".
        setupView();
        // Called on each view creation; the view is dropped in onDestroyView, so a new activity
        // runs setup again.
        clickPaymentCounter();
    }

    /**
     * New instance of the class FragmentPaymentServiceBill
     *
     * @return FragmentPaymentServiceBill
     */
    public static FragmentPaymentServiceBill newInstance() {
        Bundle args = new Bundle();
        FragmentPaymentServiceBill fragment = new FragmentPaymentServiceBill();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Setup Billing Code
     */
    private void setupBillingID() {
        // Clearing through the erase icon empties only this field; the payment code is left as it
        // is.
        edtBillingID = view.findViewById(R.id.EditText_Bill_ID);
        inputLayoutBillingID = view.findViewById(R.id.TextInputLayout_BillingID);
        // ImageView Erase
        final AppCompatImageView appCompatImageViewErase = view.findViewById(R.id.AppCompatImageView_Erase_Bill_ID);
        appCompatImageViewErase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtBillingID.setText("");
            }
        });
    }

    /**
     * Setup Button
     */
    private void setupButton() {
        btnGetStatus = this.view.findViewById(R.id.ButtonWithProgress_Payment_Service_Bill);
        // Three string ids are passed for the button's states; which state uses which id is
        // decided inside ButtonWithProgress.
        btnGetStatus.setStateTextIds(R.string.get_status_bill, R.string.get_status_mobile, R.string.get_status_bill);
        // CallBack
        btnGetStatus.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click runs the full validation and, if it passes, sends a new request.
                getStatusBill();
            }
        });
    }

    /**
     * Setup mobile
     */
    private void setupMobileView() {

        ImageView imageViewErase = view.findViewById(R.id.ImageView_Erase_Mobile);
        final TextView txtRecentlyMobile = view.findViewById(R.id.TextView_Recently_Mobile);
        // Assigning edtMobile here is what the mobile check in getStatusBill and the recent-mobile
        // selection later depend on.
        inputLayoutMobile = view.findViewById(R.id.TextInputLayout_Mobile);
        edtMobile = view.findViewById(R.id.EditText_Mobile);
        imageViewErase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtMobile.setText("");
            }
        });
        txtRecentlyMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recent list is read again on each tap, not taken from the copy loaded below.
                showRecentlyMobile();
            }
        });
        // Get Recently Mobile
        ProfileRepository profileRepository = new ProfileRepository(getActivity());
        // A null or empty list hides the recent-mobile link; otherwise the link is shown and
        // element 0 is prefilled, e.g. a list ["a","b"] sets the field to "a".
        ArrayList<String> lastMobile = profileRepository.getRecentMobiles();
        if (lastMobile == null || lastMobile.isEmpty()) {
            txtRecentlyMobile.setVisibility(View.GONE);
        } else {
            txtRecentlyMobile.setVisibility(View.VISIBLE);
            edtMobile.setText(lastMobile.get(0));
        }
    }

    /**
     * Setup Payment Code
     */
    private void setupPaymentCode(){
        edtPaymentCode = view.findViewById(R.id.EditText_Payment_Code);
        inputLayoutPaymentCode = view.findViewById(R.id.TextInputLayout_Payment_Code);
        // ImageView Erase
        final AppCompatImageView appCompatImageViewErase = view.findViewById(R.id.AppCompatImageView_Erase_Payment_Code);
        appCompatImageViewErase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtPaymentCode.setText("");
            }
        });
    }
    /**
     * Setup Recently Code Bill
     */
    private void setupRecentlyBill() {
        // This link opens the recent bills picker; it is hidden when there are none.
        final TextView txtRecentlyInternetPackage = view.findViewById(R.id.TextView_Recently_Internet_Package);
        // Any exception while reading the recent bills hides the link, so a failing store does not
        // stop the form from opening.
        try {
            // Get Recently Bill Code
            InternetPackageApi internetPackageApi = new InternetPackageApi(getActivity());
            // When the list is empty no listener is attached, so the hidden link does nothing.
            if (internetPackageApi.getRecentBills().getData().isEmpty()) {
                txtRecentlyInternetPackage.setVisibility(View.GONE);
            } else {
                txtRecentlyInternetPackage.setVisibility(View.VISIBLE);
                // CallBack
                txtRecentlyInternetPackage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new bottom sheet is created on each click, so no picker state carries
                        // over between taps.
                        final FragmentPaymentServiceBillLastRecentlyBillBottomSheetDialog lastRecentlyBillBottomSheetDialogFragment=FragmentPaymentServiceBillLastRecentlyBillBottomSheetDialog.newInstance();
                        lastRecentlyBillBottomSheetDialogFragment.setConfig(new SelectItemBase<LastRecentlyBillData>() {
                            @Override
                            public void onSelect(LastRecentlyBillData object, int position) {
                                // Choosing a recent bill fills both the bill ID and the payment
                                // code and leaves the mobile field unchanged.
                                edtBillingID.setText(object.getBillId());
                                edtPaymentCode.setText(object.getPayId());
                            }
                        });
                        lastRecentlyBillBottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(),"");
                    }
                });
            }
        } catch (Exception e) {
            txtRecentlyInternetPackage.setVisibility(View.GONE);
        }
    }

    /**
     * Setup View
     */
    private void setupView() {
        // The steps run in this order, and an exception in one skips the rest without notice;
        // setupButton comes last, so the button gets its callback only if every earlier step
        // completed.
        try {
            setupRecentlyBill();
            setupMobileView();
            setupBillingID();
            setupPaymentCode();
            setupButton();
        } catch (Exception ignored) {
        }
    }

    /**
     * Show Recently Mobile
     */
    private void showRecentlyMobile() {
        try {
            ProfileRepository profileRepository = new ProfileRepository(getActivity());
            // If the repository returns null, isEmpty throws and the catch block shows the same
            // save_recently_mobile_number toast as the empty case.
            ArrayList<String> RecentlyMobiles = profileRepository.getRecentMobiles();
            if (RecentlyMobiles.isEmpty()) {
                ToastUtil.showToast(getActivity(), getString(R.string.save_recently_mobile_number));
                return;
            }
            LastRecentlyMobileBottomSheetDialogFragment lastRecentlyMobileBottomSheetDialogFragment = LastRecentlyMobileBottomSheetDialogFragment.newInstance();
            lastRecentlyMobileBottomSheetDialogFragment.setConfig(new SelectItemBase<String>() {
                @Override
                public void onSelect(String object, int position) {
                    // The picked number replaces whatever the mobile field held.
                    edtMobile.setText(object);
                }
            });
            lastRecentlyMobileBottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "");
        } catch (Exception e) {
            ToastUtil.showToast(getActivity(), getString(R.string.save_recently_mobile_number));
        }
    }

    /**
     * Show the payment success dialog; closing it finishes the activity
     * @param billData paid bill
     */
    private void showSuccessDialog(BillData billData){
        try {
            // The dialog gets the payment_success text, the bill's type and the back_to_profile
            // text.
            final BaseFinalFactorDialogFragment baseFinalFactorDialogFragment=BaseFinalFactorDialogFragment.newInstance(String.format("%s",getString(R.string.payment_success)),billData.getType(),getString(R.string.back_to_profile));
            baseFinalFactorDialogFragment.setOnFinishResult(new OnFinishResult() {
                @Override
                public void onDialogResult(Boolean result) {
                    baseFinalFactorDialogFragment.dismiss();
                    // Finishing the activity closes the whole payment flow, not just this
                    // fragment.
                    getActivity().finish();

                }
            });
            baseFinalFactorDialogFragment.show(getActivity().getSupportFragmentManager(),"");
        }catch (Exception e){
            // If the success dialog cannot be built or shown, only the back_to_profile text is
            // shown as a toast and the activity stays open.
            ToastUtil.showToast(getActivity(),getString(R.string.back_to_profile));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps its fields across configuration changes. The view is
        // cleared in onDestroyView, so onCreateView rebuilds it for each new activity.
        setRetainInstance(true);

        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and set up once per view, so listeners and the prefilled mobile number are not
        // applied twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_payment_service_bill, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is cleared; the widget fields keep pointing at the old views until the
        // next setupView reassigns them.
        view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
