/*
 * Lets the user buy mobile credit: it fetches a list of payment services, shows them as a
 * horizontal list with a spinner of credit options for the chosen service, takes a mobile number
 * and submits a charge. The form is wired only after the fetch succeeds, in setupView; until then
 * the message bar shows a wait or retry message. One ChargeRequest is shared by every listener. A
 * service tap sets its service URL, a spinner pick sets its value and name fields, and submitting
 * adds the mobile number. A successful charge opens a confirmation bottom sheet, then a final
 * dialog whose button finishes the host activity.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.fragment.BaseFinalFactorDialogFragment;
import ftc.com.findtaxisystem.baseapp.fragment.LastRecentlyMobileBottomSheetDialogFragment;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.servicepayment.api.ServicePaymentApi;
import ftc.com.findtaxisystem.servicepayment.adapter.BaseParamSpinnerAdapter;
import ftc.com.findtaxisystem.servicepayment.adapter.OperatorServiceDataAdapter;
import ftc.com.findtaxisystem.servicepayment.model.BaseParam;
import ftc.com.findtaxisystem.servicepayment.model.ChargeRequest;
import ftc.com.findtaxisystem.servicepayment.model.RunServicePaymentResponseData;
import ftc.com.findtaxisystem.servicepayment.model.ServicePayment;
import ftc.com.findtaxisystem.servicepayment.model.ServicePaymentResponse;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.ButtonWithProgress;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

public class FragmentPaymentServiceCharge extends Fragment {

    private View view;
    /**
     * Filled from the arguments, from saved state or by the fetch; each successful fetch replaces
     * it before the form is built, and setupView and the list and spinner setup read services from
     * it.
     */
    private ServicePaymentResponse servicePaymentResponse;
    private ButtonWithProgress btnCharge;
    private AppCompatEditText edtMobile;
    /**
     * Null until the first successful fetch reaches setupView, which creates a new one. The
     * selection listeners and runService all write into it, so they only work once the form is
     * built.
     */
    private ChargeRequest chargeRequest;
    private MessageBar messageBar;
    private OperatorServiceDataAdapter mAdapter;

    /**
     * Stores an empty bundle, so getArguments is non-null but holds no response; the field stays
     * null until the fetch fills it.
     */
    public static FragmentPaymentServiceCharge newInstance() {
        Bundle args = new Bundle();
        FragmentPaymentServiceCharge fragment = new FragmentPaymentServiceCharge();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The class name is the bundle key, the same one read in onCreate, onActivityCreated and
     * onSaveInstanceState.
     */
    public static FragmentPaymentServiceCharge newInstance(ServicePaymentResponse servicePaymentResponse) {
        Bundle args = new Bundle();
        FragmentPaymentServiceCharge fragment = new FragmentPaymentServiceCharge();
        args.putParcelable(ServicePaymentResponse.class.getName(), servicePaymentResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes. The inflated view is cached in the view
        // field until onDestroyView, so the layout is rebuilt, and the service list fetched, for
        // each new view.
        setRetainInstance(true);

        if (getArguments() != null) {
            servicePaymentResponse = getArguments().getParcelable(ServicePaymentResponse.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // While a view is still cached it is returned as is, without refetching.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_service_payment_charge, container, false);

            initialComponentFragment();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // onActivityCreated runs after onCreateView has started the fetch, so a restored value is
        // set while the request is pending; a later successful response replaces it.
        if (savedInstanceState != null) {
            servicePaymentResponse = savedInstanceState.getParcelable(ServicePaymentResponse.class.getName());
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // This can store null when no response came from the arguments and no fetch has succeeded
        // yet.
        outState.putParcelable(ServicePaymentResponse.class.getName(), servicePaymentResponse);
    }

    private void initialComponentFragment() {
        // Bound before the fetch because onStart, the error handlers and the outer catch in
        // getServicePayment all use the message bar.
        messageBar = view.findViewById(R.id.message_bar);

        getServicePayment();
    }

    private void getServicePayment() {
        try {
            // Each callback first checks getActivity for null, so a result that arrives after the
            // fragment is detached is dropped. UI changes are then posted with runOnUiThread.
            new ServicePaymentApi(getActivity()).getServicePayment(new BaseResponseNetwork<ServicePaymentResponse>() {
                @Override
                public void onStart() {
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A loading animation with a back button, so the user can leave the
                            // screen while the request is pending.
                            messageBar.showAnimatedMessage("pin_jump.json",
                                    getString(R.string.please_wait),
                                    getString(R.string.back),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().onBackPressed();
                                        }
                                    });
                        }
                    });
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(final ServicePaymentResponse response) {

                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                messageBar.hide();

                                // Must be stored before setupView, because building the list and
                                // spinner reads the services from this field.
                                servicePaymentResponse = response;

                                setupView();
                            } catch (Exception e) {
                                messageBar.showMessageWithButton(getString(R.string.error_request),
                                        getString(R.string.retry),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getServicePayment();
                                            }
                                        });
                            }

                        }
                    });

                }

                @Override
                public void onError(final String message) {

                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageBar.showMessageWithButton(message,
                                    getString(R.string.retry),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getServicePayment();
                                        }
                                    });

                        }
                    });
                }

                @Override
                public void onErrorInternetConnection() {

                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            messageBar.showMessageWithButton(getString(R.string.error_internet_connection),
                                    getString(R.string.retry),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getServicePayment();
                                        }
                                    });
                        }
                    });
                }
            });
        } catch (Exception e){
            messageBar.showMessageWithButton(getString(R.string.to_service_reference),
                    getString(R.string.retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getServicePayment();
                        }
                    });
        }
    }

    /**
     * The order matters: edtMobile must be found before clearMobileInput and setupMobileView use
     * it, and chargeRequest must exist before setupRecyclerViewOperator writes the first service's
     * options into it. Exceptions are swallowed, so a failure leaves the form partly wired with no
     * message.
     */
    private void setupView() {
        try {
            AppCompatImageView imgClearMobile = view.findViewById(R.id.img_clear);
            // clearMobileInput then sets its own listener on the same view, replacing this one;
            // both clear the field.
            imgClearMobile.setOnClickListener(onClickListener);

            TextInputLayout tilMobile = view.findViewById(R.id.til_mobile);

            edtMobile = view.findViewById(R.id.edt_mobile);

            // A new request each time the form is built, so a refetch drops earlier selections and
            // the number.
            chargeRequest = new ChargeRequest();

            clearMobileInput();

            clickPaymentCounter();

            setupRecyclerViewOperator();

            setupButton();

            setupMobileView();
        } catch (Exception ignored){

        }
    }

    private void clearMobileInput() {
        AppCompatImageView imgRemove = view.findViewById(R.id.img_clear);

        imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtMobile.setText("");
            }
        });
    }

    private void clickPaymentCounter() {
        // Called once per form build, before any service is selected.
        new ServicePaymentApi(getActivity()).openPaymentCounter("PAYMENT");
    }

    /**
     * Shared click handler: the clear icon empties the number field, and any other view it is set
     * on opens the recent-numbers sheet. Here that is the last-recent-number text in
     * setupMobileView.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_clear) {
                edtMobile.setText("");
            } else {
                showRecentlyMobile();
            }
        }
    };

    /**
     * Tapping a service rebuilds the spinner for that service, which also resets the value fields
     * to its first option, then stores the service logo as the request's service URL.
     */
    private final SelectItemBase<ServicePayment> operatorServiceSelectItemBase = new SelectItemBase<ServicePayment>() {
        @Override
        public void onSelect(ServicePayment result, int pos) {
            spinnerServicesCredit(pos);

            chargeRequest.setServiceUrl(result.getLogo());
        }
    };

    private void showRecentlyMobile() {
        try {
            ProfileRepository preference = new ProfileRepository(getActivity());
            ArrayList<String> arrayList = preference.getRecentMobiles();
            // With no saved numbers, a toast is shown instead of the sheet. The catch shows the
            // same toast, so any failure to read the history looks like an empty history.
            if (arrayList.isEmpty()) {
                ToastUtil.showToast(getActivity(), getString(R.string.no_recent));
                return;
            }

            LastRecentlyMobileBottomSheetDialogFragment lastRecentlyDialog = LastRecentlyMobileBottomSheetDialogFragment.newInstance();
            // Choosing a number only fills the field; the user still has to tap the charge button.
            lastRecentlyDialog.setConfig(new SelectItemBase<String>() {
                @Override
                public void onSelect(String result, int pos) {
                    edtMobile.setText(result);
                }
            });
            lastRecentlyDialog.show(getActivity().getSupportFragmentManager(), "");
        } catch (Exception e) {
            ToastUtil.showToast(getActivity(), getString(R.string.no_recent));
        }
    }

    private void setupRecyclerViewOperator() {
        try {
            RecyclerView mRecyclerView = view.findViewById(R.id.servicePaymentRec);
            mRecyclerView.setHasFixedSize(true);
            // A horizontal, non-reversed layout, so the services scroll sideways in list order.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                    false));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            mAdapter = new OperatorServiceDataAdapter(getActivity(), servicePaymentResponse.getServices(),
                    operatorServiceSelectItemBase);
            mRecyclerView.setAdapter(mAdapter);

            // Preselects the first service so the request is complete without a tap. An empty
            // service list throws here, and the catch leaves the spinner empty and the request
            // without value or service URL.
            spinnerServicesCredit(0);

            chargeRequest.setServiceUrl(servicePaymentResponse.getServices().get(0).getLogo());
        } catch (Exception ignored){

        }
    }

    /**
     * Requires the service at this position to have at least one option, because item 0 is read
     * below.
     */
    private void spinnerServicesCredit(int position) {
        final ArrayList<BaseParam> creditBaseParams = servicePaymentResponse.getServices().get(position).getService();

        AppCompatSpinner spinnerServices = view.findViewById(R.id.spinner_services);
        final BaseParamSpinnerAdapter adapter =
                new BaseParamSpinnerAdapter(getActivity(), creditBaseParams);
        spinnerServices.setAdapter(adapter);

        // Each spinner pick copies five fields from the chosen option into the shared request,
        // overwriting the previous pick.
        spinnerServices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chargeRequest.setValue(adapter.getItem(position).getValue());

                chargeRequest.setValueNumber(adapter.getItem(position).getValueNumber());

                chargeRequest.setName(adapter.getItem(position).getName());

                chargeRequest.setNameEnglish(
                        adapter.getItem(position).getNameEnglish());

                chargeRequest.setDesc(adapter.getItem(position).getDescription());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Writes the first option straight away, so the request holds a complete option even
        // before the spinner reports a selection. For example, selecting service 2 sets its option
        // 0 here, and a later spinner pick of option 3 overwrites all five fields.
        chargeRequest.setValue(adapter.getItem(0).getValue());

        chargeRequest.setValueNumber(adapter.getItem(0).getValueNumber());

        chargeRequest.setName(adapter.getItem(0).getName());

        chargeRequest.setNameEnglish(
                adapter.getItem(0).getNameEnglish());

        chargeRequest.setDesc(adapter.getItem(0).getDescription());
    }

    private void setupButton() {
        btnCharge = view.findViewById(R.id.btn_charge);
        // Three string ids for the button's states; the charge label is used twice and the
        // in-progress label once.
        btnCharge.setStateTextIds(R.string.charge, R.string.charge_in_progress, R.string.charge);

        // Each click starts a charge with whatever the shared request holds at that moment.
        btnCharge.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runService();
            }
        });
    }

    private void setupMobileView() {
        try {
            AppCompatTextView txtLastRecentlyMobileNumber = view.findViewById(R.id.last_recently_mobile_number);
            // This text uses the shared listener; since it is not the clear icon, a tap opens the
            // recent-numbers sheet.
            txtLastRecentlyMobileNumber.setOnClickListener(onClickListener);

            ProfileRepository preference = new ProfileRepository(getActivity());
            ArrayList<String> arrayList = preference.getRecentMobiles();
            // The link is hidden when there is no history, so it is shown only when the sheet has
            // something to list.
            if (arrayList.isEmpty()) {
                txtLastRecentlyMobileNumber.setVisibility(View.GONE);
                return;
            }

            txtLastRecentlyMobileNumber.setVisibility(View.VISIBLE);

            // Prefills the field with the first stored recent number; the user can still edit or
            // clear it.
            edtMobile.setText(arrayList.get(0));
        } catch (Exception ignored){

        }
    }

    private void runService() {
        try {
            // An empty field stops here with a toast, before any normalising or saving.
            if (edtMobile.getText().length() == 0) {
                ToastUtil.showToast(getActivity(), getString(R.string.insert_number));
                return;
            }

            // Strips the country code, then makes sure the number starts with 0. For example,
            // "+989120000000" becomes "9120000000" and then "09120000000". A number typed as
            // "09120000000" passes through unchanged.
            String mobile = edtMobile.getText().toString().replaceAll("\\+98", "")
                    .replaceAll("\\+980", "");

            // If the input was only "+98", stripping leaves an empty string. substring then
            // throws, and the outer catch shows the error_request toast.
            if (!mobile.substring(0, 1).contentEquals("0")) {
                mobile = String.format("0%s", mobile);
            }

            ProfileRepository preference = new ProfileRepository(getActivity());
            // Saved before the request is sent, so the number joins the history even when the
            // charge fails.
            preference.saveRecentMobile(mobile);

            chargeRequest.setMobile(mobile);

            // The request is sent in its toString form, so the fields set by the selection
            // listeners and the mobile number must already be in place.
            new ServicePaymentApi(getActivity()).runCharge(chargeRequest.toString(), new BaseResponseNetwork<RunServicePaymentResponseData>() {
                @Override
                public void onStart() {
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The button shows its loading state from start to finish of the
                            // request; onFinish below restores it.
                            btnCharge.showLoading();
                        }
                    });
                }

                @Override
                public void onFinish() {
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnCharge.hideLoading();
                        }
                    });
                }

                @Override
                public void onSuccess(final RunServicePaymentResponseData response) {
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The sheet gets both the server response and the request. When it
                            // reports a result, it is dismissed and the success dialog is built
                            // from the request it returns.
                            final FragmentPaymentServiceFinalBookingChargeDialogBottomSheet dialogBottomSheet = FragmentPaymentServiceFinalBookingChargeDialogBottomSheet.newInstance(response, chargeRequest);

                            dialogBottomSheet.setDataOnFinishResultDialog(new OnFinishResultDialog<ChargeRequest>() {
                                @Override
                                public void onDialogResult(ChargeRequest result) {
                                    dialogBottomSheet.dismiss();

                                    showSuccessDialog(result);
                                }
                            });

                            dialogBottomSheet.show(getActivity().getSupportFragmentManager(), "");
                        }
                    });

                }

                // Errors only show a toast; the form and the shared request stay as they were, so
                // the user can tap charge again.
                @Override
                public void onError(final String message) {
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(getActivity(), message);
                        }
                    });
                }

                @Override
                public void onErrorInternetConnection() {

                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(getActivity(), getString(R.string.error_internet_connection));
                        }
                    });
                }
            });
        } catch (Exception e){
            ToastUtil.showToast(getActivity(), getString(R.string.error_request));
        }
    }

    /**
     * The final dialog shows the success title and the chosen option's name. Its button dismisses
     * it and finishes the host activity, ending the payment flow. If showing it fails, a toast
     * with the done text appears instead and the activity stays open.
     */
    private void showSuccessDialog(ChargeRequest chargeRequest) {
        try {
            final BaseFinalFactorDialogFragment finalFactorDialog = BaseFinalFactorDialogFragment.
                    newInstance(String.format("%s", getString(R.string.success_ticket)),
                            chargeRequest.getName(),
                            getString(R.string.done));

            finalFactorDialog.setOnFinishResult(new OnFinishResult() {
                @Override
                public void onDialogResult(Boolean result) {
                    finalFactorDialog.dismiss();

                    getActivity().finish();
                }
            });

            finalFactorDialog.show(getActivity().getSupportFragmentManager(), "");
        } catch (Exception e) {
            ToastUtil.showToast(getActivity(), getString(R.string.done));
        }
    }

}
