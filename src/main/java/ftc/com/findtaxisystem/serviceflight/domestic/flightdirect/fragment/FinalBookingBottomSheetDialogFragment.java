/*
 * Bottom sheet that collects the mobile number, email and captcha text needed to reserve a chosen
 * domestic flight, then sends the reservation. A DomesticFlight and a ReservationRequest arrive as
 * parcelable arguments keyed by class name. The flight supplies the fields for each captcha
 * request and the logo for the result. The request object is filled with the captcha id, the typed
 * captcha, the email and the phone just before it is sent. Opening the view prefills contact
 * details from DataSaver and fetches a captcha. A successful reservation dismisses the sheet and
 * swaps in the final booking screen, while certain error codes end the sheet through the
 * registered result listener.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.MasterBaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.controller.ServicesFlightController;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CaptchaRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CaptchaResponse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.ReservationRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.ReservationResponseDataParams;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.DataSaver;
import ftc.com.findtaxisystem.util.EmailValidator;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.KeyboardUtil;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.ButtonWithProgress;

public class FinalBookingBottomSheetDialogFragment extends BottomSheetDialogFragment {


    /**
     * Root view, reused by onCreateView while non-null; the reservation's onStart and onFinish
     * toggle its enabled state.
     */
    private View view;
    private OnFinishResultDialog<String> onFinishResultDialog;
    private DomesticFlight outBound;
    /**
     * Shared request object changed in place: getCaptcha writes the captcha id into it, and
     * bookingFlight writes the remaining fields before sending it.
     */
    private ReservationRequest reservationRequest;
    private AppCompatEditText edtMobileNumber, edtEmail, edtCaptcha;
    private ProgressBar progressLoadCaptcha;
    private ImageView imgCaptcha;
    private ButtonWithProgress btnBooking;

    /**
     * Registered on the captcha image in initViews, so tapping the image loads a fresh captcha;
     * any other view id falls through and does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_reshow_captcha:
                    getCaptcha();
                    break;
            }
        }
    };
    /**
     * Set as the booking button's callback, so every tap runs the validation and reservation in
     * bookingFlight.
     */
    private View.OnClickListener onClickBookingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bookingFlight();
        }
    };

    /**
     * Validates the three inputs in order and stops at the first bad one with a toast, a shake
     * animation and focus on that field; only when all pass does it store the contact details and
     * send the reservation.
     */
    private void bookingFlight() {
        // Each field passes through KeyboardUtil.clean before validation; the null checks below
        // guard that result.
        String cellNumber = KeyboardUtil.clean(edtMobileNumber.getText().toString());
        String email = KeyboardUtil.clean(edtEmail.getText().toString());
        String captchaText = KeyboardUtil.clean(edtCaptcha.getText().toString());
        // A number shorter than ten characters is rejected, so a nine-character entry such as
        // 912345678 fails here, while ten or more characters pass with no further format check.
        if (cellNumber == null || cellNumber.length() == 0 || cellNumber.length()<10) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            ToastUtil.show(getActivity(), getString(R.string.enter_mobile_number));
            edtMobileNumber.startAnimation(animation);
            edtMobileNumber.requestFocus();
            return;
        }
        // Email format is judged only by EmailValidator; an invalid address stops the flow before
        // the captcha is checked.
        if (!EmailValidator.isValid(email)) {
            ToastUtil.show(getActivity(), getString(R.string.enter_email));
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            edtEmail.startAnimation(animation);
            edtEmail.requestFocus();
            return;
        }
        if (captchaText == null || captchaText.length() == 0) {
            ToastUtil.show(getActivity(), getString(R.string.enter_captcha_text));
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            edtCaptcha.startAnimation(animation);
            edtCaptcha.requestFocus();
            return;
        }
        // The cleaned phone and email are stored before the request so initViews can prefill them
        // next time, even if the reservation then fails.
        DataSaver passengerStorage=new DataSaver(getActivity());
        passengerStorage.setEmailMobile(cellNumber,email);
        // The captcha id was already set by the last successful getCaptcha; only the typed text,
        // email and phone are added here.
        reservationRequest.setCaptcha(captchaText);
        reservationRequest.setEmail(email);
        reservationRequest.setCellphoneNumber(cellNumber);
        // Each callback returns early when getActivity() is null, since the sheet may be detached
        // by the time the network answers, and moves its UI work onto the main thread with
        // runOnUiThread.
        new ServicesFlightController(getActivity()).reserve(reservationRequest, new MasterBaseResponseNetwork<ReservationResponseDataParams, Integer, String>() {
            @Override
            public void onError(final String response, final Integer error) {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Codes 300 and -1020 end the flow: the listener gets "300", the server
                        // message is shown and the sheet closes. Any other code keeps the sheet
                        // open, loads a new captcha and clears the typed answer, so the next
                        // attempt is made against the new image.
                        if(error==Integer.parseInt("300") || error==Integer.parseInt("-1020")){
                            onFinishResultDialog.onDialogResult("300");
                            ToastUtil.show(getActivity(),response);
                            dismiss();
                        }else
                        {
                            getCaptcha();
                            edtCaptcha.setText("");
                            ToastUtil.show(getActivity(), response);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final ReservationResponseDataParams response) {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /**انتصاب لوگو به دیتا ارسالی ابتثایی از صفحه صرواز */
                        response.setLogo(outBound.getImg());
                        // The sheet is dismissed before the final booking fragment replaces the
                        // content of fragment_domestic_flight, with the response now carrying the
                        // logo copied from outBound.
                        dismiss();
                        FragmentNavigator.replaceFragment(getActivity().getSupportFragmentManager(), FragmentFinalBookingDomesticFlight.newInstance(response), R.id.fragment_domestic_flight);
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getActivity(), getString(R.string.error_internet_connection));
                    }
                });
            }

            @Override
            public void onStart() {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While the request runs, the button shows its loading state and the sheet
                        // can't be cancelled or used; onFinish restores both.
                        btnBooking.showLoading();
                        setCancelable(false);
                        view.setEnabled(false);
                    }
                });


            }

            @Override
            public void onFinish() {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnBooking.hideLoading();
                        setCancelable(true);
                        view.setEnabled(true);
                    }
                });
            }
        });
    }


    /**
     * Requests a captcha for the outBound flight, identified by its date, id and search id as
     * strings. onStart hides the image behind a progress bar, and success, error or lost
     * connection each show the image again.
     */
    private void getCaptcha() {
        CaptchaRequest captchaRequest = new CaptchaRequest();
        captchaRequest.setDate(outBound.getDate());
        captchaRequest.setId(String.valueOf(outBound.getId()));
        captchaRequest.setSearchId(String.valueOf(outBound.getSearchid()));
        new ServicesFlightController(getActivity()).getCaptcha(captchaRequest, new BaseResponseNetwork<CaptchaResponse>() {


            @Override
            public void onSuccess(final CaptchaResponse response) {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgCaptcha.setVisibility(View.VISIBLE);
                        progressLoadCaptcha.setVisibility(View.INVISIBLE);
                        // The captcha id is stored before decoding, so the request keeps the new
                        // id even if the image data can't be decoded; in that case the catch
                        // returns and the image view keeps its previous content.
                        reservationRequest.setCaptchaID(String.valueOf(response.getCaptchaId()));
                        try {
                            // The image arrives as Base64 text and is decoded to bytes, then to a
                            // bitmap.
                            byte[] imageData = Base64.decode(response.getCaptchaResponseData(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            imgCaptcha.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            return;
                        }
                    }
                });
            }

            @Override
            public void onError(String response) {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a server error the image becomes a replay icon, and its click
                        // listener is replaced so a tap retries getCaptcha.
                        imgCaptcha.setImageResource(R.drawable.ic_replay_black_24dp);
                        imgCaptcha.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCaptcha();
                            }
                        });
                        imgCaptcha.setVisibility(View.VISIBLE);
                        progressLoadCaptcha.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the same retry icon as onError, here for lost connectivity.
                        imgCaptcha.setImageResource(R.drawable.ic_replay_black_24dp);
                        imgCaptcha.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCaptcha();
                            }
                        });
                        imgCaptcha.setVisibility(View.VISIBLE);
                        progressLoadCaptcha.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onStart() {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgCaptcha.setVisibility(View.INVISIBLE);
                        progressLoadCaptcha.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFinish() {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * Binds the widgets of the freshly inflated view. setupToolbar runs first and needs both view
     * and outBound to be set, and the method ends by starting the first captcha load.
     */
    private void initViews() {
        setupToolbar();
        imgCaptcha = view.findViewById(R.id.img_reshow_captcha);
        imgCaptcha.setOnClickListener(onClickListener);
        progressLoadCaptcha = view.findViewById(R.id.progressBar_load_captcha);
        btnBooking = view.findViewById(R.id.btn_book_flight_now);
        // Label resources for the button's states; the loading label shows while a reservation is
        // in flight.
        btnBooking.setStateTextIds(R.string.reserve, R.string.loading, R.string.reserve);
        btnBooking.setCallBack(onClickBookingListener);
        TextInputLayout tiMobileNumber = view.findViewById(R.id.textinput_include_mobile_number);
        TextInputLayout tiCaptcha = view.findViewById(R.id.textinput_include_captcha);
        TextInputLayout tiEmail = view.findViewById(R.id.textinput_include_email);
        edtMobileNumber = view.findViewById(R.id.edittext_mobile_number);
        edtEmail = view.findViewById(R.id.edittext_email);
        edtCaptcha = view.findViewById(R.id.edittext_captcha);
        // Prefills the fields with the values last saved by bookingFlight or onDestroy.
        String mobile=new DataSaver(getActivity()).getMobile();
        String email=new DataSaver(getActivity()).getEmail();
        edtEmail.setText(email);
        edtMobileNumber.setText(mobile);
        getCaptcha();
    }

    /**
     * Packs both objects as parcelables keyed by their class names, the same keys that onCreate
     * and onSaveInstanceState use.
     */
    public static FinalBookingBottomSheetDialogFragment newInstance(DomesticFlight domesticFlight, ReservationRequest reservationRequest) {
        Bundle args = new Bundle();
        FinalBookingBottomSheetDialogFragment fragment = new FinalBookingBottomSheetDialogFragment();
        args.putParcelable(DomesticFlight.class.getName(), domesticFlight);
        args.putParcelable(ReservationRequest.class.getName(), reservationRequest);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupToolbar() {
        AppCompatTextView tvToolbar = view.findViewById(R.id.tv_toolbar_required_information);
        AppCompatImageView imgCloseToolbar = view.findViewById(R.id.img_close_toolbar_domestic_final_booking);
        // With required_information text R, origin A, arrow string X and destination B, the title
        // reads "R (A X B)".
        tvToolbar.setText(String.format("%s (%s %s %s)",
                getString(R.string.required_information),
                outBound.getFrom_p(),
                getString(R.string.domestic_flight_arrow_choice_flight),
                outBound.getTo_p()));
        imgCloseToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restores both objects from saved state when present, replacing the argument values read
        // in onCreate; on first creation the bundle is null and the argument values stand.
        if (savedInstanceState != null) {
            outBound = savedInstanceState.getParcelable(DomesticFlight.class.getName());
            reservationRequest = savedInstanceState.getParcelable(ReservationRequest.class.getName());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the fields survive. The
        // view is rebuilt for each new activity.
        setRetainInstance(true);
        // Reads the objects passed to newInstance; without arguments outBound and
        // reservationRequest stay null, so the sheet must be created through newInstance.
        if (getArguments() != null) {
            outBound = getArguments().getParcelable(DomesticFlight.class.getName());
            reservationRequest = getArguments().getParcelable(ReservationRequest.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per view lifecycle. onDestroyView drops it, so a new activity
        // gets a new view, and initViews then requests a new captcha.
        if (view == null) {
            view = inflater.inflate(R.layout.domestic_flight_fragment_bottom_sheet_final_book, container, false);
            initViews();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onDestroy() {
        // Saves the raw text of both fields, neither cleaned nor validated, so even unfinished
        // input is prefilled on the next opening.
        DataSaver passengerStorage=new DataSaver(getActivity());
        passengerStorage.setEmailMobile(edtMobileNumber.getText().toString(),edtEmail.getText().toString());
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes under the same class-name keys that onActivityCreated reads back.
        if (outState != null) {
            outState.putParcelable(DomesticFlight.class.getName(), outBound);
            outState.putParcelable(ReservationRequest.class.getName(), reservationRequest);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Must be called before a reservation can fail with code 300 or -1020, since that path calls
     * the listener without a null check.
     */
    public void setOnFinishResultDialog(OnFinishResultDialog<String> onFinishResultDialog) {
        this.onFinishResultDialog = onFinishResultDialog;
    }
}
