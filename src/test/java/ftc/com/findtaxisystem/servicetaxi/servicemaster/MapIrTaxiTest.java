/*
 * Exercises the taxi host screen built on the map view against the shared local server. Choosing
 * an origin and a destination on the map prices the service rows, and a locked row offers a
 * package that both purchase and trial refuse. A row tied to an installed app launches it, a
 * finished ride is rated when the trips page loads, and the credit sheet pays from credit or opens
 * the bank page. Helpers sign in, open the host, find its fragments, and read toasts and the
 * server's received calls. provider() plays the provider's own client, calling the server directly
 * with a token made through the same account registry.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import static app.delivery.ui.TaxiScreensTest.rowShowing;
import static app.delivery.ui.TaxiScreensTest.texts;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.belrotro.common.model.LatLng;
import org.belrotro.mapsdk.MapView;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.delivery.TaxiSteps;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.fragment.SubscribeAccountBottomSheetDialogFragment;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import app.payment.ui.CreditPaymentFragment;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

/** The taxi jobs on the Map.ir host: booking list with its VIP lock, hand-off, rating, paying a ride. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MapIrTaxiTest {

    /**
     * Two fixed map points; chooseRoute takes the first as origin and the second as destination in
     * the two-row route tests.
     */
    static final LatLng NAQSH_E_JAHAN = new LatLng(32.6575, 51.6776);
    static final LatLng ISFAHAN_STATION = new LatLng(32.6006, 51.6500);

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
        // Location permissions are granted up front so the map screen can read the position
        // without a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            // Picasso accepts a singleton only once per process, so every test after the first
            // gets IllegalStateException, which is deliberately ignored.
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** The app's toasts carry their text in a layout of their own. */
    static boolean toastSays(String text) {
        // Only the latest toast is searched, so a message replaced by a newer toast no longer
        // matches, and no toast at all gives false.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        ArrayList<View> found = new ArrayList<>();
        if (toast != null) {
            // findViewsWithText walks the toast's own view tree and collects views whose text
            // contains the wanted text, ignoring case.
            toast.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    static List<StandInServer.Call> calls(String method, String pathStart) {
        // The method must match exactly and the path only by prefix; for example, the rating path
        // built from one ride id counts only that ride's rating calls.
        return server.received().stream().filter(c -> c.method.equals(method) && c.path.startsWith(pathStart))
                .collect(Collectors.toList());
    }

    /** A user signed in to the app, as the sign-up screen leaves one: no VIP package, credit enough for its cost. */
    private void signIn(String mobile) {
        UserProfileStore store = new UserProfileStore(app);
        // Here sendCode's return value is passed straight to verify as the code, and the returned
        // token is what the app sends.
        store.setToken(server.accounts.verify(mobile, server.accounts.sendCode(mobile)));
        // The profile is parsed by Gson into GetProfileResult as a server reply would be, so these
        // field names must match that class.
        store.setProfile(new Gson().fromJson("{\"name\":\"Sara\",\"mobile\":\"" + mobile + "\",\"packageStatus\":\"0\","
                + "\"credit\":\"20000\",\"packageCost\":\"12000\"}", GetProfileResult.class));
    }

    /** The Map.ir taxi screen as the home screen's taxi dialog opens it. */
    private MainActivityTaxi360MapIr openHub() {
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist before the test touches them.
        return Robolectric.buildActivity(MainActivityTaxi360MapIr.class, new Intent(app, MainActivityTaxi360MapIr.class)).setup().get();
    }

    private static FragmentTaxiServiceMapIr mapScreen(MainActivityTaxi360MapIr hub) {
        // The map fragment is registered under its class name as tag; null means it is not
        // attached.
        return (FragmentTaxiServiceMapIr) hub.getSupportFragmentManager().findFragmentByTag(FragmentTaxiServiceMapIr.class.getName());
    }

    private static Fragment shown(MainActivityTaxi360MapIr hub, Class<?> type) {
        // Returns the first attached fragment of the given type, or null; the tests use it to see
        // which bottom sheet opened.
        return hub.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    /** Pans the map to each point and confirms it: the origin, then the destination; returns the priced list. */
    private RecyclerView chooseRoute(MainActivityTaxi360MapIr hub, LatLng origin, LatLng destination) throws Exception {
        MapView map = hub.findViewById(R.id.mapView);
        View confirm = hub.findViewById(R.id.btn_choose_this_place).findViewById(R.id.card_button_360);
        // The first confirm takes the camera centre as origin; waiting for the services adapter
        // makes sure that step finished before the camera moves to the destination.
        map.moveCamera(origin, 0);
        confirm.performClick();
        waitFor("the services at the origin", () -> mapScreen(hub).taxiListServiceAdapter != null);
        map.moveCamera(destination, 0);
        confirm.performClick();
        RecyclerView list = hub.findViewById(R.id.rv);
        // Ready means the list is shown with two rows and exactly two texts that look like prices,
        // five or more digits or commas such as "18,500"; two rows with one price still missing
        // keep the wait going.
        waitFor("every row shows its price", () -> list.isShown() && list.getChildCount() == 2
                && texts(list).stream().filter(t -> t.matches("[0-9,]{5,}")).count() == 2);
        return list;
    }

    @Test
    public void aLockedRowOffersThePackageWhichIsNeitherSoldNorGivenOnTrial() throws Exception {
        signIn("+989121110811");
        MainActivityTaxi360MapIr hub = openHub();
        RecyclerView list = chooseRoute(hub, NAQSH_E_JAHAN, ISFAHAN_STATION);

        // The row showing this text must be locked: lock image visible and request label invisible
        // but still taking space, while the other row shows no lock.
        View van = rowShowing(list, "ون اصفهان");
        assertEquals(View.VISIBLE, van.findViewById(R.id.img_request_taxi).getVisibility());
        assertEquals(View.INVISIBLE, van.findViewById(R.id.tv_request_taxi).getVisibility());
        assertEquals(View.INVISIBLE, rowShowing(list, "تاکسی اصفهان").findViewById(R.id.img_request_taxi).getVisibility());

        // Tapping the locked row must open the package offer and not the request sheet.
        van.findViewById(R.id.cv_request_taxi).performClick();
        waitFor("the package offer", () -> shown(hub, SubscribeAccountBottomSheetDialogFragment.class) != null);
        assertTrue(shown(hub, RequestTaxiBottomSheetDialogFragment.class) == null);

        View offer = shown(hub, SubscribeAccountBottomSheetDialogFragment.class).getView();
        offer.findViewById(R.id.btn_subscribe).findViewById(R.id.card_button_360).performClick();
        // Both offer buttons must end in their refusal toast, and the row must stay locked
        // afterwards.
        waitFor("the purchase is refused", () -> toastSays("\"package\" is not sold here"));
        offer.findViewById(R.id.btn_subscribe_trial).findViewById(R.id.card_button_360).performClick();
        waitFor("the trial is refused", () -> toastSays("no trial is available for this account"));
        assertEquals(View.VISIBLE, van.findViewById(R.id.img_request_taxi).getVisibility());
    }

    @Test
    public void snappIsPricedOnTheMapIrRoute() throws Exception {
        MainActivityTaxi360MapIr hub = openHub();
        MapView map = hub.findViewById(R.id.mapView);
        View confirm = hub.findViewById(R.id.btn_choose_this_place).findViewById(R.id.card_button_360);
        // This route uses its own two points instead of the shared constants, and it waits only
        // until that provider's row shows a price, whatever the other rows do.
        map.moveCamera(new LatLng(35.6997, 51.3380), 0);
        confirm.performClick();
        waitFor("the services at the origin", () -> mapScreen(hub).taxiListServiceAdapter != null);
        map.moveCamera(new LatLng(35.7575, 51.4100), 0);
        confirm.performClick();
        RecyclerView list = hub.findViewById(R.id.rv);
        waitFor("Snapp shows its price", () -> list.isShown() && texts(list).contains("اسنپ")
                && texts(rowShowing(list, "اسنپ")).stream().anyMatch(t -> t.matches("[0-9,]{5,}")));
    }

    @Test
    public void aRowThatBooksInTheProvidersAppStartsThatApp() throws Exception {
        ComponentName launcher = new ComponentName("ir.isfahan.taxi", "ir.isfahan.taxi.Main");
        // Registering the component with a MAIN/LAUNCHER filter lets the package manager resolve a
        // launch intent for that package, as if the provider's app were installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        MainActivityTaxi360MapIr hub = openHub();
        RecyclerView list = chooseRoute(hub, NAQSH_E_JAHAN, ISFAHAN_STATION);
        rowShowing(list, "تاکسی اصفهان").findViewById(R.id.cv_request_taxi).performClick();
        waitFor("the request sheet", () -> shown(hub, RequestTaxiBottomSheetDialogFragment.class) != null);
        shown(hub, RequestTaxiBottomSheetDialogFragment.class).getView()
                .findViewById(R.id.btnRequest).findViewById(R.id.card_button_360).performClick();

        // getNextStartedActivity pops the start the request button made, which must target exactly
        // that launcher component.
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
    }

    /** A call the provider's own app would make for the passenger; answers the body. */
    private static String provider(String method, String url, String token, String body) throws Exception {
        // The token goes in both x-authorization and a Bearer Authorization header, so either
        // scheme the server checks is met.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("x-authorization", token);
        http.setRequestProperty("Authorization", "Bearer " + token);
        // setDoOutput is set only when there is a body, so a GET goes out without one; a
        // non-success status makes getInputStream throw, which fails the calling test.
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aFinishedTap30RideIsRatedWhenTheTripsPageFindsIt() throws Exception {
        // The account is registered under a provider-prefixed key, and its token is saved the way
        // the provider login stores it, so the app reads it back as that provider's session.
        String token = server.accounts.verify("tap30:09121110821", server.accounts.sendCode("tap30:09121110821"));
        new Tap30Warehouse(app).saveConfirmData("{\"token\":\"" + token + "\"}");
        String ride = provider("POST", "https://p1.sollafen.ir/api/v2.3/ride", token, "{\"origin\":{\"latitude\":35.7575,\"longitude\":51.4100},"
                + "\"destinations\":[{\"latitude\":35.8040,\"longitude\":51.4343}]}");
        // The id is cut out of the JSON reply with a regex; when nothing matches, replaceFirst
        // returns the whole reply unchanged and the following GET fails.
        String id = ride.replaceFirst(".*\"id\":\"([^\"]+)\".*", "$1");
        // The driver drives the ride to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInServer.SEARCH_MS + 3 * StandInServer.STATE_MS));
        // The idle above advances the clock by the search time plus three state steps, after which
        // the ride must read FINISHED.
        assertTrue(provider("GET", "https://p1.sollafen.ir/api/v2.3/ride/" + id, token, null).contains("FINISHED"));

        // Page 101 together with the provider's service name opens the host on that provider's
        // trips page.
        Intent intent = new Intent(app, MainActivityTaxi360MapIr.class).putExtra("INTENT_SERVICE_PAGE", 101)
                .putExtra("INTENT_SERVICE_NAME", "tap33").putExtra("INTENT_SERVICE_NAME_PERSIAN", "تپسی");
        MainActivityTaxi360MapIr hub = Robolectric.buildActivity(MainActivityTaxi360MapIr.class, intent).setup().get();
        // Exactly one rating POST is required, so rating the same ride twice also fails; the page
        // must then show the no-trip text.
        waitFor("the ride was rated", () -> calls("POST", "/api/v2/ride/" + id + "/rating").size() == 1
                && texts(hub.getWindow().getDecorView()).contains(app.getString(R.string.no_trip_tap)));
    }

    @Test
    public void aRideIsPaidFromCreditOnlyWhenTheCreditCoversItElseByTheOnlineLink() throws Exception {
        String token = server.accounts.verify("snapp:09121110831", server.accounts.sendCode("snapp:09121110831"));
        // The login response is saved in the provider's store so the payment sheet calls the
        // server as this passenger.
        new SnappWarehouse(app).setLoginResponseSnapp("{\"access_token\":\"" + token + "\"}");
        String ride = provider("POST", "https://app.snapp.taxi/api/api-base/v2/passenger/ride", token, "{\"origin_lat\":35.7575,"
                + "\"origin_lng\":51.41,\"destination_lat\":35.804,\"destination_lng\":51.4343}");
        String id = ride.replaceFirst(".*\"ride_id\":\"([^\"]+)\".*", "$1");
        server.Accounts.User passenger = server.accounts.byToken(token);
        // Credit is set directly on the account the server looked up by this token; 5000 is too
        // little for the ride, so the first submit must be refused.
        passenger.credit = 5000;

        // As the taxi screen opens it for a ride paid by credit.
        MainActivityTaxi360MapIr hub = openHub();
        // Tracking code and payment type are set before show; the wait then needs the balance to
        // appear as text starting with "5000 ".
        CreditPaymentFragment sheet = CreditPaymentFragment.newInstanceWithCredit("snapp", "اسنپ", "", false);
        sheet.setTrackingCode(id);
        sheet.setSelectedPaymentType(1);
        sheet.show(hub.getSupportFragmentManager(), "");
        waitFor("the credit shows", () -> sheet.getView() != null && texts(sheet.getView()).stream().anyMatch(t -> t.startsWith("5000 ")));
        View submit = sheet.getView().findViewById(R.id.btn360submit).findViewById(R.id.card_button_360);

        // With 5000 credit the submit is refused, and the balance must stay at 5000.
        submit.performClick();
        waitFor("the refusal", () -> toastSays(app.getString(R.string.text_txt_error_network_service)));
        assertEquals(5000, passenger.credit);
        ((TextView) sheet.getView().findViewById(R.id.ed_price)).setText("30000");
        sheet.getView().findViewById(R.id.btnpay360).findViewById(R.id.card_btn_progress).performClick();
        waitFor("the bank page opens", () -> shadowOf(hub).peekNextStartedActivity() != null);
        assertTrue(shadowOf(hub).getNextStartedActivity().getStringExtra("intent_url").startsWith("https://app.snapp.taxi/gateway?amount="));

        // Raising the credit to 100000 lets the same submit succeed; the final check only needs
        // more than 15000 taken, not an exact price.
        passenger.credit = 100000;
        submit.performClick();
        waitFor("the ride is paid", () -> toastSays(app.getString(R.string.text_pay_message_succes)));
        assertTrue(passenger.credit < 100000 - 15000);
    }

    @Test
    public void theTap30PaySheetShowsTheTap30CreditAndTopsUpOnlyThroughTheUnpaidBankPage() throws Exception {
        String token = server.accounts.verify("tap30:09121110832", server.accounts.sendCode("tap30:09121110832"));
        new Tap30Warehouse(app).saveConfirmData("{\"token\":\"" + token + "\"}");
        // Starts at 5000 credit; the check at the end shows that opening the bank page alone moves
        // no money.
        server.accounts.byToken(token).credit = 5000;

        // As the status page's pay button opens it for a Tap30 ride.
        MainActivityTaxi360MapIr hub = openHub();
        // No tracking code or payment type is set here; the sheet is used only for top-up, and the
        // bank URL must carry the provider's token parameter.
        CreditPaymentFragment sheet = CreditPaymentFragment.newInstanceWithCredit("tap33", "تپسی", "", false);
        sheet.show(hub.getSupportFragmentManager(), "");
        waitFor("the credit shows", () -> sheet.getView() != null && texts(sheet.getView()).stream().anyMatch(t -> t.startsWith("5000 ")));
        ((TextView) sheet.getView().findViewById(R.id.ed_price)).setText("30000");
        sheet.getView().findViewById(R.id.btnpay360).findViewById(R.id.card_btn_progress).performClick();
        waitFor("the bank page opens", () -> shadowOf(hub).peekNextStartedActivity() != null);
        assertTrue(shadowOf(hub).getNextStartedActivity().getStringExtra("intent_url").startsWith("https://p1.sollafen.ir/gateway?token="));
        assertEquals(5000, server.accounts.byToken(token).credit);
    }
}
