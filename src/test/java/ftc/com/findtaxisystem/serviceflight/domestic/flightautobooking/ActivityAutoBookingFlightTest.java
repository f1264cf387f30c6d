package ftc.com.findtaxisystem.serviceflight.domestic.flightautobooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import autobooking.AutoBookingFragments;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.FragmentSearchFlightDomestic;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ActivityAutoBookingFlightTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void theAutoBookingScreenShowsTheDomesticSearchFormUnderItsTitle() throws Exception {
        ActivityAutoBookingFlight screen = Robolectric.setupActivity(ActivityAutoBookingFlight.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.frameLayoutChild);
        assertEquals(AutoBookingFragments.class, host.getClass());
        Fragment form = host.getChildFragmentManager().findFragmentById(R.id.contentMain);
        assertEquals(FragmentSearchFlightDomestic.class, form.getClass());
        assertNotNull(form.getView().findViewById(R.id.linearPlaceOrigin));
        assertEquals(screen.getString(R.string.searchAndAutoBookingDomesticFlight),
                ((TextView) screen.findViewById(R.id.toolbar).findViewById(R.id.txt_comp_logo)).getText().toString());
    }
}
