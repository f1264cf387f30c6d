package app.delivery.ui;

import maprenderer.MapRenderer;

import static app.delivery.ui.TaxiScreensTest.rowShowing;
import static app.delivery.ui.TaxiScreensTest.showsPrice;
import static app.delivery.ui.TaxiScreensTest.texts;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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
import app.payment.ui.UrgentTripSheet;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.TaxiAdapter;
import server.StandInServer;

/** A Tap30 ride still looking for a driver is made urgent from its row, at the higher price Tap30 offers. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UrgentRideScreenTest {

    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Also sets TaxiRideScreenTest's static server field, since that method assigns it.
        TaxiRideScreenTest.startServer();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TaxiSteps.storeConfig(app);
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
     * Searches all calls since the server started, not only this test's, so the assertions take
     * the first match and compare paths.
     */
    private static List<StandInServer.Call> calls(String pathStart) {
        return server.received().stream().filter(c -> c.path.startsWith(pathStart)).collect(Collectors.toList());
    }

    private static long digits(View text) {
        // Strips everything but digits, so a price shown as 12,500 reads as 12500. A text with no
        // digits makes parseLong throw.
        return Long.parseLong(((TextView) text).getText().toString().replaceAll("[^0-9]", ""));
    }

    @Test
    public void aRideWaitingForADriverIsMadeUrgentAtTheNewPrice() throws Exception {
        TaxiScreensTest.linkTap30(Robolectric.buildActivity(MainActivityTaxi360.class,
                new Intent(app, MainActivityTaxi360.class)).setup().get(), "09121110921");
        MainActivityTaxi360 hub = DeliveryRideScreenTest.openHub(app);
        MapRenderer.target = TaxiSteps.AZADI;
        hub.findViewById(R.id.button_active).findViewById(R.id.card_button_360).performClick();
        RecyclerView list = hub.findViewById(R.id.taxi_list);
        waitFor("the Tap30 row shows its price", () -> list.isShown() && showsPrice(list, "تپسی"));
        rowShowing(list, "تپسی").findViewById(R.id.linear_price_taxi).performClick();
        // Waits for the adapter entry named tap33 to hold a ride id as well as for the Cancel
        // label, before the row is clicked.
        waitFor("the ride was requested", () -> texts(rowShowing(list, "تپسی")).contains("Cancel")
                && ((TaxiAdapter) list.getAdapter()).findTaxiByName("tap33").getRideId() != null);

        rowShowing(list, "تپسی").findViewById(R.id.cardView).performClick();
        UrgentTripSheet sheet = DeliveryRideScreenTest.sheet(hub, UrgentTripSheet.class);
        View form = sheet.getView();
        long urgent = digits(form.findViewById(R.id.new_price));
        // The sheet must offer a new price higher than the old one shown beside it.
        assertTrue(urgent > digits(form.findViewById(R.id.old_proce)));

        form.findViewById(R.id.confirmTrip).findViewById(R.id.card_button_360).performClick();
        waitFor("the ride was made urgent", () -> calls("/api/v2.1/ride/").stream().anyMatch(c -> c.path.endsWith("/urgent"))
                && app.getString(R.string.msg_urgent_trip_sent).equals(SignUpActivityTest.toast()));
        // The regex strips the prefix and the /urgent suffix from the first urgent call, leaving
        // its ride id. For /api/v2.1/ride/r1/urgent that is r1, and the first urgent preview path
        // must end with it.
        assertTrue(calls("/api/v2/ridePreview/urgentRide/").get(0).path.endsWith(
                calls("/api/v2.1/ride/").get(0).path.replaceAll("^/api/v2.1/ride/|/urgent$", "")));
    }
}
