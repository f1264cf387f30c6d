/*
 * Books deliveries through the map hub's list and checks the trip requests that the server
 * receives. openHub opens the hub with the destination in its intent; deliveryList sets the map
 * origin, waits for every price and switches the list to the delivery rows. sheet and type find
 * and fill the address sheet that a row opens, and trips reads back only this test's make_trip
 * calls, counted from the size stored in before. The test books a single-address delivery, then a
 * two-address route, and finally checks that both ends of the route were saved as separate
 * addresses.
 */
package app.delivery.ui;

import maprenderer.MapRenderer;

import static app.delivery.ui.TaxiScreensTest.rowShowing;
import static app.delivery.ui.TaxiScreensTest.texts;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.SearchDeliveryAddressActivity;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.TaxiAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceSignInRequest;
import otherservice.OtherServiceApi;
import preferences.AppPreferences;
import server.StandInServer;

/** Deliveries booked from the taxi hub: the address sheets fill the request the delivery service receives. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeliveryRideScreenTest {

    private static StandInServer server;
    /**
     * The number of server calls at the start of the test; trips skips every call received before
     * it.
     */
    private static int before;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TaxiSteps.storeConfig(app);
        // Location permissions are granted before any hub is built.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MapRenderer.install();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** Links the delivery service's account as its sign-in dialog leaves it. */
    public static void linkService(Application app, String service, String mobile) throws Exception {
        TaxiSteps.Outcome<Boolean> out = new TaxiSteps.Outcome<>();
        // Signs in with the service name, the mobile number and a fixed password, saving the login
        // into the service item read from AppPreferences. await blocks until the callback reports,
        // and the assertion fails the calling test if the sign-in failed.
        new OtherServiceApi(app).signInAndSaveItem(new OtherServiceSignInRequest(service, mobile, "secret1"),
                new AppPreferences(app).getServiceItem(service), out);
        assertTrue(out.await().succeeded);
    }

    /** The hub as a geo link opens it (Tajrish the destination), the origin at Vanak, showing the deliveries. */
    static RecyclerView deliveryList(MainActivityTaxi360 hub) throws Exception {
        // The target is set before the button press, so the press takes that point as the origin.
        MapRenderer.target = TaxiSteps.VANAK;
        hub.findViewById(R.id.button_active).findViewById(R.id.card_button_360).performClick();
        RecyclerView list = hub.findViewById(R.id.taxi_list);
        // Waits until the adapter is a TaxiAdapter with at least one row on screen and every
        // item's price is settled: non-null, and either longer than two characters or exactly "-".
        // "43000" and "-" pass, while null or "0" keep the wait going.
        waitFor("every service has its price or none", () -> list.getAdapter() instanceof TaxiAdapter
                && ((List<?>) ((TaxiAdapter) list.getAdapter()).getAllItems()).stream().map(t -> ((CheckTaxi) t).getServicePrice())
                .allMatch(p -> p != null && (p.length() > 2 || p.equals("-"))) && list.getChildCount() > 0);
        // type_two switches the list to the delivery rows.
        hub.findViewById(R.id.type_two).performClick();
        return list;
    }

    static MainActivityTaxi360 openHub(Application app) {
        // The extras carry the destination point and its label.
        Intent intent = new Intent(app, MainActivityTaxi360.class)
                .putExtra("lat", 35.8040).putExtra("lng", 51.4343).putExtra("address", "Tajrish");
        return Robolectric.buildActivity(MainActivityTaxi360.class, intent).setup().get();
    }

    static <T extends Fragment> T sheet(MainActivityTaxi360 hub, Class<T> type) throws Exception {
        // Unlike the map.ir version, this takes the first matching fragment and does not wait for
        // it to be resumed; here each sheet type is opened only once per test.
        waitFor(type.getSimpleName() + " shows", () -> hub.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(hub.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Types the values into the fields, in pairs of id and text. */
    public static void type(View form, Object... idAndText) {
        // Reads the arguments two at a time: an Integer view id, then the String to set. An odd
        // count throws ArrayIndexOutOfBoundsException at the last id, and arguments of any other
        // type throw ClassCastException.
        for (int i = 0; i < idAndText.length; i += 2) {
            ((TextView) form.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        }
    }

    /** The trips requested since the test began (other tests share the stand-in). */
    private static List<JsonObject> trips() {
        List<StandInServer.Call> all = server.received();
        // Keeps only the calls after before whose path is make_trip, and parses each body as a
        // JSON object. For example, with before = 5 and 7 calls received, only calls 5 and 6 are
        // examined.
        return all.subList(before, all.size()).stream().filter(c -> c.path.equals("/api1/reserve/make_trip"))
                .map(c -> JsonParser.parseString(c.body).getAsJsonObject()).collect(Collectors.toList());
    }

    @Test
    public void aDeliveryIsRequestedWithTheAddressesTypedIntoItsSheets() throws Exception {
        // Recorded before linking, so the sign-in calls also fall after it; trips drops them by
        // their path.
        before = server.received().size();
        linkService(app, "peyk", "09121110811");
        linkService(app, "vanet", "09121110812");
        MainActivityTaxi360 hub = openHub(app);
        RecyclerView list = deliveryList(hub);
        waitFor("the delivery rows", () -> texts(list).contains("پیک موتوری"));

        rowShowing(list, "پیک موتوری").findViewById(R.id.linear_price_taxi).performClick();
        View one = sheet(hub, DestinationAddressSheet.class).getView();
        type(one, R.id.et_address, "Tajrish, Bahonar St 12", R.id.et_pelak, "12", R.id.et_fullname, "Ali Karimi", R.id.et_phone, "09120001122");
        one.findViewById(R.id.btn_done).findViewById(R.id.card_button_360).performClick();
        // Exactly one trip means the single-address sheet sent one request.
        waitFor("the delivery was requested", () -> trips().size() == 1);
        JsonObject to = trips().get(0).getAsJsonObject("deliveryInfo").getAsJsonObject("destination");
        assertEquals("Tajrish, Bahonar St 12", to.get("address").getAsString());
        assertEquals("09120001122", to.get("phone").getAsString());
        // The destination latitude is the one passed in openHub's intent, 35.8040.
        assertEquals(35.804, Double.parseDouble(to.get("lat").getAsString()), 1e-6);

        // Switching to type_one and back rebuilds the delivery rows after the first booking.
        // Scrolling to position 1 then brings the وانت بار row onto the screen.
        hub.findViewById(R.id.type_one).performClick();
        hub.findViewById(R.id.type_two).performClick();
        list.scrollToPosition(1);
        waitFor("the delivery rows again", () -> texts(list).contains("وانت بار"));
        rowShowing(list, "وانت بار").findViewById(R.id.linear_price_taxi).performClick();
        View route = sheet(hub, RouteAddressSheet.class).getView();
        type(route, R.id.et_address, "Vanak Sq 3", R.id.et_pelak, "3", R.id.et_fullname, "Sara Ahmadi", R.id.et_phone, "09120003344",
                R.id.et_address_destination, "Tajrish, Fanaei St 8", R.id.et_pelak_destination, "8",
                R.id.et_fullname_destination, "Reza Moradi", R.id.et_phone_destination, "09120005566");
        route.findViewById(R.id.btn_done).findViewById(R.id.card_button_360).performClick();
        // The count must reach two, because trips still includes the earlier delivery.
        waitFor("the route delivery was requested", () -> trips().size() == 2);
        JsonObject info = trips().get(1).getAsJsonObject("deliveryInfo");
        assertEquals("Vanak Sq 3", info.getAsJsonObject("origin").get("address").getAsString());
        assertEquals("Reza Moradi", info.getAsJsonObject("destination").get("fullName").getAsString());
        // The origin latitude comes from the map target set in deliveryList and is checked against
        // 35.7575.
        assertEquals(35.7575, Double.parseDouble(info.getAsJsonObject("origin").get("lat").getAsString()), 1e-6);

        // Both ends are kept as saved addresses of their own: removing the sender leaves the recipient.
        RecyclerView saved = Robolectric.buildActivity(SearchDeliveryAddressActivity.class).setup().get().findViewById(R.id.recyclerviewaddress);
        // Pressing select_button on the sender's row removes that saved address; the recipient's
        // row must remain.
        rowShowing(saved, "Sara Ahmadi").findViewById(R.id.select_button).findViewById(R.id.card_button_360).performClick();
        waitFor("the sender is removed", () -> !texts(saved).contains("Sara Ahmadi"));
        assertTrue(texts(saved).contains("Reza Moradi"));
    }
}
