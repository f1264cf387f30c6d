package app.delivery.ui;

import maprenderer.MapRenderer;

import static app.delivery.ui.TaxiScreensTest.showsPrice;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import app.delivery.TaxiSteps;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import server.StandInServer;

/** The taxi job of a ride with an extra stop, chosen on the Google map of the taxi screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TaxiExtraStopTest {

    /**
     * Started once for the class and shared by its tests. Calls pile up across tests, so readers
     * slice the list from a count taken earlier.
     */
    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TaxiSteps.storeConfig(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MapRenderer.install();
        // Picasso accepts a singleton only once per process. A later test's attempt throws
        // IllegalStateException, which is swallowed so the first instance stays in place.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** The bodies of the requests to the path received since the given count of calls. */
    private static List<String> bodiesSince(int from, String path) {
        // from is an index into the server's call list taken before the ride starts, so only this
        // ride's calls are filtered. For example, with 12 earlier calls from is 12 and the sublist
        // starts at the thirteenth call.
        List<StandInServer.Call> all = server.received();
        return all.subList(from, all.size()).stream().filter(c -> c.path.equals(path))
                .map(c -> c.body).collect(Collectors.toList());
    }

    /** The screen shows no sign of it, so the services it holds are read from the map screen. */
    private static boolean servicesLoaded(MainActivityTaxi360 hub) {
        try {
            // The field is read by reflection because the screen shows nothing that tells whether
            // the services arrived. If the field is renamed, NoSuchFieldException becomes an
            // AssertionError, so the test fails at once instead of waiting out the poll.
            Field adapter = TaxiMapFragment.class.getDeclaredField("taxiAdapter");
            adapter.setAccessible(true);
            // True as soon as any attached TaxiMapFragment holds a non-null adapter.
            return hub.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TaxiMapFragment)
                    .anyMatch(f -> {
                        try {
                            return adapter.get(f) != null;
                        } catch (IllegalAccessException e) {
                            throw new AssertionError(e);
                        }
                    });
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean carriesAll(String body) {
        // A body passes only if it holds the latitude fragments expected for all three points,
        // matched as substrings. Because of this, 35.804 also matches a body that says 35.8040.
        return body.contains("35.6997") && body.contains("35.7575") && body.contains("35.804");
    }

    @Test
    public void aRideWithAnExtraStopIsPricedOverAllThreePointsByEveryService() throws Exception {
        // The passenger has linked the Snapp and Tap30 accounts, so both providers price the ride.
        String snappToken = server.accounts.verify("snapp:09121110901", server.accounts.sendCode("snapp:09121110901"));
        new SnappWarehouse(app).setLoginResponseSnapp("{\"access_token\":\"" + snappToken + "\"}");
        String tap30Token = server.accounts.verify("tap30:09121110901", server.accounts.sendCode("tap30:09121110901"));
        new Tap30Warehouse(app).saveConfirmData("{\"token\":\"" + tap30Token + "\"}");
        MainActivityTaxi360 hub = Robolectric.buildActivity(MainActivityTaxi360.class,
                new Intent(app, MainActivityTaxi360.class)).setup().get();
        View main = hub.findViewById(R.id.button_active).findViewById(R.id.card_button_360);
        View second = hub.findViewById(R.id.button_passive);
        // Counted before any click, so bodiesSince ignores calls made while the activity was being
        // set up.
        int from = server.received().size();

        // Each click takes the point MapRenderer.target holds at that moment, so the target is set
        // before every click. The main button picks the origin, the second button the extra stop,
        // and the main button again the destination.
        MapRenderer.target = TaxiSteps.AZADI;
        main.performClick();
        // The wait makes sure the services are loaded and the second button is shown before it is
        // clicked.
        waitFor("the services at the origin", () -> servicesLoaded(hub) && second.isShown());
        MapRenderer.target = TaxiSteps.VANAK;
        second.findViewById(R.id.card_button_360).performClick();
        MapRenderer.target = TaxiSteps.TAJRISH;
        main.performClick();

        RecyclerView list = hub.findViewById(R.id.taxi_list);
        waitFor("the list shows", () -> list.isShown() && list.getChildCount() > 0);
        // The services are awaited one after another. Each time showsPrice polls without finding
        // the row, it scrolls the list on by one row.
        for (String service : new String[]{"اسنپ", "تپسی", "ماکسیم"}) {
            waitFor(service + " shows its price", () -> showsPrice(list, service));
        }
        List<String> costs = bodiesSince(from, "/api1/taxi/cost");
        List<String> snapp = bodiesSince(from, "/api/api-base/v2/passenger/newprice");
        List<String> tap30 = bodiesSince(from, "/api/v3/ride/preview");
        // The cost endpoint must have been called at least once, and every one of its bodies must
        // carry all three points. Each provider endpoint needs exactly one body with all three;
        // its other bodies are tolerated.
        assertTrue(costs.toString(), !costs.isEmpty() && costs.stream().allMatch(TaxiExtraStopTest::carriesAll));
        assertEquals(snapp.toString(), 1, snapp.stream().filter(TaxiExtraStopTest::carriesAll).count());
        assertEquals(tap30.toString(), 1, tap30.stream().filter(TaxiExtraStopTest::carriesAll).count());
    }
}
