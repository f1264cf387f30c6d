package app.delivery.ui;

import maprenderer.MapRenderer;

import static app.delivery.ui.TaxiScreensTest.rowShowing;
import static app.delivery.ui.TaxiScreensTest.showsPrice;
import static app.delivery.ui.TaxiScreensTest.texts;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;
import java.util.stream.Collectors;

import app.delivery.TaxiSteps;
import app.payment.ui.ServiceStatusFragment;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import server.StandInServer;

/** A Tap30 ride as the user meets it: booked from the taxi list, followed on the status page, cancelled there. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TaxiRideScreenTest {

    private static StandInServer server;
    private Application app;
    /** How many requests the stand-in had received before this test (other tests share it). */
    private int before;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TaxiSteps.storeConfig(app);
        // Taken in setUp before any click, so calls() sees only this test's requests even though
        // the server is shared.
        before = server.received().size();
        TaxiSteps.framesWaitForTheClock();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MapRenderer.install();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /**
     * Matches the method exactly and the path by prefix, so "/api/v2.3/ride/" catches every status
     * poll whatever the ride id.
     */
    private List<StandInServer.Call> calls(String method, String pathStart) {
        List<StandInServer.Call> all = server.received();
        return all.subList(before, all.size()).stream().filter(c -> c.method.equals(method) && c.path.startsWith(pathStart))
                .collect(Collectors.toList());
    }

    /** Links the account, books a Tap30 ride from the taxi list and follows it on the status page until a driver comes. */
    private ServiceStatusFragment followRideWithDriver(String mobile) throws Exception {
        // Linking runs in a throwaway hub of its own. The hub used for booking is built
        // afterwards, once the account is stored.
        TaxiScreensTest.linkTap30(Robolectric.buildActivity(MainActivityTaxi360.class, new Intent(app, MainActivityTaxi360.class)).setup().get(),
                mobile);

        // The intent extras set the destination the way a geo link does. The origin comes from the
        // map target set next.
        Intent intent = new Intent(app, MainActivityTaxi360.class)
                .putExtra("lat", 35.8040).putExtra("lng", 51.4343).putExtra("address", "Tajrish");
        MainActivityTaxi360 hub = Robolectric.buildActivity(MainActivityTaxi360.class, intent).setup().get();
        MapRenderer.target = TaxiSteps.AZADI;
        hub.findViewById(R.id.button_active).findViewById(R.id.card_button_360).performClick();
        RecyclerView list = hub.findViewById(R.id.taxi_list);
        waitFor("the Tap30 row shows its price", () -> list.isShown() && showsPrice(list, "تپسی"));

        rowShowing(list, "تپسی").findViewById(R.id.linear_price_taxi).performClick();
        // The map reports the trip once it holds the answer; only then may the page change.
        waitFor("the row holds the requested ride", () -> !calls("POST", "/api/v2.3/ride").isEmpty()
                && texts(rowShowing(list, "تپسی")).contains("Cancel")
                && calls("POST", "/api1/report/add").stream().anyMatch(c -> c.body.contains("MAKE_TRIP")));
        // reduce((a, b) -> b) takes the last matching call, so the latest request body is the one
        // judged. get() would throw if there were none, which the wait above rules out.
        String request = calls("POST", "/api/v2.3/ride").stream().reduce((a, b) -> b).get().body;
        // The body's first destination must start with the expected latitude, and the body must
        // name STANDARD.
        assertTrue(request, request.contains("\"destinations\":[{\"latitude\":35.804") && request.contains("STANDARD"));

        // The status page must start polling the ride and show the tracking label before the page
        // is selected a second time to look for the driver.
        hub.selectPage(1);
        waitFor("the status page tracks the ride", () -> !calls("GET", "/api/v2.3/ride/").isEmpty()
                && texts(hub.getWindow().getDecorView()).contains(app.getString(R.string.label_tracking_trip)));
        hub.selectPage(1);
        waitFor("the driver is on the way", () -> texts(hub.getWindow().getDecorView()).contains("Reza Ahmadi"));
        return statusPage(hub);
    }

    private static ServiceStatusFragment statusPage(MainActivityTaxi360 hub) {
        // Returns the first ServiceStatusFragment attached to the hub, or null if there is none.
        // The waits below use this to tell when a new instance has replaced the old one.
        return (ServiceStatusFragment) hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ServiceStatusFragment).findFirst().orElse(null);
    }

    @Test
    public void aTap30RideIsRequestedFromTheListFollowedOnTheStatusPageAndCancelled() throws Exception {
        ServiceStatusFragment status = followRideWithDriver("09121110901");
        status.getView().findViewById(R.id.cancel).performClick();
        waitFor("no ride is left", () -> texts(status.getView()).contains(app.getString(R.string.no_trip_tap)));
        // The ride id is cut from the last status poll's path. For /api/v2.3/ride/r1/x, dropping
        // the prefix leaves r1/x and the split gives r1. The cancel must reach the v2 path with
        // that id exactly once.
        String rideId = calls("GET", "/api/v2.3/ride/").stream().reduce((a, b) -> b).get().path.substring("/api/v2.3/ride/".length()).split("/")[0];
        assertEquals(1, calls("DELETE", "/api/v2/ride/" + rideId).size());
    }

    @Test
    public void aCancelAfterBoardingIsRefusedAndTheRideGoesOn() throws Exception {
        ServiceStatusFragment status = followRideWithDriver("09121110902");
        MainActivityTaxi360 hub = (MainActivityTaxi360) status.getActivity();
        // This view's text decides when refreshUntil stops clicking the details button.
        TextView state = status.getView().findViewById(R.id.center_title);
        // The user refreshes the ride's details until the passenger is on board.
        TaxiSteps.refreshUntil("the passenger is on board", status.getView().findViewById(R.id.more).findViewById(R.id.card_button_360),
                () -> state.getText().toString().equals("on board"));

        status.getView().findViewById(R.id.cancel).performClick();
        // The Tap30 client drops the provider's message and reports its own text.
        waitFor("the cancel is refused", () -> texts(status.getView()).contains(app.getString(R.string.request_ride_failed)));
        // Exactly one DELETE shows the refused cancel was sent once and not retried.
        assertEquals(1, calls("DELETE", "/api/v2/ride/").size());

        // Opened again, the status page still shows the ride on board.
        hub.selectPage(1);
        // A new fragment instance is required, so the texts come from the reopened page and not
        // from the old one, which still holds its last state.
        waitFor("the ride goes on", () -> statusPage(hub) != status && statusPage(hub).getView() != null
                && texts(statusPage(hub).getView()).containsAll(List.of("Reza Ahmadi", "on board")));
        assertFalse(texts(statusPage(hub).getView()).contains(app.getString(R.string.no_trip_tap)));
    }
}
