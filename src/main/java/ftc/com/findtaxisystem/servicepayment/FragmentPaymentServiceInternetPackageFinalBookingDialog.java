/*
 * Shows a bottom sheet that confirms an internet package purchase and books it when the gateway
 * button is tapped. Everything it shows comes from one InternetPackageRequestStepPage passed
 * through newInstance. The step page is read from the arguments in onCreate, saved in
 * onSaveInstanceState and restored in onActivityCreated. Inflating the view runs initial(), which
 * fills the title, SIM and price texts and wires the close icon and the gateway button. Booking
 * sends an InternetPackageBookingRequest through ServicePaymentApi, and a non-empty bank URL in
 * the response is opened before the sheet closes.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicepayment.api.ServicePaymentApi;
import ftc.com.findtaxisystem.servicepayment.storage.InternetPackageApi;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageBookingRequest;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageRequestStepPage;
import ftc.com.findtaxisystem.servicepayment.model.RunServicePaymentResponseData;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.Button360;

public class FragmentPaymentServiceInternetPackageFinalBookingDialog extends BottomSheetDialogFragment {
    private View view;
    private ProgressBar progressBar;
    /**
     * Single source for both the displayed text and the booking request; setupContent and
     * payOnline both assume it and its package object are non-null.
     */
    private InternetPackageRequestStepPage internetPackageRequestStepPage;


    /**
     * Only the toolbar close icon is routed here; other ids do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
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
     * Runs once per inflated view; the progress bar starts hidden and is shown only while a
     * booking request is in flight.
     */
    private void initial() {
        progressBar = view.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        setupToolbar();
        setupContent();
        setupButtonGetWay();
    }

    /**
     * The class-name key used here must match the key read in onCreate and onActivityCreated and
     * the key written in onSaveInstanceState.
     */
    public static FragmentPaymentServiceInternetPackageFinalBookingDialog newInstance(InternetPackageRequestStepPage data) {
        Bundle args = new Bundle();
        FragmentPaymentServiceInternetPackageFinalBookingDialog fragment = new FragmentPaymentServiceInternetPackageFinalBookingDialog();
        args.putParcelable(InternetPackageRequestStepPage.class.getName(), data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the booking request from the step page and the stored package list, then submits it.
     * An exception raised while building, such as a type index outside the stored list, skips the
     * call and shows a generic error toast.
     */
    private void payOnline() {

        try {


            InternetPackageBookingRequest request = new InternetPackageBookingRequest();
            InternetPackageApi internetPackageApi = new InternetPackageApi(getActivity());

            // The title is taken from the stored package type list, indexed by the type the user
            // picked, not from the step page's own title.
            request.setTitle(internetPackageApi.getInternetPackageResponse().getInternetPackageData().get(internetPackageRequestStepPage.getIndexTypeInternetPackage()).getPERSIANTITLE());
            request.setMobile(internetPackageRequestStepPage.getMobile());
            request.setSID(internetPackageRequestStepPage.getSID());
            request.setGID(internetPackageRequestStepPage.getGID());
            request.setDesc(internetPackageRequestStepPage.getInternetPackageDataPackage().getDes());
            // Name and description are both filled from the package's description text.
            request.setName(internetPackageRequestStepPage.getInternetPackageDataPackage().getDes());
            request.setId(internetPackageRequestStepPage.getInternetPackageDataPackage().getId());
            request.setPrice(internetPackageRequestStepPage.getInternetPackageDataPackage().getPrice());

            ServicePaymentApi paymentApi = new ServicePaymentApi(getActivity());
            paymentApi.bookInternetPackage(request, new BaseResponseNetwork<RunServicePaymentResponseData>() {
                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(final RunServicePaymentResponseData data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A missing or empty bank URL leaves the sheet open with no
                                // message; only progress is hidden, by onFinish.
                                if (data != null && data.getBank() != null && !data.getBank().isEmpty()) {
                                    showPay(data.getBank());
                                    // Shown after showPay has opened the gateway and asked the
                                    // sheet to close.
                                    ToastUtil.show(getActivity(), getString(R.string.info_ota_043));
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
                                // Connection failures get a fixed message, while server errors
                                // show the text returned in onError.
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

                                // Hides the progress bar that onStart showed.
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            });

        } catch (Exception ex) {
            ToastUtil.show(getActivity(), getString(R.string.error_ota_0012));
        }

    }

    /**
     * Tapping this button can start a new booking request each time; nothing here disables it
     * while a request is running.
     */
    private void setupButtonGetWay() {

        Button360 btnRunGateWay = view.findViewById(R.id.btn_run_gateway);

        btnRunGateWay.setText(R.string.run_gate_way);

        btnRunGateWay.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOnline();
            }
        });
    }


    /**
     * The price line is the formatted package price followed by the toman label, and the SIM line
     * puts the mobile number and the package description on separate lines.
     */
    private void setupContent() {
        AppCompatTextView tvTitleService = view.findViewById(R.id.tv_internet_title);
        AppCompatTextView tvMobileSID = view.findViewById(R.id.tv_id_mobile_sid);
        AppCompatTextView tvPrice = view.findViewById(R.id.tv_price_internet);


        tvTitleService.setText(internetPackageRequestStepPage.getTitleTypeInternetPackage());
        tvMobileSID.setText(String.format("%s:%s\n%s", getString(R.string.sim_info), internetPackageRequestStepPage.getMobile(), internetPackageRequestStepPage.getInternetPackageDataPackage().getDes()));
        tvPrice.setText(String.format("%s %s", PriceFormatter.formatPrice(internetPackageRequestStepPage.getInternetPackageDataPackage().getPrice()), getString(R.string.toman)));

    }

    private void setupToolbar() {
        AppCompatImageView imageView = view.findViewById(R.id.iv_cancel_toolbar_ticket);
        imageView.setOnClickListener(onClickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Values from saved state replace those onCreate took from the arguments. Because this
        // runs after onCreateView, the texts were already filled from the argument copy.
        if (savedInstanceState != null) {
            internetPackageRequestStepPage = savedInstanceState.getParcelable(InternetPackageRequestStepPage.class.getName());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and so its step page, across configuration changes while the view
        // is rebuilt.
        setRetainInstance(true);

        if (getArguments() != null) {
            internetPackageRequestStepPage = getArguments().getParcelable(InternetPackageRequestStepPage.class.getName());

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached until onDestroyView, so initial() runs once per view.
        if (view == null) {
            view = inflater.inflate(R.layout.group_activity_pay_internetpackage_booking_dialog_bottomsheet, container, false);
            initial();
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
        // Written after the superclass call under the same key that onActivityCreated reads.
        outState.putParcelable(InternetPackageRequestStepPage.class.getName(), internetPackageRequestStepPage);
    }

    /**
     * Opens the gateway URL and then closes the sheet. If UrlOpener throws, the exception is
     * dropped and the sheet stays open.
     */
    private void showPay(String url) {
        try {

            UrlOpener opener = new UrlOpener(getActivity());
            opener.open(url);
            dismiss();


        } catch (Exception ex) {
        }

    }
}
