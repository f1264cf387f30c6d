/*
 * Shows the passenger-selection step for one chosen domestic flight, taking the flight as a
 * Parcelable argument. Passengers saved by DataSaver fill a PassengersFlightAdapter, whose edit,
 * remove and selection callbacks all route back into this fragment. Adding or editing a passenger
 * opens ActivityRegisterPassengerDomestic, and onActivityResult feeds the returned passenger into
 * the adapter. The final-booking button checks the selection and builds a ReservationRequest from
 * the flight and the selected passengers. It then hands that request to a bottom-sheet dialog,
 * whose result "300" closes this screen.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter.PassengersFlightAdapter;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.PassengerCounterFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.ReservationRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.DataSaver;
import ftc.com.findtaxisystem.util.ActivityUtil;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

public class FragmentListDetailsDomesticFlight extends Fragment {

    /**
     * Inflated once and then reused, because onCreateView only inflates while this is null.
     */
    private View view;

    /**
     * Supplies the fares shown in the add dialog and the flight fields copied into the
     * reservation.
     */
    private DomesticFlight domesticFlight;

    /**
     * Created in setupRecyclerView; setupAddPassenger, configMessageBar, the callbacks and
     * register all read it afterwards.
     */
    private PassengersFlightAdapter mAdapter;

    private MessageBar messageBar;

    public FragmentListDetailsDomesticFlight() {
    }

    /**
     * The flight travels in the arguments Bundle, keyed by the DomesticFlight class name, so the
     * framework can rebuild the fragment with its empty constructor. onCreate, onSaveInstanceState
     * and onActivityCreated use the same key.
     */
    public static FragmentListDetailsDomesticFlight newInstance(DomesticFlight domesticFlight) {
        Bundle args = new Bundle();
        FragmentListDetailsDomesticFlight fragment = new FragmentListDetailsDomesticFlight();
        args.putParcelable(DomesticFlight.class.getName(), domesticFlight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        if (getArguments() != null) {
            domesticFlight = getArguments().getParcelable(DomesticFlight.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A later call returns the cached view without running the setup steps again.
        if (view == null) {
            view = inflater.inflate(R.layout.domestic_flight_details_fragment, container, false);
            initialComponentFragment();
        }
        return view;
    }

    /**
     * The order matters: setupRecyclerView must create mAdapter before setupAddPassenger and
     * configMessageBar read it. The button starts unhighlighted because nothing is selected yet.
     */
    private void initialComponentFragment() {

        setupButtonRegister(false);

        setupRecyclerView();

        setupAddPassenger();

        configMessageBar();
    }

    private void setupAddPassenger() {
        LinearLayout linearAddPassenger = view.findViewById(R.id.linearAddPassenger);

        AppCompatTextView txtLabel = view.findViewById(R.id.txtLabel);

        int countPassenger = 0;
        // Tolerates a missing adapter, for example when setupRecyclerView failed; the count then
        // stays 0.
        if (mAdapter != null) {
            countPassenger = mAdapter.getSelectItemCount();
        }

        // With 2 selected the label reads "2 " followed by the passenger string. With 0 selected
        // the passenger_add text takes the number's place.
        String label = String.format("%s %s", countPassenger > 0 ? String.valueOf(countPassenger) : getString(R.string.passenger_add), getString(R.string.passenger));

        txtLabel.setText(label);

        linearAddPassenger.setOnClickListener(appAddView -> {
            addPassenger();
        });
    }

    private void configMessageBar() {
        messageBar = view.findViewById(R.id.msgBar);
        // An empty list shows a prompt whose button opens the add-passenger dialog; a non-empty
        // list hides the bar.
        if (mAdapter.getItemCount() > 0) {
            messageBar.hide();
        } else {
            messageBar.showMessageWithButton(getString(R.string.flight_add), getString(R.string.register_add), v -> addPassenger());
        }
    }

    private void setupRecyclerView() {

        // Any failure here is swallowed and leaves mAdapter unset.
        try {
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            DataSaver passengerStorage = new DataSaver(getActivity());
            ArrayList<DomesticPassengerInfo> domesticPassengerInfo = passengerStorage.getPassengers();

            mAdapter = new PassengersFlightAdapter(getActivity(), domesticPassengerInfo
                    , domesticPassengerEditInfoSelectItemBase
                    , domesticPassengerInfoRemoveItemBase);

            // The adapter reports selection changes through onFinishResult below.
            mAdapter.configSelectItem(onFinishResult);

            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
        }

    }

    /**
     * Runs on each selection change: isSelectItem picks the button highlight, and the count label
     * is rebuilt from the adapter's selected count.
     */
    private OnFinishResult onFinishResult = new OnFinishResult() {
        @Override
        public void onDialogResult(Boolean isSelectItem) {
            setupButtonRegister(isSelectItem);
            setupAddPassenger();
        }
    };


    @SuppressLint({"ResourceType", "ResourceAsColor"})
    private void setupButtonRegister(boolean isHighlight) {

        Button360 buttonRegister = view.findViewById(R.id.buttonSubmit);


        buttonRegister.setText(R.string.final_booking);


        // The blueWeight resource is used while at least one passenger is selected, and
        // accentColor otherwise.
        buttonRegister.setBackgroundColor(isHighlight ? R.color.blueWeight : R.color.accentColor);


        buttonRegister.setCallBack(v -> register());
    }

    private void addPassenger() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_passenger, null);

        builder.setView(dialogView);

        TextView txtAdl = dialogView.findViewById(R.id.txtAdl);
        TextView txtChd = dialogView.findViewById(R.id.txtChd);
        TextView txtInf = dialogView.findViewById(R.id.txtInf);


        // The adult, child and infant fares are formatted and shown with the currency name, so the
        // user sees each price before choosing a type.
        String strAdl = PriceFormatter.format(domesticFlight.getAdl());
        String strChd = PriceFormatter.format(domesticFlight.getChd());
        String strInf = PriceFormatter.format(domesticFlight.getInf());

        txtChd.setText(String.format("%s %s", strChd, getString(R.string.currency_name)));
        txtInf.setText(String.format("%s %s", strInf, getString(R.string.currency_name)));
        txtAdl.setText(String.format("%s %s", strAdl, getString(R.string.currency_name)));

        builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(getActivity(), ActivityRegisterPassengerDomestic.class);

                DomesticPassengerInfo domesticPassengerInfo = new DomesticPassengerInfo();

                // When no radio button is checked, getCheckedRadioButtonId returns -1, which
                // matches neither id and so yields type 3.
                RadioGroup passengerType = dialogView.findViewById(R.id.passengerType);

                // 1 = adult, 2 = child, otherwise infant
                int pType = (passengerType.getCheckedRadioButtonId() == R.id.adl) ? 1 :
                        (passengerType.getCheckedRadioButtonId() == R.id.chd) ? 2 : 3;

                domesticPassengerInfo.setpType(pType);

                intent.putExtra(DomesticPassengerInfo.class.getName(), domesticPassengerInfo);

                // The new passenger carries only its type. The registration activity fills in the
                // rest, and onActivityResult handles the reply.
                startActivityForResult(intent, 101);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.create().show();
    }

    /**
     * Edit callback: opens the registration activity with the existing passenger and its list
     * position, under request code 100.
     */
    private SelectItemBase<DomesticPassengerInfo> domesticPassengerEditInfoSelectItemBase = new SelectItemBase<DomesticPassengerInfo>() {
        @Override
        public void onSelect(DomesticPassengerInfo info, int position) {
            Intent intent = new Intent(getActivity(), ActivityRegisterPassengerDomestic.class);
            intent.putExtra(DomesticPassengerInfo.class.getName(), info);
            intent.putExtra("position", position);
            startActivityForResult(intent, 100);
        }
    };


    private SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoRemoveItemBase = new SelectItemBase<DomesticPassengerInfo>() {
        @Override
        public void onSelect(DomesticPassengerInfo info, int position) {
            // Removes the passenger from both DataSaver storage and the adapter. The message bar
            // is then re-evaluated, so removing the last passenger brings the add prompt back, and
            // the count label is refreshed.
            if (mAdapter.getItemCount() != 0) {
                DataSaver passengerStorage = new DataSaver(getActivity());
                passengerStorage.removePassenger(info);
                mAdapter.removeItem(position);
                configMessageBar();
                setupAddPassenger();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // The branch is chosen by resultCode, not requestCode. Code 100 replaces the passenger
            // at the "index" extra, and code 101 appends a new one. Failures such as a null data
            // Intent are swallowed, and the label is still refreshed in finally.
            if (resultCode == 100) {

                DomesticPassengerInfo domesticPassengerInfo = data.getParcelableExtra(DomesticPassengerInfo.class.getName());

                int index = data.getExtras().getInt("index");

                mAdapter.updatePassenger(index, domesticPassengerInfo);

            } else if (resultCode == 101) {

                DomesticPassengerInfo domesticPassengerInfo = data.getParcelableExtra(DomesticPassengerInfo.class.getName());
                // After an append the list is no longer empty, so the empty-list prompt is hidden.
                messageBar.hide();
                mAdapter.addPassenger(domesticPassengerInfo);
            }
        } catch (Exception e) {

        } finally {
            setupAddPassenger();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saved under the same key as the arguments. onActivityCreated reads it back, so a
            // restored value takes precedence over the argument.
            outState.putParcelable(DomesticFlight.class.getName(), domesticFlight);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            domesticFlight = savedInstanceState.getParcelable(DomesticFlight.class.getName());
        }
    }

    private void register() {

        // The checks run in order, and the first failure shows its toast and stops. Passengers
        // must be selected, then the child ages and the infant ages must be valid.
        if (!mAdapter.isSelectPassenger()) {
            ToastUtil.showToast(getActivity(), getString(R.string.passenger_select));
            return;
        } else if (!mAdapter.hasValidateChild()) {
            ToastUtil.showToast(getActivity(), getString(R.string.invalid_age_chd));
            return;
        } else if (!mAdapter.hasValidateInfant()) {
            ToastUtil.showToast(getActivity(), getString(R.string.invalid_age_inf));
            return;
        }


        ReservationRequest reservationRequest = new ReservationRequest();

        PassengerCounterFlight passengerCounterFlight = mAdapter.getCountPassengerType();

        reservationRequest.setAirline(domesticFlight.getNameflight());
        reservationRequest.setbTypeE(domesticFlight.getType());
        reservationRequest.setClass_(domesticFlight.getClass_());
        reservationRequest.setFlightNumber(domesticFlight.getFlighnumber());
        reservationRequest.setFrom(domesticFlight.getFrom());
        reservationRequest.setTo(domesticFlight.getTo());
        // The total comes from the selected count, while the per-type counts come from the
        // adapter's PassengerCounterFlight.
        reservationRequest.setPassengersCount(String.valueOf(mAdapter.getSelectItemCount()));
        reservationRequest.setAdl(passengerCounterFlight.getAdultCount());
        reservationRequest.setChd(passengerCounterFlight.getChildCount());
        reservationRequest.setInf(passengerCounterFlight.getInfantCount());
        reservationRequest.setDate(domesticFlight.getDate());
        reservationRequest.setTime(domesticFlight.getDeprature());
        reservationRequest.setApi(domesticFlight.getApi());

        // Only the active (selected) passengers go into the request.
        ArrayList<DomesticPassengerInfo> infoDomesticPassengers = mAdapter.getListItemActive();
        reservationRequest.setPassengers(infoDomesticPassengers);


        FinalBookingBottomSheetDialogFragment finalBookingBottomSheetDialogFragment = FinalBookingBottomSheetDialogFragment.newInstance(domesticFlight, reservationRequest);

        finalBookingBottomSheetDialogFragment.setOnFinishResultDialog(onFinishResultDialog);

        finalBookingBottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "");

    }

    /**
     * Only the result "300" acts: it hides the keyboard and presses back to leave this screen. Any
     * other string is ignored, and exceptions such as a null result or a detached activity are
     * swallowed.
     */
    private OnFinishResultDialog<String> onFinishResultDialog = new OnFinishResultDialog<String>() {
        @Override
        public void onDialogResult(String result) {
            try {
                if (result.contentEquals("300")) {
                    ActivityUtil.hideKeyboard(getActivity());
                    getActivity().onBackPressed();
                }
            } catch (Exception e) {
            }
        }
    };

}
