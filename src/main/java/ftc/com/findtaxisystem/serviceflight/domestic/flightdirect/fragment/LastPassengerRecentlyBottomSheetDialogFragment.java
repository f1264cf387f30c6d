/*
 * Shows the passengers stored by DataSaver as a list in a bottom sheet and hands the one the user
 * taps back to the caller. newInstance builds the sheet with an empty argument bundle, and
 * setConfig supplies the caller's listener. onCreateView inflates the layout once and builds a
 * vertical RecyclerView with dividers and a LastRecentlyPassengersFlightAdapter. The adapter
 * reports taps to an internal listener, which passes the passenger and its index to the setConfig
 * listener and then closes the sheet.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter.LastRecentlyPassengersFlightAdapter;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.DataSaver;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DividerItemDecoration;

import java.util.ArrayList;

public class LastPassengerRecentlyBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private View view;

    private RecyclerView rvResult;
    /**
     * Receives the chosen passenger and its index. setConfig must supply it before a row can be
     * tapped, because the internal listener calls it directly.
     */
    private SelectItemBase<DomesticPassengerInfo> SelectItemListener;

    private void ini() {
        setupRecyclerView();
    }


    public LastPassengerRecentlyBottomSheetDialogFragment() {
    }

    public static LastPassengerRecentlyBottomSheetDialogFragment newInstance() {
        Bundle args = new Bundle();
        LastPassengerRecentlyBottomSheetDialogFragment fragment = new LastPassengerRecentlyBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        try {

            //listing
            rvResult = view.findViewById(R.id.rvResultList);


            // A fixed size lets RecyclerView skip measuring itself again when adapter contents
            // change; the adapter here is set only once per view.
            rvResult.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvResult.setLayoutManager(mLayoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());
            rvResult.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

            // Passengers are read from storage each time the view is built.
            DataSaver passengerStorage = new DataSaver(getActivity());
            ArrayList<DomesticPassengerInfo> domesticPassengerInfoArrayList = passengerStorage.getPassengers();

            // The adapter gets the internal wrapper listener, not the caller's, so a selection
            // both reaches the caller and closes this sheet.
            LastRecentlyPassengersFlightAdapter lastRecentlyPassengersFlightAdapter = new LastRecentlyPassengersFlightAdapter(getActivity(), domesticPassengerInfoArrayList, domesticPassengerInfoSelectItemBase);
            rvResult.setAdapter(lastRecentlyPassengersFlightAdapter);

        } catch (Exception e) {
            // Any failure while building the list, including reading the stored passengers, leaves
            // the list hidden instead of ending the sheet with an exception.
            rvResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the setConfig listener across configuration changes.
        // It is not stored in a bundle.
        setRetainInstance(true);

        getArguments();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated and wired once per view lifecycle. The cached view is cleared in onDestroyView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_item_list, container, false);
            ini();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached view makes the next onCreateView inflate and wire a fresh view for
        // this retained instance, instead of returning a view from the destroyed hierarchy.
        view = null;
    }

    public void setConfig(SelectItemBase<DomesticPassengerInfo> selectItemListener) {
        this.SelectItemListener = selectItemListener;
    }

    private SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoSelectItemBase = new SelectItemBase<DomesticPassengerInfo>() {
        @Override
        public void onSelect(DomesticPassengerInfo item, int index) {
            // The passenger is forwarded before dismiss, so the caller receives it before the
            // sheet closes.
            SelectItemListener.onSelect(item, index);
            dismiss();

        }
    };
}
