/*
 * Shows the passengers for a train booking and lets the user add or edit them through
 * ActivityRegisterPassengerTrain, then hands the selection to
 * FinalBookingTrainBottomSheetDialogFragment. The list starts from the passengers stored in
 * DataSaver and lives in PassengersTrainAdapter, and activity results add or replace its entries.
 * Callback fields link the adapter back to the fragment: picking an item opens the edit screen,
 * and onFinishResult refreshes the register button and the passenger title.
 * initialComponentFragment builds the screen in a fixed order because the later steps read
 * mAdapter. register checks the selection and builds a ReservationTrainRequest from the Raja train
 * item.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.DataSaver;
import ftc.com.findtaxisystem.servicetrain.adapter.PassengersTrainAdapter;
import ftc.com.findtaxisystem.servicetrain.model.ReservationTrainRequest;
import ftc.com.findtaxisystem.servicetrain.model.TrainPassengerInfo;
import ftc.com.findtaxisystem.servicetrain.model.TrainRequest;
import ftc.com.findtaxisystem.servicetrain.model.fadak.FadakTrainResponseItem;
import ftc.com.findtaxisystem.servicetrain.model.raja.RajaTrainResponseItem;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

public class FragmentListDetailsBookingTrain extends Fragment {
    /**
     * The newInstance overload used decides which of these two train items is set; the other stays
     * null.
     */
    private RajaTrainResponseItem rajaTrainResponseItem;
    private FadakTrainResponseItem fadakTrainResponseItem;
    private TrainRequest trainRequest;
    private PassengersTrainAdapter mAdapter;
    private MessageBar messageBar;
    private View view;
    /**
     * Converts a DomesticPassengerInfo into a train passenger, appends it to the adapter and
     * refreshes the passenger title. It hides messageBar first, so configMessageBar must already
     * have run.
     */
    private SelectItemBase<DomesticPassengerInfo> selectItemBase = new SelectItemBase<DomesticPassengerInfo>() {
        @Override
        public void onSelect(DomesticPassengerInfo model, int index) {
            messageBar.hide();
            mAdapter.addPassenger(TrainPassengerInfo.newInstanceConvert(model));
            setupAddPassenger();
        }
    };
    /**
     * Attached to the adapter through configSelectItem. The boolean picks the register button
     * colour, and the title is then recounted.
     */
    private OnFinishResult onFinishResult = new OnFinishResult() {
        @Override
        public void onDialogResult(Boolean result) {
            setupButtonRegister(result);
            setupAddPassenger();
        }
    };
    /**
     * Passed to the adapter as its item callback. It opens the registration screen with the stored
     * DomesticPassengerInfo matching the passenger's meli code and the adapter index, using
     * request code 100.
     */
    private SelectItemBase<TrainPassengerInfo> domesticPassengerInfoSelectItemBase = new SelectItemBase<TrainPassengerInfo>() {
        @Override
        public void onSelect(TrainPassengerInfo model, int index) {
            Intent intent = new Intent(getActivity(), ActivityRegisterPassengerTrain.class);
            intent.putExtra(DomesticPassengerInfo.class.getName(), new DataSaver(getActivity()).getPassenger(model.getMeliCode()));
            intent.putExtra("position", index);
            startActivityForResult(intent, 100);
        }
    };
    /**
     * Shows the empty-list prompt again once the adapter holds no passengers.
     */
    private SelectItemBase<TrainPassengerInfo> domesticPassengerInfoRemoveItemBase = new SelectItemBase<TrainPassengerInfo>() {
        @Override
        public void onSelect(TrainPassengerInfo model, int index) {
            if (mAdapter.getItemCount() == 0) {
                configMessageBar();
            }
        }
    };

    /**
     * Opens the registration screen with an empty DomesticPassengerInfo, using request code 101.
     */
    private void addPassenger() {
        Intent intent = new Intent(getActivity(), ActivityRegisterPassengerTrain.class);
        intent.putExtra(DomesticPassengerInfo.class.getName(), new DomesticPassengerInfo());
        startActivityForResult(intent, 101);
    }

    /**
     * The bar is looked up again on each call, so the field points into the current view after the
     * view is rebuilt. With zero passengers the bar shows a prompt whose button opens
     * addPassenger.
     */
    private void configMessageBar() {
        messageBar = view.findViewById(R.id.resultMessageBar);
        if (mAdapter.getItemCount() > 0) {
            messageBar.hide();
        } else {
            messageBar.showMessageWithButton(getString(R.string.titlePassengerDomestic),getString(R.string.addPassengerBus),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPassenger();
                }
            });
        }
    }

    /**
     * setupRecyclerView must run first because it creates mAdapter, which configMessageBar
     * dereferences. The button starts in the not-usable colour.
     */
    private void initialComponentFragment() {
        setupRecyclerView();
        setupButtonRegister(false);
        setupAddPassenger();
        configMessageBar();
    }

    /**
     * With only a Fadak item set, register copies no route fields into the request, because it
     * reads only the Raja item.
     */
    public static FragmentListDetailsBookingTrain newInstance(FadakTrainResponseItem busResponseItem, TrainRequest flightRequest) {
        Bundle args = new Bundle();
        FragmentListDetailsBookingTrain fragment = new FragmentListDetailsBookingTrain();
        args.putParcelable(FadakTrainResponseItem.class.getName(), busResponseItem);
        args.putSerializable(TrainRequest.class.getName(), flightRequest);
        fragment.setArguments(args);
        return fragment;
    }

    public static FragmentListDetailsBookingTrain newInstance(RajaTrainResponseItem buItemsItem, TrainRequest flightRequest) {
        Bundle args = new Bundle();
        FragmentListDetailsBookingTrain fragment = new FragmentListDetailsBookingTrain();
        args.putParcelable(RajaTrainResponseItem.class.getName(), buItemsItem);
        args.putSerializable(TrainRequest.class.getName(), flightRequest);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a toast when no passenger is selected. When isValidatePassengersMessage returns false,
     * nothing happens here. Any exception is swallowed, so a failure leaves the screen unchanged.
     */
    private void register() {
        try {
            if (!mAdapter.isSelectPassenger()) {
                ToastUtil.show(getActivity(), getString(R.string.msgSelectNotPassenger));
            } else if (mAdapter.isValidatePassengersMessage()) {
                ReservationTrainRequest reservationRequest = new ReservationTrainRequest();



                if (rajaTrainResponseItem != null) {
                    reservationRequest.setCompanyName(rajaTrainResponseItem.getOwnerName());
                    reservationRequest.setFromStation(rajaTrainResponseItem.getFrom());
                    reservationRequest.setToStation(rajaTrainResponseItem.getTo());
                    reservationRequest.setMoveDate(rajaTrainResponseItem.getExitTime());
                    reservationRequest.setTrainNumber(rajaTrainResponseItem.getTrainNumber());
                    reservationRequest.setShamsiMoveDate(rajaTrainResponseItem.getMovedate());
                }
                // The count is every passenger in the adapter, not just the selected ones. With
                // three listed the value is "3".
                reservationRequest.setPassengersCount(String.valueOf(mAdapter.getItemCount()));
                reservationRequest.setPassengers(mAdapter.getListItem());
                FinalBookingTrainBottomSheetDialogFragment.newInstance(rajaTrainResponseItem,reservationRequest).show(getActivity().getSupportFragmentManager(), "");

            }

        }catch (Exception ignored){
        }
    }

    private void setupAddPassenger() {
        LinearLayout llAddPassenger = view.findViewById(R.id.ll_add_passenger);
        AppCompatTextView appCompatTextView = view.findViewById(R.id.titleAddPassenger);
        // Shows the number of selected passengers: 2 selected gives "2 <passenger>", and 0 gives
        // "<addCapital> <passenger>". The null guard keeps the title working before the adapter
        // exists.
        int count = mAdapter != null ? mAdapter.getSelectItemCount() : 0;
        appCompatTextView.setText(String.format("%s %s", count > 0 ? String.valueOf(count) : getString(R.string.addCapital), getString(R.string.passenger)));

        llAddPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPassenger();
            }
        });
    }


    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupButtonRegister(boolean usable) {
        Button360 btnRegistration = view.findViewById(R.id.cbRegistration);
        btnRegistration.setText(R.string.registerInformationBus);
        // true selects colorButtonRegister and false selects colorNotUsable. The click callback is
        // set either way, so register runs in both states and makes its own checks.
        btnRegistration.setBackgroundColor(usable ? R.color.colorButtonRegister : R.color.colorNotUsable);
        btnRegistration.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void setupRecyclerView() {
        try {
            RecyclerView recyclerView = view.findViewById(R.id.rv_passenger_train_details);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Each stored DomesticPassengerInfo is converted, so every rebuild of the view starts
            // again from the saved passengers.
            DataSaver passengerStorage = new DataSaver(getActivity());
            // The list starts from the passengers saved earlier in DataSaver.
            ArrayList<TrainPassengerInfo> listItem = new ArrayList<>();
            for (DomesticPassengerInfo stored : passengerStorage.getPassengers()) {
                listItem.add(TrainPassengerInfo.newInstanceConvert(stored));
            }
            // The adapter gets the edit callback, and configSelectItem hooks up onFinishResult for
            // changes to the selection.
            mAdapter = new PassengersTrainAdapter(getActivity(), listItem,domesticPassengerInfoSelectItemBase);
            mAdapter.configSelectItem(onFinishResult);
            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Values from saved state replace the ones read from the arguments only when a saved state
        // exists.
        if (savedInstanceState != null) {
            rajaTrainResponseItem = savedInstanceState.getParcelable(RajaTrainResponseItem.class.getName());
            fadakTrainResponseItem = savedInstanceState.getParcelable(FadakTrainResponseItem.class.getName());
            trainRequest = (TrainRequest) savedInstanceState.getSerializable(TrainRequest.class.getName());

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            // 100: an edited passenger comes back, 101: a new passenger was registered
            if (resultCode == 100) {
                TrainPassengerInfo trainPassengerInfo = TrainPassengerInfo.newInstanceConvert((DomesticPassengerInfo) data.getParcelableExtra(DomesticPassengerInfo.class.getName()));
                // The adapter position is read from the "index" extra, and -1 is used when it is
                // absent.
                int index = data.getExtras().getInt("index", -1);
                mAdapter.updatePassenger(index, trainPassengerInfo);
            } else if (resultCode == 101) {
                TrainPassengerInfo trainPassengerInfo = TrainPassengerInfo.newInstanceConvert((DomesticPassengerInfo) data.getParcelableExtra(DomesticPassengerInfo.class.getName()));
                messageBar.hide();
                mAdapter.addPassenger(trainPassengerInfo);
            }

        } catch (Exception e) {
        }

        // Called whether or not a branch above ran or failed.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps the train data. The view and adapter are rebuilt for each
        // new activity after a configuration change.
        setRetainInstance(true);

        // Only the keys that the chosen newInstance overload wrote are present; a missing
        // parcelable key reads as null.
        if (getArguments() != null) {
            rajaTrainResponseItem = getArguments().getParcelable(RajaTrainResponseItem.class.getName());

            fadakTrainResponseItem = getArguments().getParcelable(FadakTrainResponseItem.class.getName());
            trainRequest = (TrainRequest) getArguments().getSerializable(TrainRequest.class.getName());


        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates once per view lifecycle. The view is released in onDestroyView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_details_booking_flight, container, false);
            // Builds the list, button, title and message bar against the freshly inflated view.
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields makes the next onCreateView inflate again and rebuild the adapter
        // from DataSaver.
        view = null;
        mAdapter = null;
        messageBar = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each value goes under the same class-name key that onActivityCreated reads back.
        if (outState != null) {
            outState.putParcelable(RajaTrainResponseItem.class.getName(), rajaTrainResponseItem);
            outState.putParcelable(FadakTrainResponseItem.class.getName(), fadakTrainResponseItem);
            outState.putSerializable(TrainRequest.class.getName(), trainRequest);
        }
        super.onSaveInstanceState(outState);
    }
}
