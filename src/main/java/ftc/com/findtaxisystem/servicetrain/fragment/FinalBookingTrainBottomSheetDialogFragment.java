/*
 * Collects the cellphone number and email for a train reservation in a bottom sheet and writes
 * them onto the reservation request. The train item and request come in as parcelable arguments
 * from newInstance, are read in onCreate, and are read again from saved state in
 * onActivityCreated. initViews builds the toolbar title from the train item and prefills both
 * fields from DataSaver. The booking button runs bookingFlight, which validates the input, stores
 * it in DataSaver and copies it into the request. onDestroy writes the current field text back to
 * DataSaver, so the last typed values prefill the next dialog.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.DataSaver;
import ftc.com.findtaxisystem.servicetrain.model.ReservationTrainRequest;
import ftc.com.findtaxisystem.servicetrain.model.raja.RajaTrainResponseItem;
import ftc.com.findtaxisystem.util.EmailValidator;
import ftc.com.findtaxisystem.util.KeyboardUtil;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.ButtonWithProgress;

public class FinalBookingTrainBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private ButtonWithProgress btnBooking;
    /**
     * Supplies the from and to stations for the toolbar title, so it must be non-null before
     * onCreateView runs, because setupToolbar dereferences it without a check.
     */
    private RajaTrainResponseItem outBound;
    private AppCompatEditText edtMobileNumber;
    private AppCompatEditText edtEmail;
    /**
     * Receives the validated email and cellphone number in bookingFlight; the object is built by
     * the caller and passed in through newInstance.
     */
    private ReservationTrainRequest reservationRequest;
    private View view;
    /**
     * Attached to the booking button through setCallBack in initViews.
     */
    private View.OnClickListener onClickBookingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bookingFlight();
        }
    };

    /**
     * The phone is checked before the email. The first failure shows a toast, shakes that field,
     * focuses it and returns, so nothing is saved. Only when both checks pass are the values
     * stored in DataSaver and set on reservationRequest.
     */
    private void bookingFlight() {
        String mobileNumber = KeyboardUtil.normalizeInput(edtMobileNumber.getText().toString());
        String Email = KeyboardUtil.normalizeInput(edtEmail.getText().toString());

        // Any normalized input under 10 characters is rejected: "912345678" (9 characters) fails
        // and "0912345678" passes. There is no upper bound or digit check here.
        if (mobileNumber == null || mobileNumber.length() == 0 || mobileNumber.length() < 10) {
            final Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            ToastUtil.show(getActivity(), getString(R.string.msgInvalidCellPhone));
            edtMobileNumber.startAnimation(animShake);
            edtMobileNumber.requestFocus();
            return;
        }


        if (!EmailValidator.isValid(Email)) {
            ToastUtil.show(getActivity(), getString(R.string.msgInvalidEmail));
            final Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            edtEmail.startAnimation(animShake);
            edtEmail.requestFocus();
            return;
        }

        // Storing the values here lets initViews prefill them the next time the dialog opens.
        DataSaver passengerStorage = new DataSaver(getActivity());
        passengerStorage.setEmailMobile(mobileNumber, Email);

        reservationRequest.setEmail(Email);
        reservationRequest.setCellphoneNumber(mobileNumber);
    }

    /**
     * Each object is keyed by its class name. onCreate, onActivityCreated and onSaveInstanceState
     * use the same keys.
     */
    public static FinalBookingTrainBottomSheetDialogFragment newInstance(RajaTrainResponseItem itemRaja, ReservationTrainRequest request) {
        Bundle args = new Bundle();
        FinalBookingTrainBottomSheetDialogFragment fragment = new FinalBookingTrainBottomSheetDialogFragment();
        args.putParcelable(RajaTrainResponseItem.class.getName(), itemRaja);
        args.putParcelable(ReservationTrainRequest.class.getName(), request);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {

        setupToolbar();

        btnBooking = view.findViewById(R.id.btnBooking);
        btnBooking.setStateTextIds(R.string.bookingTrain, R.string.bookingTrainWait, R.string.bookingTrain);
        btnBooking.setCallBack(onClickBookingListener);


        TextInputLayout textInputLayoutEmail = view.findViewById(R.id.til_email);
        TextInputLayout textInputLayout = view.findViewById(R.id.til_cellphone);

        edtMobileNumber = view.findViewById(R.id.edt_cellphoneNumber);
        edtEmail = view.findViewById(R.id.edt_Email);

        // Prefill the contact fields with the last saved values
        DataSaver passengerStorage = new DataSaver(getActivity());
        String mobileNumber = passengerStorage.getMobile();
        String mail = passengerStorage.getEmail();

        edtEmail.setText(mail);
        edtMobileNumber.setText(mobileNumber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {


        // Values from saved state replace the ones read from the arguments only when a saved state
        // exists.
        if (savedInstanceState != null) {
            outBound = savedInstanceState.getParcelable(RajaTrainResponseItem.class.getName());
            reservationRequest = savedInstanceState.getParcelable(ReservationTrainRequest.class.getName());
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its field values across configuration changes, which
        // onCreateView relies on to carry the typed text over.
        setRetainInstance(true);


        if (getArguments() != null) {
            outBound = getArguments().getParcelable(RajaTrainResponseItem.class.getName());
            reservationRequest = getArguments().getParcelable(ReservationTrainRequest.class.getName());

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates a fresh view for each dialog, so a retained instance copies the user's typed
        // text from its previous view.
        String typedMobile = view != null ? edtMobileNumber.getText().toString() : null;
        // typedEmail is non-null exactly when typedMobile is, since both depend on view, so the
        // check below covers both.
        String typedEmail = view != null ? edtEmail.getText().toString() : null;
        view = inflater.inflate(R.layout.dialog_final_booking_flight, container, false);
        initViews();
        // initViews has just prefilled the stored values; this overwrites them with the text typed
        // into the previous view.
        if (typedMobile != null) {
            edtMobileNumber.setText(typedMobile);
            edtEmail.setText(typedEmail);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        DataSaver passengerStorage = new DataSaver(getActivity());
        // Saves whatever text the fields hold at this point, even if it never passed validation,
        // and reads the edit texts that only onCreateView sets.
        passengerStorage.setEmailMobile(edtMobileNumber.getText().toString(), edtEmail.getText().toString());

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both objects go under the same class-name keys that onActivityCreated reads back.
        if (outState != null) {
            outState.putParcelable(RajaTrainResponseItem.class.getName(), outBound);
            outState.putParcelable(ReservationTrainRequest.class.getName(), reservationRequest);
        }
        super.onSaveInstanceState(outState);
    }

    private void setupToolbar() {
        AppCompatTextView tvTitleToolbar = view.findViewById(R.id.tvTitle);

        AppCompatImageView ivClose = view.findViewById(R.id.ivClose);
        // With stations A and B the title reads "<informationBooking> (A <to> B)", using the two
        // string resources around the station names.
        tvTitleToolbar.setText(String.format("%s (%s %s %s)", getString(R.string.informationBooking), outBound.getFrom(), getString(R.string.to), outBound.getTo()));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

    }
}
