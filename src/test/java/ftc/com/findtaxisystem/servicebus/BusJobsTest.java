/*
 * Drives the domestic bus booking flow. MainActivityBus360 hosts the search form, each city is
 * chosen in a SearchPlaceBusMainActivity started for a result, and a date dialog completes the
 * form and starts ActivityMainBus, whose list and seller details are then checked. Robolectric
 * only records started activities, so the helpers take the recorded intent, build the next
 * activity from it and pass its result back with receiveResult. One StandInServer for the class
 * answers the screens' requests, and its call log shows what the app sent. Shared view helpers
 * come from ScreenSteps and TaxiScreensTest.
 */
package ftc.com.findtaxisystem.servicebus;

import static app.delivery.ui.TaxiScreensTest.texts;
import static ftc.com.findtaxisystem.ScreenSteps.find;
import static ftc.com.findtaxisystem.ScreenSteps.pageOpened;
import static ftc.com.findtaxisystem.ScreenSteps.row;
import static ftc.com.findtaxisystem.ScreenSteps.text;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.MainActivityBus360;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicebus.database.BusWarehouse;
import ftc.com.findtaxisystem.servicebus.fragment.FragmentListDetailsDomesticBus;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BusJobsTest {

    /**
     * TemporalAdjusters.next never returns the starting day, so this is the next Saturday strictly
     * after today; when run on a Saturday it gives the one seven days later.
     */
    private static final LocalDate SATURDAY = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY));

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** The bus hub as the app opens it: config loaded, the search form shown, cities stored. */
    private static MainActivityBus360 openHub() throws InterruptedException {
        MainActivityBus360 hub = Robolectric.setupActivity(MainActivityBus360.class);
        // Waits for both the form fragment and the stored city list, since the pickers need the
        // cities.
        waitFor(() -> find(hub.getSupportFragmentManager().getFragments(), FragmentSearchBusDomestic.class) != null
                && new BusWarehouse(hub).getCity() != null);
        return hub;
    }

    private static View form(MainActivityBus360 hub) {
        return find(hub.getSupportFragmentManager().getFragments(), FragmentSearchBusDomestic.class).getView();
    }

    /** Opens the city picker the form has just started. */
    private static SearchPlaceBusMainActivity picker(FragmentActivity host) {
        // peek leaves the intent in the queue, so a later pick can still take the same picker
        // intent.
        Intent started = shadowOf(host).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SearchPlaceBusMainActivity.class, started).setup().get();
    }

    private static List<String> cities(SearchPlaceBusMainActivity picker) {
        RecyclerView list = picker.findViewById(R.id.rvSearchPlaceBus);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), R.id.txt_place_name));
        return names;
    }

    /** Types into the picker, takes the only city found and hands it back to the form. */
    private static void pick(FragmentActivity host, String typed) throws InterruptedException {
        // get removes the intent from the queue, so the next pick receives the picker the form
        // starts after this one.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        SearchPlaceBusMainActivity picker = Robolectric.buildActivity(SearchPlaceBusMainActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvSearchPlaceBus);
        ((EditText) picker.findViewById(R.id.etPlace)).setText(typed);
        // The typed text filters the list, and exactly one matching city is expected before its
        // row is tapped.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // Feeds the picker's result back into the form; idling then lets the form move on to its
        // next step, the next picker or the date dialog.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseDate(LocalDate date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // DatePicker months start at 0, so June (monthValue 6) is passed as 5.
        find(content, DatePicker.class).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The Button that find returns from the dialog is clicked to confirm the date.
        find(content, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tehran to Isfahan on Saturday, searched from the form; the result screen once it lists buses. */
    private static ActivityMainBus search(MainActivityBus360 hub) throws InterruptedException {
        // This tap opens the origin picker; each pick then leads the form to the next step.
        form(hub).findViewById(R.id.ll_take_off).performClick();
        pick(hub, "Teh");
        pick(hub, "اصفهان");
        chooseDate(SATURDAY);
        // Confirming the date is what starts the results activity, recorded here.
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(ActivityMainBus.class.getName(), started.getComponent().getClassName());
        ActivityMainBus results = Robolectric.buildActivity(ActivityMainBus.class, started).setup().get();
        // Buses arrive from the server after the screen opens, so the test waits for the first
        // rows.
        waitFor(() -> list(results).getAdapter() != null && list(results).getAdapter().getItemCount() > 0);
        return results;
    }

    private static RecyclerView list(ActivityMainBus results) {
        return results.findViewById(R.id.rv_result);
    }

    /**
     * Returns the last call with that path, because the log also holds the calls of earlier tests
     * in the class.
     */
    private static StandInServer.Call last(String path) {
        StandInServer.Call found = null;
        for (StandInServer.Call call : server.received()) {
            if (call.path.equals(path)) found = call;
        }
        return found;
    }

    @Test
    public void aSearchFromTheFormListsTheBusesOfTheRouteWithTheCommissionTakenOff() throws Exception {
        ActivityMainBus results = search(openHub());

        StandInServer.Call call = last("/bus/search");
        assertEquals("safar724.com", call.host);
        // The date goes out as LocalDate.toString gives it, in yyyy-MM-dd form.
        assertEquals("origin=11320000&destination=21310000&date=" + SATURDAY, call.query);
        RecyclerView list = list(results);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("07:30", text(first, R.id.txt_time_take_off));
        // The service's commission (3%) is taken off the seller's price.
        assertEquals(PriceFormatter.formatPrice("3734500"), text(first, R.id.txt_price_value));

        // Back from the results goes back to the form.
        results.onBackPressed();
        // Back finishes the results activity, which returns the user to the form below it.
        assertTrue(results.isFinishing());
    }

    @Test
    public void theSortButtonsOrderTheBusesByPriceAndByTime() throws Exception {
        ActivityMainBus results = search(openHub());
        // Sorting by price puts the 11:00 bus first; sorting by time brings back the 07:30 bus.
        results.findViewById(R.id.rb_sort_money).performClick();
        assertEquals("11:00", text(row(list(results), 0), R.id.txt_time_take_off));
        results.findViewById(R.id.rb_sort_time).performClick();
        assertEquals("07:30", text(row(list(results), 0), R.id.txt_time_take_off));
    }

    @Test
    public void aRouteWithNoBusSaysSo() throws Exception {
        MainActivityBus360 hub = openHub();
        form(hub).findViewById(R.id.ll_take_off).performClick();
        pick(hub, "tabr");
        pick(hub, "Teh");
        chooseDate(SATURDAY);
        ActivityMainBus results = Robolectric.buildActivity(ActivityMainBus.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        View page = results.findViewById(android.R.id.content);
        String none = results.getString(R.string.msg_result_is_null_response);
        // texts gathers the page's visible texts; the test waits for the no-result message to
        // appear.
        waitFor(() -> texts(page).contains(none));
        assertTrue(texts(page).toString(), texts(page).contains(none));
        // The waiting message must be gone once the empty result is shown.
        assertFalse(texts(page).contains(results.getString(R.string.msg_please_wait_for_get_result)));
    }

    @Test
    public void theCityPickerFindsCitiesByNameAndLeavesOutTheOtherEnd() throws Exception {
        MainActivityBus360 hub = openHub();
        View form = form(hub);
        form.findViewById(R.id.ll_take_off).performClick();
        // picker peeks, so the pick just below consumes the same origin picker intent.
        List<String> all = cities(picker(hub));
        assertTrue(all.contains("تهران"));
        pick(hub, "tabr");
        assertEquals("تبریز", ((TextView) form.findViewById(R.id.tv_source)).getText().toString());

        // The form goes on to the destination, where Tabriz is not offered again.
        List<String> destinations = cities(picker(hub));
        // The destination list is one shorter than the full list, because the city already chosen
        // as origin is left out.
        assertEquals(all.size() - 1, destinations.size());
        assertFalse(destinations.contains("تبریز"));
    }

    @Test
    public void aSellerIsPickedAndItsPageForTheBusIsOpened() throws Exception {
        ActivityMainBus results = search(openHub());
        row(list(results), 0).performClick();
        // Runs the fragment transaction the row click posted, so the details fragment exists.
        shadowOf(Looper.getMainLooper()).idle();

        FragmentListDetailsDomesticBus details = find(results.getSupportFragmentManager().getFragments(), FragmentListDetailsDomesticBus.class);
        RecyclerView sellers = details.getView().findViewById(R.id.rv_result);
        assertEquals(1, sellers.getAdapter().getItemCount());
        // The seller's row as the page lays it out below the bus's header.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        sellers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = pageOpened(results);
        assertTrue(opened != null);
        String page = opened.getDataString();
        // The bus id is "101-" followed by the date with its dashes removed, in yyyyMMdd form.
        String id = "101-" + SATURDAY.toString().replace("-", "");
        // Only the start of the page address is fixed, up to and including the bus id; anything
        // after it may vary.
        assertTrue(page, page.startsWith("https://safar724.com/bus/ticket?origin=11320000&destination=21310000&date=" + SATURDAY + "&bus=" + id));
    }
}
