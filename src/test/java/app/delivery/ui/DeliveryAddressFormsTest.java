/*
 * Drives the map.ir taxi screen to its delivery rows and checks the two delivery address sheets
 * those rows open. openDeliveries fixes origin and destination by moving the map and pressing the
 * choose button, then waits until both delivery rows carry prices. sheet finds the sheet fragment
 * that opened, and text reads a field back from it. The first test books the پیک موتوری row,
 * checks the request in the booking intent, then reopens the sheet and fills it from the
 * saved-address picker. The second test shows that the route sheet refuses to book without the
 * recipient's address.
 */
package app.delivery.ui;

import static app.delivery.ui.DeliveryRideScreenTest.linkService;
import static app.delivery.ui.DeliveryRideScreenTest.type;
import static app.delivery.ui.TaxiScreensTest.rowShowing;
import static app.delivery.ui.TaxiScreensTest.texts;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

import app.delivery.TaxiSteps;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.ConfirmAddressDeliveryOneBSD;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.ConfirmAddressDeliveryTwoBSD;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.MainActivityOtherService;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.SearchDeliveryAddressActivity;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import server.StandInServer;

/** The delivery address forms of the map.ir taxi screen, with the saved-address picker they open. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeliveryAddressFormsTest {

    /**
     * Started once for the whole class and shared by both tests, which sign in with different
     * numbers.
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
        try {
            // Picasso lets its singleton be set only once, so a later test gets
            // IllegalStateException here; it is ignored and the first instance stays in use.
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** The screen as the app opens it without Google maps: origin at Vanak, destination Tajrish, delivery rows shown. */
    private MainActivityTaxi360MapIr openDeliveries() throws Exception {
        // setup() runs create, start and resume, so the map and its buttons exist when they are
        // looked up below.
        MainActivityTaxi360MapIr hub = Robolectric.buildActivity(MainActivityTaxi360MapIr.class,
                new Intent(app, MainActivityTaxi360MapIr.class)).setup().get();
        View choose = hub.findViewById(R.id.btn_choose_this_place);
        MapView map = hub.findViewById(R.id.mapView);
        // This camera move and the click that follows fix the origin; the second move positions
        // the map for the destination, which the retried click inside the wait confirms.
        map.moveCamera(new LatLng(35.7575, 51.4100), 0);
        choose.findViewById(R.id.card_button_360).performClick();
        map.moveCamera(new LatLng(35.8040, 51.4343), 0);
        RecyclerView list = hub.findViewById(R.id.rv);
        waitFor("the price list", () -> {
            // The choose button is clicked again on each pass while it is still visible, so the
            // destination is confirmed even if the button was not ready on the first pass; the
            // wait ends once the price list has rows on screen.
            if (choose.getVisibility() == View.VISIBLE) {
                choose.findViewById(R.id.card_button_360).performClick();
            }
            return list.isShown() && list.getChildCount() > 0;
        });
        RadioGroup filter = hub.findViewById(R.id.rdoListFilter);
        // A price that comes in late shows the car rows again; the user then taps the delivery filter again.
        waitFor("the delivery rows with prices", () -> {
            if (!texts(list).contains("پیک موتوری")) {
                filter.getChildAt(0).performClick();
                filter.getChildAt(1).performClick();
                return false;
            }
            // Both delivery rows must be listed, and the پیک موتوری row must show a text with at
            // least four digits once non-digits are stripped: "12,500" becomes "12500", which has
            // five digits, while "-" leaves none and keeps the wait going.
            return texts(list).contains("وانت بار")
                    && texts(rowShowing(list, "پیک موتوری")).stream().anyMatch(t -> t.replaceAll("\\P{Nd}", "").length() >= 4);
        });
        return hub;
    }

    /**
     * Waits for a resumed instance of the sheet type, then returns the last matching fragment in
     * the manager's list. When the same sheet type has been opened twice, as in the first test,
     * this returns the newest instance rather than the first one.
     */
    private static <T extends Fragment> T sheet(FragmentActivity hub, Class<T> type) throws Exception {
        waitFor(type.getSimpleName() + " shows", () -> hub.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.isResumed()));
        return type.cast(hub.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).reduce((a, b) -> b).get());
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void aTypedAddressIsSentKeptAndPickedAgainFromTheSavedOnes() throws Exception {
        TaxiSteps.signInWithPackage(app, server, "+989121110831");
        linkService(app, "peyk", "09121110831");
        MainActivityTaxi360MapIr hub = openDeliveries();
        RecyclerView list = hub.findViewById(R.id.rv);

        rowShowing(list, "پیک موتوری").findViewById(R.id.cv_request_taxi).performClick();
        View form = sheet(hub, ConfirmAddressDeliveryOneBSD.class).getView();
        // Before anything has been booked, the saved-address button is hidden; after the booking
        // below, the same button is clicked on the reopened sheet.
        assertEquals(View.GONE, form.findViewById(R.id.btn_recently).getVisibility());
        type(form, R.id.edt_origin_address, "Tajrish, Bahonar St 12", R.id.edt_origin_pelak, "12",
                R.id.edt_origin_full_name, "Ali Karimi", R.id.edt_origin_phone, "09120001122");
        form.findViewById(R.id.btn_register).findViewById(R.id.card_button_360).performClick();
        // Only the intent that the register button started is inspected; the booking screen itself
        // is never run.
        Intent booking = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivityOtherService.class.getName(), booking.getComponent().getClassName());
        CreateDeliveryResponse sent = booking.getParcelableExtra(CreateDeliveryResponse.class.getName());
        assertEquals("Ali Karimi", sent.getDestination().getFullName());
        // The destination latitude is the map's second camera position, 35.8040; it arrives as a
        // string, so it is parsed and compared within 1e-6.
        assertEquals(35.804, Double.parseDouble(sent.getDestination().getLat()), 1e-6);

        rowShowing(list, "پیک موتوری").findViewById(R.id.cv_request_taxi).performClick();
        View again = sheet(hub, ConfirmAddressDeliveryOneBSD.class).getView();
        again.findViewById(R.id.btn_recently).performClick();
        Intent pick = shadowOf(hub).getNextStartedActivity();
        // The picker is built directly from the captured intent; tapping a row finishes it with
        // RESULT_OK.
        Activity saved = Robolectric.buildActivity(SearchDeliveryAddressActivity.class, pick).setup().get();
        RecyclerView addresses = saved.findViewById(R.id.recyclerviewaddress);
        waitFor("the saved address", () -> texts(addresses).contains("Ali Karimi"));
        rowShowing(addresses, "Ali Karimi").performClick();
        assertTrue(saved.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
        // The picker was never really launched from the hub, so its result intent is passed back
        // through receiveResult with the original request intent; the reopened sheet then shows
        // the saved values.
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, shadowOf(saved).getResultIntent());
        assertEquals("Tajrish, Bahonar St 12", text(again, R.id.edt_origin_address));
        assertEquals("09120001122", text(again, R.id.edt_origin_phone));
    }

    @Test
    public void aRouteFormWithoutTheRecipientsAddressIsRefused() throws Exception {
        TaxiSteps.signInWithPackage(app, server, "+989121110832");
        linkService(app, "vanet", "09121110832");
        MainActivityTaxi360MapIr hub = openDeliveries();
        rowShowing(hub.findViewById(R.id.rv), "وانت بار").findViewById(R.id.cv_request_taxi).performClick();
        View form = sheet(hub, ConfirmAddressDeliveryTwoBSD.class).getView();
        type(form, R.id.edt_origin_address, "Vanak Sq 3", R.id.edt_origin_pelak, "3", R.id.edt_origin_fullname, "Sara Ahmadi",
                R.id.edt_origin_phone, "09120003344", R.id.edt_destination_pelak, "8", R.id.edt_destination_fullname, "Reza Moradi",
                R.id.edt_destination_phone, "09120005566");
        // The register button is pressed with every field typed except the recipient's address.
        form.findViewById(R.id.btn_register_change).findViewById(R.id.card_button_360).performClick();
        assertEquals(app.getString(R.string.please_enter_address_destination), ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.toast());
        // getNextStartedActivity removes one intent at a time and returns null when none are left,
        // so the loop also passes when nothing was started; any intent for the booking screen
        // fails the test.
        for (Intent started; (started = shadowOf(hub).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivityOtherService.class.getName(), started.getComponent().getClassName());
        }
    }
}
