/*
 * Drives the three provider trip screens under Robolectric against one StandInServer shared by the
 * class, and checks each step by the requests that server recorded. Each trip test opens the taxi
 * map, signs in to the provider where it needs that, and starts the provider screen for a result
 * with a prepared CheckTaxi row. It then cancels the first trip with the back button and lets a
 * second one run until the screen finishes with a result. setUp notes how many requests the shared
 * server already holds, so calls and reports count only the current test's traffic.
 */
package app.delivery.ui;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.toast;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import app.delivery.TaxiApiClient;
import app.delivery.TaxiSteps;
import app.delivery.TaxiSteps.Outcome;
import app.otherservice.OtherServiceSignInDialog;
import app.taxi.snapp.SnappLoginDialog;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxiResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.MainActivityOtherService;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.MainActivitySnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.MainActivityTap30;
import preferences.AppPreferences;
import maprenderer.MapRenderer;
import server.StandInServer;

/**
 * The provider screens the taxi map opens for a booked row (request codes 10001-10003): the user
 * signs in to the provider first when no token is stored (Snapp, other services), then the screen checks for a running
 * trip, requests one, follows it every 5 seconds and hands the result back, or cancels it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProviderTripScreensTest {

    /**
     * Shared by every test in the class, so its received() list keeps growing from test to test;
     * the before index is what keeps one test's counts apart from another's.
     */
    private static StandInServer server;
    private Application app;
    /** How many requests the stand-in had received before this test. */
    private int before;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TaxiSteps.storeConfig(app);
        // Snapshot taken before this test sends anything. calls() slices received() from this
        // index, so a check such as size() == 2 counts only requests made during the current test.
        before = server.received().size();
        TaxiSteps.framesWaitForTheClock();
        // Picasso.setSingletonInstance throws IllegalStateException once a singleton is already
        // installed. Catching it lets later tests in the same process keep the first instance
        // instead of failing in setUp.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** This test's requests of the method to the path, or under it when the path ends with "/". */
    private List<StandInServer.Call> calls(String method, String path) {
        List<StandInServer.Call> all = server.received();
        // Keeps this test's slice, then filters by method and by path. A path ending in "/"
        // matches by prefix, so "/api/v2/ride/" also matches a DELETE to that path followed by a
        // ride id. A path without the slash must match exactly, so "/api/v2.3/ride" counts only
        // the create requests.
        return all.subList(before, all.size()).stream().filter(c -> c.method.equals(method)
                && (path.endsWith("/") ? c.path.startsWith(path) : c.path.equals(path))).collect(Collectors.toList());
    }

    /** How many reports of the action the app sent: a screen reports a trip once it holds it. */
    private long reports(String action) {
        // Matches the action anywhere in the report body with contains(), not by a parsed field.
        // The tests use reports("MAKE_TRIP") == 1 as the sign that the first screen has taken hold
        // of its trip.
        return calls("POST", "/api1/report/add").stream().filter(c -> c.body.contains(action)).count();
    }

    /** The list row of the service, booked from Azadi to Tajrish as the map's row sets it. */
    private CheckTaxi row(String nameE) throws Exception {
        // The fetch is asynchronous; await() blocks until the Outcome is filled, and only then is
        // the list read.
        Outcome<CheckTaxiResponse> list = new Outcome<>();
        new TaxiApiClient(app).fetchTaxiList(TaxiSteps.AZADI, list);
        // findFirst().get() throws when the server's list has no service with that English name,
        // so a missing provider fails the test here rather than later in the screen.
        CheckTaxi taxi = list.await().success.get().getTaxiList().stream()
                .filter(t -> t.getNameE().equals(nameE)).findFirst().get();
        // Fills in the origin, destination and a price of "43000", passed as a string, on the
        // fetched row before it goes to the screen.
        taxi.setLat1(TaxiSteps.AZADI.latitude);
        taxi.setLng1(TaxiSteps.AZADI.longitude);
        taxi.setLat2(TaxiSteps.TAJRISH.latitude);
        taxi.setLng2(TaxiSteps.TAJRISH.longitude);
        taxi.setServicePrice("43000");
        return taxi;
    }

    private MainActivityTaxi360MapIr openMap() {
        // setup() takes the map through its whole start-up, so it can start other screens for a
        // result.
        return Robolectric.buildActivity(MainActivityTaxi360MapIr.class, new Intent(app, MainActivityTaxi360MapIr.class)).setup().get();
    }

    /** Starts the provider's screen for a result, with the row as its CheckTaxi extra. */
    private static <T extends Activity> ActivityController<T> startFor(Activity map, Class<T> screen, CheckTaxi taxi, int requestCode) {
        // The row travels under CheckTaxi's class name as the extra key. Robolectric only records
        // the started intent; getNextStartedActivityForResult takes that recorded intent off the
        // queue, and the screen is built from exactly what the map sent.
        map.startActivityForResult(new Intent(map, screen).putExtra(CheckTaxi.class.getName(), taxi), requestCode);
        return Robolectric.buildActivity(screen, shadowOf(map).getNextStartedActivityForResult().intent).setup();
    }

    /** Waits until the screen closes, then lets the system destroy it as it does a finished screen. */
    private static void closed(String what, ActivityController<?> screen) throws InterruptedException {
        // A finished activity is not destroyed by Robolectric on its own, so after isFinishing
        // turns true the lifecycle is driven down by hand.
        waitFor(what, screen.get()::isFinishing);
        screen.pause().stop().destroy();
    }

    /** Backs out of the running trip: once the screen holds the ride it asks, and the user confirms. */
    private static void cancelByBack(Activity screen, int confirmButton) throws InterruptedException {
        // Back is pressed again on every poll, because until the screen holds the ride a press
        // does not bring up the question. The wait passes only on a dialog that is both showing
        // and contains the confirm button, so some other dialog does not count.
        waitFor("the screen offers to cancel the ride", () -> {
            screen.onBackPressed();
            Dialog asked = ShadowDialog.getLatestDialog();
            return asked != null && asked.isShowing() && asked.findViewById(confirmButton) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(confirmButton).performClick();
    }

    /** Types the number into the shown sign-in dialog, then the code the provider sent to it under codeKey. */
    private static void signInByCode(boolean[] signedIn, int phone, int code, int submit, String number, String codeKey)
            throws InterruptedException {
        // Assumes the provider's sign-in dialog is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(phone)).setText(number);
        // The submit id names a card whose inner card_btn_progress takes the click. The same press
        // is used twice: first to send the number, then to send the code.
        dialog.findViewById(submit).findViewById(R.id.card_btn_progress).performClick();
        waitFor("a code was sent", () -> dialog.findViewById(code).isShown());
        ((TextView) dialog.findViewById(code)).setText(server.accounts.codeSentTo(codeKey));
        dialog.findViewById(submit).findViewById(R.id.card_btn_progress).performClick();
        // Both must hold: the listener reported true and the dialog has closed.
        waitFor("signed in", () -> signedIn[0] && !dialog.isShowing());
    }

    @Test
    public void snappSignInThenATripIsCancelledAndTheNextOneIsHandedBack() throws Exception {
        MainActivityTaxi360MapIr map = openMap();
        // One-element array so the listener lambda can write the result the test later reads.
        boolean[] signedIn = {false};
        SnappLoginDialog login = new SnappLoginDialog(map);
        login.setOnFinishListener(result -> signedIn[0] = result);
        login.show();
        signInByCode(signedIn, R.id.phone, R.id.code, R.id.btn_submit, "09121111201", "snapp:+989121111201");

        ActivityController<MainActivitySnapp> first = startFor(map, MainActivitySnapp.class, row("snapp"), 10002);
        waitFor("the screen holds the requested trip", () -> reports("MAKE_TRIP") == 1);
        cancelByBack(first.get(), R.id.btn_cancel);
        closed("the ride was cancelled", first);
        assertEquals(app.getString(R.string.success_cancel), toast());
        // Exactly one DELETE under the ride path means the confirmed back press cancelled the
        // first ride once.
        assertEquals(1, calls("DELETE", "/api/api-base/v2/passenger/ride/").size());

        MainActivitySnapp second = startFor(map, MainActivitySnapp.class, row("snapp"), 10002).get();
        // The count is 2 because the first screen's create request falls inside the same test's
        // slice as well.
        waitFor("a new trip was requested", () -> calls("POST", "/api/api-base/v2/passenger/ride").size() == 2);
        waitFor("the ride was found and handed back", second::isFinishing);
        assertEquals(10002, shadowOf(second).getResultCode());
        // The default is true, so a missing HAS_NEW_PRICE extra would fail this assertion too.
        assertFalse(shadowOf(second).getResultIntent().getBooleanExtra("HAS_NEW_PRICE", true));
        // get(0) throws when no GET under the ride path was made. The first one must end with
        // "/receipt".
        assertTrue("the receipt was read", calls("GET", "/api/api-base/v2/passenger/ride/").get(0).path.endsWith("/receipt"));
    }

    @Test
    public void aTap30TripIsCancelledAndTheNextOneIsHandedBack() throws Exception {
        MainActivityTaxi360MapIr map = openMap();
        MapRenderer.install();
        TaxiScreensTest.linkTap30(Robolectric.buildActivity(MainActivityTaxi360.class, new Intent(app, MainActivityTaxi360.class)).setup().get(), "09121111301");

        ActivityController<MainActivityTap30> first = startFor(map, MainActivityTap30.class, row("tap33"), 10001);
        waitFor("the screen holds the requested trip", () -> reports("MAKE_TRIP") == 1);
        cancelByBack(first.get(), R.id.btn_cancel);
        closed("the ride was cancelled", first);
        assertEquals(app.getString(R.string.success_cancel), toast());
        // Tap30 cancels with a DELETE under "/api/v2/ride/", a different path from the Snapp one.
        assertEquals(1, calls("DELETE", "/api/v2/ride/").size());

        MainActivityTap30 second = startFor(map, MainActivityTap30.class, row("tap33"), 10001).get();
        // Exact match on "/api/v2.3/ride": the polling GETs go under "/api/v2.3/ride/" and are not
        // counted here.
        waitFor("a new trip was requested", () -> calls("POST", "/api/v2.3/ride").size() == 2);
        waitFor("a driver took the ride and it was handed back", second::isFinishing);
        assertEquals(10001, shadowOf(second).getResultCode());
        assertEquals(app.getString(R.string.trip_done), toast());
        // At least two GETs shows the screen polled the ride more than once before a driver was
        // assigned and it finished.
        assertTrue("followed until a driver came", calls("GET", "/api/v2.3/ride/").size() >= 2);
    }

    /** Shows the other service's sign-in dialog, as the map does for a service with no stored login. */
    private static void showOtherServiceSignIn(Activity map, boolean[] signedIn) {
        // The service item is read from AppPreferences by the name "maxim", the same name the row
        // and the warehouse use.
        OtherServiceSignInDialog login = new OtherServiceSignInDialog(map, new AppPreferences(map).getServiceItem("maxim"));
        login.setResultListener(result -> signedIn[0] = result);
        login.showDialog();
    }

    @Test
    public void otherServiceSignInThenATripIsCancelledAndTheNextOneIsHandedBack() throws Exception {
        MainActivityTaxi360MapIr map = openMap();
        boolean[] signedIn = {false};
        showOtherServiceSignIn(map, signedIn);
        signInByCode(signedIn, R.id.edtUsername, R.id.edtCode, R.id.buttonWithProgress, "09121111401", "other:maxim:+989121111401");
        // The warehouse holds the service's info only after a successful sign-in; the refused-code
        // test expects null here.
        assertNotNull(new OtherServiceWarehouse(map).getServiceInfoByName("maxim"));

        ActivityController<MainActivityOtherService> first = startFor(map, MainActivityOtherService.class, row("maxim"), 10003);
        waitFor("the screen holds the requested trip", () -> reports("MAKE_TRIP") == 1);
        // The other-service screen's confirm button is btn_ok, not btn_cancel as on the Snapp and
        // Tap30 screens.
        cancelByBack(first.get(), R.id.btn_ok);
        closed("the trip was cancelled", first);
        assertEquals(app.getString(R.string.message_canceled), toast());
        // This provider cancels with a POST to delete_trip rather than a DELETE.
        assertEquals(1, calls("POST", "/api1/reserve/delete_trip").size());

        MainActivityOtherService second = startFor(map, MainActivityOtherService.class, row("maxim"), 10003).get();
        waitFor("a new trip was requested", () -> calls("POST", "/api1/reserve/make_trip").size() == 2);
        waitFor("a driver took the trip and it was handed back", second::isFinishing);
        assertEquals(10003, shadowOf(second).getResultCode());
        // The result intent names the service under "otherService".
        assertEquals("maxim", shadowOf(second).getResultIntent().getStringExtra("otherService"));
    }

    @Test
    public void aShortNumberOrAWrongCodeDoesNotSignIn() throws Exception {
        MainActivityTaxi360MapIr map = openMap();
        boolean[] signedIn = {false};
        showOtherServiceSignIn(map, signedIn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A short number is refused before any code is asked for.
        ((TextView) dialog.findViewById(R.id.edtUsername)).setText("0912");
        dialog.findViewById(R.id.buttonWithProgress).findViewById(R.id.card_btn_progress).performClick();
        // Checked with no wait, so the refusal happens on the click itself, before any request is
        // made.
        assertEquals(app.getString(R.string.validateMobile), toast());
        ((TextView) dialog.findViewById(R.id.edtUsername)).setText("09121111402");
        dialog.findViewById(R.id.buttonWithProgress).findViewById(R.id.card_btn_progress).performClick();
        waitFor("a code was sent", () -> dialog.findViewById(R.id.edtCode).isShown());
        // Exactly one sign_in POST: the short number sent none, and the full number sent one.
        assertEquals("only the full number asked for a code", 1, calls("POST", "/api1/reserve/sign_in").size());
        ((TextView) dialog.findViewById(R.id.edtCode)).setText("00000");
        dialog.findViewById(R.id.buttonWithProgress).findViewById(R.id.card_btn_progress).performClick();
        // The code is refused with the server's message shown as a toast, so the check compares
        // that exact text.
        waitFor("the code was refused", () -> "username or password is wrong".equals(toast()));
        assertTrue(dialog.isShowing());
        assertFalse(signedIn[0]);
        // Nothing is stored for the service after a refused code, unlike the successful sign-in,
        // which asserts that info is present.
        assertNull(new OtherServiceWarehouse(map).getServiceInfoByName("maxim"));
    }

    @Test
    public void anEmailIsSentAsTypedToAUsernameAndPasswordService() throws Exception {
        MainActivityTaxi360MapIr map = openMap();
        // The "peyk" item's dialog has a password field, so this service signs in with a username
        // and a password instead of a code.
        new OtherServiceSignInDialog(map, new AppPreferences(map).getServiceItem("peyk")).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edtUsername)).setText("sara.karimi@example.com");
        ((TextView) dialog.findViewById(R.id.edtPassword)).setText("secret");
        dialog.findViewById(R.id.buttonWithProgress).findViewById(R.id.card_btn_progress).performClick();
        waitFor("the sign-in was sent", () -> calls("POST", "/api1/reserve/sign_in").size() == 1);
        // Parses the JSON body and compares its username field with the typed text, so the address
        // must arrive unchanged.
        assertEquals("sara.karimi@example.com", JsonParser.parseString(calls("POST", "/api1/reserve/sign_in").get(0).body)
                .getAsJsonObject().get("username").getAsString());
    }
}
