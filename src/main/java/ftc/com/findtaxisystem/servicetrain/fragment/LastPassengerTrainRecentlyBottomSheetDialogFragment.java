/*
 * A bottom sheet that lists the passengers stored by DataSaver. Tapping a row passes that
 * passenger and its position to the listener given through setConfig, then closes the sheet. The
 * view is inflated once per view lifetime and the list is built right after. Because the inner
 * listener calls the outer one directly, setConfig must be called before any row can be tapped.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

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

public class LastPassengerTrainRecentlyBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private View view;

    private RecyclerView rvResult;

    /**
     * Builds the list. The view must already be inflated.
     */
    private void initialize(){

        setupRecyclerView();
    }


    /**
     * Hands the adapter's selection to the caller's listener and only then dismisses the sheet.
     */
    private SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoSelectItemBase = new SelectItemBase<DomesticPassengerInfo>() {
        @Override
        public void onSelect(DomesticPassengerInfo model, int position) {

            SelectItemListener.onSelect(model,position);

            dismiss();

        }
    };

    /**
     * Set only through setConfig. It is not stored in the arguments.
     */
    private SelectItemBase<DomesticPassengerInfo> SelectItemListener;


    /**
     * The arguments bundle is empty, so a new sheet starts only with its listener, set separately.
     */
    public static LastPassengerTrainRecentlyBottomSheetDialogFragment newInstance() {
        Bundle args = new Bundle();

        LastPassengerTrainRecentlyBottomSheetDialogFragment fragment = new LastPassengerTrainRecentlyBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * rvResult is looked up here rather than in initialize. If any step fails, the list is hidden
     * instead of shown half built.
     */
    private void setupRecyclerView() {

        try {

            rvResult = view.findViewById(R.id.recyclerViewList);
            rvResult.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvResult.setLayoutManager(layoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());

            // Draws a divider between the vertical rows.
            rvResult.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));


            DataSaver passengerStorage = new DataSaver(getActivity());
            // The passenger list comes from the flight module's storage, so flight and train share
            // one saved set of passengers.
            ArrayList<DomesticPassengerInfo> passengerInfoArrayList = passengerStorage.getPassengers();

            LastRecentlyPassengersFlightAdapter adapter = new LastRecentlyPassengersFlightAdapter(getActivity(),passengerInfoArrayList,domesticPassengerInfoSelectItemBase);
            rvResult.setAdapter(adapter);

        } catch (Exception e) {
            rvResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        getArguments();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept until onDestroyView releases it, so a new dialog inflates and
        // builds its own list.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_filter_flight_bottom_sheet, container, false);
            initialize();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        rvResult = null;
    }


    /**
     * Must be called before the sheet is shown, because a tapped row calls this listener directly.
     */
    public void setConfig(SelectItemBase<DomesticPassengerInfo> selectItemListener) {
        SelectItemListener = selectItemListener;
    }
}
