/*
 * Shows the leg-by-leg routing of one international flight result in a bottom sheet and lets the
 * user move on to the full details screen. The result item and the search request arrive as
 * arguments from newInstance. They are read in onCreate, saved in onSaveInstanceState and read
 * back in onActivityCreated, always under the same class-name keys. onCreateView builds the
 * optional outbound/return tabs and then fills the routing list with the outbound legs. A later
 * tab switch rebuilds that same list from the chosen direction's legs. The buy button closes the
 * sheet and replaces the main content with the details fragment for the same item.
 */
package ftc.com.findtaxisystem.serviceflight.international.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightRequest;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightResponseDataItem;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightResponseDataItemLeg;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.time.TimeParser;

import java.util.ArrayList;

public class InternationalFlightBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private static final String TAG = "InternationalFlightBottomSheetDialogFragment";
    private AppCompatButton btnBack;
    private LinearLayout layoutListRouting;
    private RecyclerView rvResult;
    private View view;
    private TabLayout tabLayout;
    /**
     * Set in onCreate from the arguments, and read by ini, setupTab and the tab listener without a
     * null check, so the fragment needs to be created through newInstance.
     */
    private InternationalFlightResponseDataItem flightResponseDataItem;
    private InternationalFlightRequest internationalFlightRequest;
    /**
     * Dismisses the sheet first, then hands the same item and request to the details fragment,
     * which is placed in R.id.layout_content of the hosting activity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), FragmentListDetailsInternationalFlight.newInstance(flightResponseDataItem, internationalFlightRequest), R.id.layout_content);
        }
    };

    /**
     * Runs from onCreateView, which comes after onCreate has loaded flightResponseDataItem.
     * setupTab adds its tabs before it registers the selection listener, so the automatic
     * selection of the first tab fires no callback. The explicit setupListRouting call on the
     * outbound legs is what draws the initial list.
     */
    private void ini(View view) {
        layoutListRouting = view.findViewById(R.id.layout_routing_item);
        AppCompatButton btnBack = view.findViewById(R.id.btn_buy_flight_ticket);
        btnBack.setOnClickListener(onClickListener);
        tabLayout = view.findViewById(R.id.tlMain);
        setupTab();
        setupListRouting(flightResponseDataItem.getLegs());
    }

    /**
     * Stores the item as a Parcelable and the request as a Serializable, each keyed by its class's
     * fully qualified name; onCreate, onSaveInstanceState and onActivityCreated use those exact
     * keys.
     */
    public static InternationalFlightBottomSheetDialogFragment newInstance(InternationalFlightResponseDataItem flightResponseDataItem, InternationalFlightRequest internationalFlightRequest) {

        Bundle args = new Bundle();
        InternationalFlightBottomSheetDialogFragment fragment = new InternationalFlightBottomSheetDialogFragment();
        args.putParcelable(InternationalFlightResponseDataItem.class.getName(), flightResponseDataItem);
        args.putSerializable(InternationalFlightRequest.class.getName(), internationalFlightRequest);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empties the container first, so a tab switch replaces the rows instead of appending to them.
     * Each leg adds one routing row, and every leg after the first is preceded by a stop-over row.
     * For example, three legs give leg, stop, leg, stop, leg: five children.
     */
    private void setupListRouting(ArrayList<InternationalFlightResponseDataItemLeg> legs) {
        layoutListRouting.removeAllViews();
        for (int i = 0; i < legs.size(); i++) {

            InternationalFlightResponseDataItemLeg leg = legs.get(i);
            // Between two legs, show the stop-over and the waiting time
            if (legs.size() > 1 && layoutListRouting.getChildCount() >= 1) {

                // The child-count test only passes from the second iteration on, because the
                // container was just emptied, so legs.get(i - 1) always exists here. The waiting
                // time runs from the previous leg's arrival to this leg's departure.
                View viewStopOver = getActivity().getLayoutInflater().inflate(R.layout.item_details_stop_over, layoutListRouting, false);
                TextView txtInfo, txtStopOver;
                txtInfo = viewStopOver.findViewById(R.id.txt_info);
                txtStopOver = viewStopOver.findViewById(R.id.txt_stop_over);
                TimeParser.TimeDifference timeDifference = TimeParser.getTimeDifference(legs.get(i - 1).getArrivalTime(), legs.get(i).getDepartureTime());
                // When no difference can be computed, txt_info keeps whatever text the layout
                // gives it.
                if (timeDifference != null) {
                    String timeWaiting = String.format("%s %s %s و %s %s", getString(R.string.time_waiting), timeDifference.getHours(), getString(R.string.hour), timeDifference.getMinutes(), getString(R.string.minute));
                    txtInfo.setText(timeWaiting);
                }

                // The stop-over city is taken from the previous leg's arrival city, not from this
                // leg's departure city.
                String txt = legs.get(i - 1).getArrivalCityName();
                String result = String.format("%s %s", getString(R.string.stop_over_in), txt);
                txtStopOver.setText(result);
                layoutListRouting.addView(viewStopOver);
            }


            View viewRoutingItem = getActivity().getLayoutInflater().inflate(R.layout.item_details_routing, layoutListRouting, false);
            TextView txtTime = viewRoutingItem.findViewById(R.id.txt_time);
            TextView txtPath, txtInstantTrip, txtFlightTime;
            txtPath = viewRoutingItem.findViewById(R.id.txt_Path);
            txtInstantTrip = viewRoutingItem.findViewById(R.id.txt_instant_flight);
            txtFlightTime = viewRoutingItem.findViewById(R.id.txt_time_flight);

            // Both times go through TimeParser.formatTime with a null first argument; the row then
            // reads the departure time first and the arrival time second.
            String instantFlight = TimeParser.formatTime(null, leg.getArrivalTime());
            String startFlight = TimeParser.formatTime(null, leg.getDepartureTime());

            txtTime.setText(String.format("%s %s - %s %s", getString(R.string.start), startFlight, getString(R.string.instant), instantFlight));
            String path = String.format("%s (%s) %s (%s)", getString(R.string.title_from), leg.getDepartureCityName(), getString(R.string.title_to), leg.getArrivalCityName());
            txtPath.setText(path);

            String nameMark = String.format("%s(%s)", leg.getOperatorName(), leg.getFlightNo());

            txtInstantTrip.setText(nameMark);
            TimeParser.TimeDifference flightTime = TimeParser
                    .getTimeDifference(leg.getDepartureTime(), leg.getArrivalTime());

            String timeFlight;
            // The duration spans departure to arrival of this same leg; when the difference is
            // null, the label is followed by "---" instead of hours and minutes.
            if (flightTime != null)
                timeFlight = String.format("%s:%s %s و %s %s", getString(R.string.flight_duration), flightTime.getHours(), getString(R.string.hour), flightTime.getMinutes(), getString(R.string.minute));
            else
                timeFlight = String.format("%s:---", getString(R.string.flight_duration));
            txtFlightTime.setText(timeFlight);
            layoutListRouting.addView(viewRoutingItem);
        }

    }

    private void setupTab() {
        // With no return flight data the tab strip is hidden, so only the outbound legs drawn by
        // ini are ever shown.
        if (flightResponseDataItem.getReturnFlightData() == null) {
            tabLayout.setVisibility(View.GONE);
        } else {
            ArrayList<String> titles = new ArrayList<>();
            titles.add(getString(R.string.go_next));
            titles.add(getString(R.string.back_trip));
            // Adds two tabs, outbound then return; this order has to match onTabSelected, where
            // position 0 means outbound and any other position means return.
            for (int i = 0; i < titles.size(); i++) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_toggle_button_flight_marks, null);
                TextView txt = linearLayout.findViewById(R.id.txt_name_mark);
                AppCompatImageView imageView = linearLayout.findViewById(R.id.img_mark);
                imageView.setVisibility(View.VISIBLE);
                txt.setText(titles.get(i));
                imageView.setImageResource(R.drawable.ic_flight_mark);
                txt.setTextSize(14);
                tabLayout.addTab(tabLayout.newTab().setCustomView(linearLayout));

            }
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // First tab shows the outbound legs, the second the return legs
                    setupListRouting(tab.getPosition() == 0 ? flightResponseDataItem.getLegs() : flightResponseDataItem.getReturnFlightData().getLegs());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // A non-null saved state overwrites the values onCreate read from the arguments, using the
        // keys written by onSaveInstanceState.
        if (savedInstanceState != null) {
            flightResponseDataItem = savedInstanceState.getParcelable(InternationalFlightResponseDataItem.class.getName());
            internationalFlightRequest = (InternationalFlightRequest) savedInstanceState.getSerializable(InternationalFlightRequest.class.getName());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and therefore its fields, across configuration changes instead of
        // rebuilding it from the arguments.
        setRetainInstance(true);
        if (getArguments() != null) {
            flightResponseDataItem = getArguments().getParcelable(InternationalFlightResponseDataItem.class.getName());
            internationalFlightRequest = (InternationalFlightRequest) getArguments().getSerializable(InternationalFlightRequest.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bottomsheet_details_international, container, false);
        ini(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        if (outState != null) {
            // Uses the same class-name keys as newInstance, so onActivityCreated can read the
            // values back.
            outState.putParcelable(InternationalFlightResponseDataItem.class.getName(), flightResponseDataItem);
            outState.putSerializable(InternationalFlightRequest.class.getName(), internationalFlightRequest);
        }
        super.onSaveInstanceState(outState);
    }
}
