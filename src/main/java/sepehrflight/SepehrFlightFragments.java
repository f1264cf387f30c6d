/*
 * A container fragment that carries a FlightRequest in its arguments and, on first creation, puts
 * the result list into its child container. The request travels as a Serializable keyed by
 * FlightRequest's class name.
 */
package sepehrflight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.fragment.FragmentListWentDomestic;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightRequest;
import ftc.com.findtaxisystem.util.FragmentNavigator;

/**
 * Host of the aggregator flight screens: the result list, then the seller details in
 * content_fragment_flight_service_system.
 */
public class SepehrFlightFragments extends Fragment {

    /**
     * The only place that sets the arguments onCreateView reads; a fragment created without it has
     * null arguments.
     */
    public static SepehrFlightFragments newInstance(FlightRequest request) {
        Bundle args = new Bundle();
        args.putSerializable(FlightRequest.class.getName(), request);
        SepehrFlightFragments fragment = new SepehrFlightFragments();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_domestic_flight_system, container, false);
        // After recreation the child fragment manager restores the list itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            FlightRequest request = (FlightRequest) getArguments().getSerializable(FlightRequest.class.getName());
            FragmentNavigator.showFragment(getChildFragmentManager(), FragmentListWentDomestic.newInstance(request), R.id.content_fragment_flight_service_system);
        }
        return view;
    }
}
