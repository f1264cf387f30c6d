/*
 * Books a ride through each provider's own API client against a shared StandInServer, then opens
 * the MapIr map page in its running-ride view and checks what it shows, for Tap30, Snapp and an
 * other service. Each test feeds FragmentTaxiServiceMapIr the result code that a provider's
 * booking screen would return. openRunningRide grants the location permissions, builds the host,
 * lets Dexter's permission screen run and then delivers that result. runningPage hands back the
 * window root that texts searches. The server starts once per class, so its accounts and recorded
 * calls are shared by all tests, while setUp runs before each one.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import static app.delivery.ui.TaxiScreensTest.texts;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.belrotro.mapsdk.MapView;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.delivery.TaxiSteps;
import app.delivery.ui.DeliveryRideScreenTest;
import app.delivery.ui.TaxiScreensTest;
import app.delivery.TaxiSteps.Outcome;
import app.payment.ui.CreditPaymentFragment;
import app.ride.api.PassengerApi;
import app.snapp.api.SnappApiClient;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.servicetaxi.base.service.QueueService;
import ftc.com.findtaxisystem.servicetaxi.base.service.QueueServiceTest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.FragmentTaxiServiceMapIr;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappMakeTripResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripDestinationLocationRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model.Tap30MakeTripResponse;
import maprenderer.MapRenderer;
import otherservice.OtherServiceApi;
import server.StandInServer;

/**
 * The MapIr host's running-ride page follows a ride: Tap30 from the driver search to the end of the
 * trip, Snapp and an other service's trip with their state and driver; a Snapp ride's pay sheet.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RunningRideMapIrTest {

    /**
     * Started once in startServer and shared by every test: it issues Snapp login codes and
     * tokens, and keeps the calls the app makes, which the pay-sheet test searches.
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
        // Both steps repeat before every test, so each test's activities start from the same
        // stored config and clock setup.
        TaxiSteps.storeConfig(app);
        TaxiSteps.framesWaitForTheClock();
    }

    /**
     * The MapIr host as a provider's screen leaves it: closed with its result code once the ride is
     * requested, the map page opens the running ride. Answers that page.
     */
    private View runningPage(int code, Intent result) throws Exception {
        // Every view on the page leads to the same window root, so tabs_service serves only as an
        // anchor; texts and findViewById then search the whole page, map included.
        return openRunningRide(code, result).findViewById(R.id.tabs_service).getRootView();
    }

    /** The map page as it opens the running ride once the provider's booking screen closes with {@code code} and {@code result}. */
    private MainActivityTaxi360MapIr openRunningRide(int code, Intent result) throws Exception {
        // Granted before the host is built, so the page's permission check finds them already
        // held.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivityTaxi360MapIr hub = Robolectric.buildActivity(MainActivityTaxi360MapIr.class,
                new Intent(app, MainActivityTaxi360MapIr.class)).setup().get();
        // The map page checks the location permission through Dexter's own screen, which the system starts.
        Intent dexter = shadowOf(hub).getNextStartedActivity();
        // Only a started Dexter screen is run; no started activity, or any other one, is left
        // alone. The class is loaded by name from the intent, so the test needs no compile-time
        // reference to it.
        if (dexter != null && dexter.getComponent().getClassName().startsWith("com.karumi.dexter")) {
            Robolectric.buildActivity(Class.forName(dexter.getComponent().getClassName()).asSubclass(Activity.class), dexter).setup();
        }
        // MainActivityTap30 (MainActivitySnapp) closes with 10001 (10002) once the ride is requested.
        hub.getSupportFragmentManager().findFragmentByTag(FragmentTaxiServiceMapIr.class.getName())
                .onActivityResult(code, code, result);
        // The page is awaited rather than checked at once, because the fragment need not build it
        // within the onActivityResult call.
        waitFor("the running ride page opens", () -> hub.findViewById(R.id.tabs_service) != null);
        return hub;
    }

    @Test
    public void aTap30RideIsShownFromTheDriverSearchToTheEndOfTheTrip() throws Exception {
        MapRenderer.install();
        // Links a Tap30 account for this phone through the main host, which PassengerApi then
        // books with.
        TaxiScreensTest.linkTap30(Robolectric.buildActivity(MainActivityTaxi360.class, new Intent(app, MainActivityTaxi360.class)).setup().get(), "09121110811");
        ArrayList<Tap30MakeTripDestinationLocationRequest> to = new ArrayList<>();
        to.add(new Tap30MakeTripDestinationLocationRequest(35.8040, 51.4343));
        Outcome<Tap30MakeTripResponse> made = new Outcome<>();
        // The list holds the destination, and the second argument is the pickup: the marker check
        // below expects the driver 0.001° away from this point.
        new PassengerApi(app).createTrip(new Tap30MakeTripRequest(to, new Tap30MakeTripDestinationLocationRequest(35.6997, 51.3380)), made);
        // await blocks on the callback, so a failed booking stops the test here rather than later
        // as a page that never fills.
        assertTrue(made.await().succeeded);

        View page = runningPage(10001, new Intent().putExtra("HAS_NEW_PRICE", false));
        waitFor("the driver is assigned", () -> texts(page).contains("Reza Ahmadi") && texts(page).contains("driver assigned"));
        assertTrue(texts(page).toString(), texts(page).contains("12B345") && texts(page).contains("Peugeot 206 white"));
        // The fare, and how it is paid.
        String fare = made.success.get().getData().getRide().getPriceDetail().getTripPrice();
        // The fare comes from the booking's own response, so the check follows whatever price the
        // server quoted; a trip price of 100 must appear as "100 toman, online".
        assertTrue(texts(page).toString(), texts(page).contains(fare + " toman, online"));
        // Pickup 35.6997, 51.3380 plus 0.001° each way gives the marker at 35.7007, 51.3390
        // searched below; the 1e-6 tolerance absorbs double rounding.
        MapView map = page.findViewById(R.id.map_view);
        // The stand-in puts the driver 0.001° north-east of the pickup.
        assertTrue(map.getMarkers().stream().anyMatch(m -> Math.abs(m.getLatLng().getLatitude() - 35.7007) < 1e-6
                && Math.abs(m.getLatLng().getLongitude() - 51.3390) < 1e-6));

        // The driver arrives a state later on the provider's clock; the booking joined the ride queue,
        // and the queue's service, not a tap, brings the page the new state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInServer.STATE_MS));
        // Robolectric only records a started service, so the test takes its intent here and runs
        // QueueService by hand.
        Intent queue = shadowOf(app).getNextStartedService();
        assertEquals(QueueService.class.getName(), queue.getComponent().getClassName());
        // create followed by startCommand mirrors the system's start, with flags 0 and start id 1.
        Robolectric.buildService(QueueService.class, queue).create().startCommand(0, 1);
        try {
            waitFor("the queue reports the driver arrived", () -> texts(page).contains("driver arrived"));
        } finally {
            // Polling is stopped in finally so that a failed wait doesn't leave the queue polling
            // into later tests.
            new QueueServiceTest().stopPolling();
        }

        // The later states are reached in order by tapping the details button until each text
        // appears: "on board" first, then the finished-trip string.
        for (String state : new String[]{"on board", app.getString(R.string.info_finished_trip)}) {
            TaxiSteps.refreshUntil("the ride is " + state, page.findViewById(R.id.btn_more_details), () -> texts(page).contains(state));
        }
    }

    @Test
    public void theSnappPaySheetOfTheRunningRideAsksForThatRidesPayment() throws Exception {
        // sendCode returns the code that verify trades for an access token; the token is stored as
        // a Snapp login response so that SnappApiClient sends it.
        String token = server.accounts.verify("snapp:09121110841", server.accounts.sendCode("snapp:09121110841"));
        new SnappWarehouse(app).setLoginResponseSnapp("{\"access_token\":\"" + token + "\"}");
        Outcome<SnappMakeTripResponse> made = new Outcome<>();
        new SnappApiClient(app).requestRide(new SnapTripRequest(35.6997, 51.3380, 35.8040, 51.4343), made);
        // The ride id from the booking response is what ties the later payment request to this
        // ride.
        String id = made.await().success.get().getMakeTripData().getRideId();

        MainActivityTaxi360MapIr hub = openRunningRide(10002, new Intent().putExtra("HAS_NEW_PRICE", false));
        waitFor("the ride's card", () -> texts(hub.findViewById(R.id.tabs_service).getRootView()).contains("Reza Ahmadi"));
        hub.findViewById(R.id.btn_add_credit).performClick();
        waitFor("the pay sheet", () -> hub.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CreditPaymentFragment));
        View sheet = hub.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CreditPaymentFragment).findFirst().get().getView();
        // The click goes to the inner card_button_360 inside btn360submit, the view that holds the
        // listener.
        sheet.findViewById(R.id.btn360submit).findViewById(R.id.card_button_360).performClick();
        // Searches the server's recorded calls, so this proves the sheet asked for the payment of
        // this ride id, not just any payment.
        waitFor("the sheet reads the ride's payment", () -> server.received().stream()
                .anyMatch(c -> c.method.equals("GET") && c.path.equals("/api/api-base/v2/passenger/ride/" + id + "/payment")));
        waitFor("the sheet shows how the ride is paid", () -> texts(sheet).toString().contains("not paid yet"));
    }

    @Test
    public void aSnappRideShowsItsStateWithTheDriverOnTheMap() throws Exception {
        String token = server.accounts.verify("snapp:09121110812", server.accounts.sendCode("snapp:09121110812"));
        new SnappWarehouse(app).setLoginResponseSnapp("{\"access_token\":\"" + token + "\"}");
        Outcome<Object> made = new Outcome<>();
        new SnappApiClient(app).requestRide("Azadi", token, TaxiSteps.AZADI, TaxiSteps.TAJRISH, null, made);
        assertTrue(made.await().succeeded);

        View page = runningPage(10002, new Intent().putExtra("HAS_NEW_PRICE", false));
        waitFor("the driver is on the way", () -> texts(page).contains(app.getString(R.string.title_tap30_status_driver_assigned)));
        MapView map = page.findViewById(R.id.map_view);
        // Only the latitude is compared, against the same 35.7007 driver position as in the Tap30
        // test.
        assertTrue(map.getMarkers().stream().anyMatch(m -> Math.abs(m.getLatLng().getLatitude() - 35.7007) < 1e-6));
    }

    @Test
    public void anOtherServicesTripShowsItsStatusAndPlate() throws Exception {
        DeliveryRideScreenTest.linkService(app, "maxim", "09121110813");
        Outcome<Object> made = new Outcome<>();
        new OtherServiceApi(app).requestRide("Azadi", "maxim", TaxiSteps.AZADI, TaxiSteps.TAJRISH, null, made);
        assertTrue(made.await().succeeded);

        // Code 10003 plus the otherService key sends the page to that service's trip, with its
        // Persian display name.
        View page = runningPage(10003, new Intent().putExtra("otherService", "maxim").putExtra("otherServicePersian", "ماکسیم"));
        // containsAll needs all three texts on the page at once: the state, the plate and 11.
        waitFor("the driver has accepted", () -> texts(page).containsAll(List.of("accepted", "12 B 345", "11")));
    }
}
