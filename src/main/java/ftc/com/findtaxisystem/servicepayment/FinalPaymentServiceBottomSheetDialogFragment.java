/*
 * Shows a bottom sheet with the description of a payment response and a button that opens its bank
 * link. newInstance puts the RunServicePaymentResponseData into the arguments. onCreate reads it
 * back, and onActivityCreated replaces it from saved state when there is any; onCreateView builds
 * its text from that object, so it must be set before the view is made. The run button opens the
 * link in a custom tab and closes the sheet, and the dismiss button only closes it.
 * getStatusPayment queries the server by payment id and closes the sheet once both the pay status
 * and the ticket status equal "1".
 */
package ftc.com.findtaxisystem.servicepayment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.controller.ServicesFlightController;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.StatusFlight;
import ftc.com.findtaxisystem.servicepayment.model.RunServicePaymentResponseData;
import app.helpers.BrowserLauncher;
import ftc.com.findtaxisystem.util.UtilFonts;

public class FinalPaymentServiceBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final int REQUEST_PAYMENT_INTENT = 22011;

    private ImageView imgIcon;
    private AppCompatButton btnBack;
    private RunServicePaymentResponseData servicePayment;

    /**
     * One listener serves both buttons: btnDismiss closes the sheet, and every other view goes to
     * payment.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.btnDismiss){
                dismiss();
            }else{
                // The bank field of the response is used as the URL to open.
                showPay(servicePayment.getBank());
            }
        }
    };

    /**
     * The class name is the bundle key here, in onCreate, in onSaveInstanceState and in
     * onActivityCreated; the four must stay identical.
     */
    public static FinalPaymentServiceBottomSheetDialogFragment newInstance(RunServicePaymentResponseData servicePayment) {
        Bundle args = new Bundle();
        FinalPaymentServiceBottomSheetDialogFragment fragment = new FinalPaymentServiceBottomSheetDialogFragment();
        args.putParcelable(RunServicePaymentResponseData.class.getName(),  servicePayment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps servicePayment in the field across a configuration change.
        setRetainInstance(true);
        if (getArguments() != null) {
            servicePayment = getArguments().getParcelable(RunServicePaymentResponseData.class.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(RunServicePaymentResponseData.class.getName(), servicePayment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // A saved state takes precedence over the arguments read in onCreate.
        if (savedInstanceState != null) {
            servicePayment = savedInstanceState.getParcelable(RunServicePaymentResponseData.class.getName());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_desc_bottom_sheet_final, container, false);
        ini(view);
        return view;
    }

    private void ini(View view){
        // The font is applied to the whole inflated tree before the text and listeners are set up.
        UtilFonts.overrideFonts(getActivity(), view, "iran_sans_light.ttf");

        AppCompatButton btnRun = view.findViewById(R.id.btnRun);
        AppCompatButton btnDismiss = view.findViewById(R.id.btnDismiss);
        TextView txtDesc = view.findViewById(R.id.txtDesc);

        // The description is built as two coloured runs: the "details" string in colorPrimaryDark,
        // then a newline and the description in black.
        SpannableStringBuilder distanceText = new SpannableStringBuilder();
        SpannableString ss1=new SpannableString(getString(R.string.details));
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), 0, ss1.length(), 0);
        distanceText.append(ss1);

        // String.format turns a null description into the text "null" rather than throwing.
        SpannableString ss2=new SpannableString(String.format("\n%s", servicePayment.getDesription()));
        ss2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss2.length(), 0);
        distanceText.append(ss2);

        txtDesc.setText(distanceText, TextView.BufferType.SPANNABLE);


        btnRun.setOnClickListener(onClickListener);
        btnDismiss.setOnClickListener(onClickListener);
    }

    /**
     * The sheet is dismissed only after the tab launches; if launching throws, the exception is
     * swallowed and the sheet stays open.
     */
    public void showPay(final String payUrl) {
        try {
            new BrowserLauncher(getActivity()).openInCustomTab(payUrl);
            dismiss();
        } catch (Exception e) {
        }

    }

    private void getStatusPayment() {
        ServicesFlightController controller = new ServicesFlightController(getActivity());
        // The numeric payment id is sent as a string.
        controller.getStatusPayment(String.valueOf(servicePayment.getId()), new BaseResponseNetwork<StatusFlight>() {
            @Override
            public void onStart() {
                // Network callbacks may arrive off the main thread, so each one checks that the
                // fragment still has an activity and then posts its work to the UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final StatusFlight status) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // Both statuses must equal "1" exactly. A null status throws
                                // inside the try, and the catch leaves the sheet open.
                                if (status.getStatusPay().contentEquals("1") && status.getStatusTicket().contentEquals("1")) {
                                    dismiss();

                                }

                            } catch (Exception e) {
                            }

                        }
                    });
                }
            }

            @Override
            public void onError(final String msg) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
    }



}
