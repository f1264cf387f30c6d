/*
 * Inflates the auto-booking flight layout and, on a first creation only, puts a new domestic
 * flight search into contentMain through the child fragment manager.
 */
package autobooking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.FragmentSearchFlightDomestic;
import ftc.com.findtaxisystem.util.FragmentNavigator;

/**
 * Host of the auto-booking flight screens: the domestic flight search goes into contentMain.
 */
public class AutoBookingFragments extends Fragment {

    public static AutoBookingFragments newInstance() {
        return new AutoBookingFragments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_booking_flight, container, false);
        // Skipped after a restore, because the child fragment manager brings the search back
        // itself; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentNavigator.showFragment(getChildFragmentManager(), FragmentSearchFlightDomestic.newInstance(), R.id.contentMain);
        }
        return view;
    }
}
