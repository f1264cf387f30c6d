/*
 * newInstance stores the InternationalFlightRequest in the arguments under its class name, and
 * onCreateView reads it back to open the result list in layout_content. The request has to be
 * Serializable to fit the bundle, and the same key must be used for writing and reading.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.international.fragment.FragmentListInternationalFlight;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightRequest;
import ftc.com.findtaxisystem.util.FragmentNavigator;

/**
 * Host of the international result screens: a toolbar (toolbarFragmentFLights) over layout_content,
 * where the result list and then the seller details are shown.
 */
public class InternationalFlightFragment extends Fragment {

    public static InternationalFlightFragment newInstance(InternationalFlightRequest request) {
        Bundle args = new Bundle();
        args.putSerializable(InternationalFlightRequest.class.getName(), request);
        InternationalFlightFragment fragment = new InternationalFlightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_flight, container, false);
        // Only on a first creation; after a restore the child manager brings back whichever screen
        // was showing, whether the list or the seller details.
        if (savedInstanceState == null) {
            // Throws if the fragment has no arguments, which happens when it is created without
            // newInstance.
            InternationalFlightRequest request = (InternationalFlightRequest) getArguments().getSerializable(InternationalFlightRequest.class.getName());
            FragmentNavigator.showFragment(getChildFragmentManager(), FragmentListInternationalFlight.newInstance(request), R.id.layout_content);
        }
        return view;
    }
}
