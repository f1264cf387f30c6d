/*
 * newInstance stores the DomesticRequest in the arguments under its class name, and onCreateView
 * reads it back to open the result list in contentMain. The request has to be Serializable to fit
 * the bundle, and both sides have to use the same key.
 */
package directflight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment.FragmentListWentDomestic;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticRequest;
import ftc.com.findtaxisystem.util.FragmentNavigator;

/**
 * Host of the direct-booking flight screens: the result list goes into contentMain, the booking
 * steps that follow replace fragment_domestic_flight.
 */
public class DomesticFlightFragments extends Fragment {

    public static DomesticFlightFragments newInstance(DomesticRequest request) {
        Bundle args = new Bundle();
        args.putSerializable(DomesticRequest.class.getName(), request);
        DomesticFlightFragments fragment = new DomesticFlightFragments();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_domestic_flight_direct, container, false);
        // Only on a first creation; after a restore the child manager already holds the list, so
        // the arguments are not read again.
        if (savedInstanceState == null) {
            // getArguments is null unless the fragment came from newInstance or was restored with
            // its arguments, and then this line throws.
            DomesticRequest request = (DomesticRequest) getArguments().getSerializable(DomesticRequest.class.getName());
            FragmentNavigator.showFragment(getChildFragmentManager(), FragmentListWentDomestic.newInstance(request), R.id.contentMain);
        }
        return view;
    }
}
