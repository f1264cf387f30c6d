/*
 * Drives the domestic train search from the MainActivityTrain360 hub through to the sellers,
 * against a shared StandInServer. openHub waits for the search form and the stored cities. pick
 * runs the city picker the form has just started and feeds its result back, and chooseDate sets
 * the latest date dialog and presses its first button. Result screens are either started from the
 * form's own intent or built by openResults with a fixed Tehran–Mashhad request. rowOfTrain finds
 * a row by its departure time, so row order never matters, and last returns the newest recorded
 * call to a path so the search body can be checked.
 */
package ftc.com.findtaxisystem.servicetrain;

import static ftc.com.findtaxisystem.ScreenSteps.find;
import static ftc.com.findtaxisystem.ScreenSteps.pageOpened;
import static ftc.com.findtaxisystem.ScreenSteps.row;
import static ftc.com.findtaxisystem.ScreenSteps.text;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.MainActivityTrain360;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetrain.database.TrainWarehouse;
import ftc.com.findtaxisystem.servicetrain.fragment.FragmentListDetailsDomesticTrain;
import ftc.com.findtaxisystem.servicetrain.model.CityTrain;
import ftc.com.findtaxisystem.servicetrain.model.SearchTrainRequest;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TrainJobsTest {

    /**
     * Computed once when the class loads, as the first Friday strictly after today, so every test
     * and the search-body check share one date.
     */
    private static final LocalDate FRIDAY = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.FRIDAY));

    /**
     * Started once in startServer; tests read its recorded calls through last and received.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** The train hub as the app opens it: config loaded, the search form shown, cities stored. */
    private static MainActivityTrain360 openHub() throws InterruptedException {
        // Both must hold before the form is used: the form fragment attached, and a city list
        // stored in TrainWarehouse.
        MainActivityTrain360 hub = Robolectric.setupActivity(MainActivityTrain360.class);
        waitFor(() -> find(hub.getSupportFragmentManager().getFragments(), FragmentSearchTrainDomesticV2.class) != null
                && new TrainWarehouse(hub).getCity() != null);
        return hub;
    }

    /** Runs the city picker the form has just started, typing the text and taking the first city. */
    private static CityTrain pick(FragmentActivity host, String typed) throws InterruptedException {
        // Takes the next activity the host started for a result, so it must follow the click that
        // opened the picker, once per click.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        SearchPlaceTrainMainActivity picker = Robolectric.buildActivity(SearchPlaceTrainMainActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerResultSearchPlaceTrain);
        ((EditText) picker.findViewById(R.id.etSearchPlaceTrain)).setText(typed);
        // Each typed text must narrow the list to exactly one city, and that first row is then
        // taken.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // The picker's result is handed back by hand because Robolectric doesn't deliver it;
        // idling lets the form update its fields.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(picker).getResultIntent().getParcelableExtra(CityTrain.class.getName());
    }

    private static void chooseDate(LocalDate date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // DatePicker counts months from zero, so the LocalDate month is lowered by one; a January
        // date is passed as month 0.
        find(content, DatePicker.class).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Clicks the first Button found in the dialog's views; the form test's check on
        // tvDate_DepartureInboundTrain depends on this applying the date.
        find(content, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result screen for Tehran to Mashhad on the day, started as the form starts it. */
    private static ActivityMainTrain openResults(MainActivityTrain360 hub, LocalDate date) throws InterruptedException {
        SearchTrainRequest request = new SearchTrainRequest();
        request.setSource("Tehran");
        request.setSourcePersian("تهران");
        request.setDestination("Mashhad");
        request.setDestinationPersian("مشهد");
        request.setDepartureGo(date.toString());
        // The Persian date is fixed text and doesn't follow the date argument.
        request.setDepartureGoPersian("1405/10/01");
        Intent intent = new Intent(hub, ActivityMainTrain.class).putExtra(SearchTrainRequest.class.getName(), request);
        ActivityMainTrain results = Robolectric.buildActivity(ActivityMainTrain.class, intent).setup().get();
        waitFor(() -> list(results).getAdapter() != null && list(results).getAdapter().getItemCount() > 0);
        return results;
    }

    private static RecyclerView list(Activity results) {
        return results.findViewById(R.id.rv_list_services);
    }

    private static int rowOfTrain(RecyclerView list, String exitTime) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.txtTimeTakeOff).equals(exitTime)) return i;
        }
        // Throws rather than returning -1, so a missing train fails with its time in the message.
        throw new AssertionError("no train leaving at " + exitTime);
    }

    @Test
    public void aSearchFromTheFormListsTheTrainsOfTheRouteOnThatDay() throws Exception {
        MainActivityTrain360 hub = openHub();
        View form = find(hub.getSupportFragmentManager().getFragments(), FragmentSearchTrainDomesticV2.class).getView();
        form.findViewById(R.id.lyGoPlaceTrain).performClick();
        pick(hub, "Teh");
        pick(hub, "مشهد");
        // No date field is clicked before this, so the dialog answered here is the one already
        // showing after the second pick.
        chooseDate(FRIDAY);
        // Opens a second dialog, for the return date, which is set two days after the first.
        form.findViewById(R.id.rlDate_InboundTrain).performClick();
        chooseDate(FRIDAY.plusDays(2));
        assertTrue(((TextView) form.findViewById(R.id.tvDate_DepartureInboundTrain)).getText().toString().endsWith(FRIDAY.plusDays(2).toString()));
        assertEquals("مشهد", ((TextView) form.findViewById(R.id.tv_destination_placeTrain)).getText().toString());
        form.findViewById(R.id.btnSearch_fr_searchTrain).findViewById(R.id.card_button_360).performClick();

        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(ActivityMainTrain.class.getName(), started.getComponent().getClassName());
        ActivityMainTrain results = Robolectric.buildActivity(ActivityMainTrain.class, started).setup().get();
        waitFor(() -> list(results).getAdapter() != null && list(results).getAdapter().getItemCount() > 0);

        StandInServer.Call search = last("/api1/train/search/");
        // The newest search call must carry the route and FRIDAY as LocalDate prints it, in ISO
        // yyyy-MM-dd form.
        assertTrue(search.body, search.body.contains("\"from\":\"Tehran\"") && search.body.contains("\"to\":\"Mashhad\"")
                && search.body.contains("\"date\":\"" + FRIDAY + "\""));
        RecyclerView list = list(results);
        // Three trains are listed; the 13:10 one is found by its time, not by its position.
        assertEquals(3, list.getAdapter().getItemCount());
        View train = row(list, rowOfTrain(list, "13:10"));
        assertEquals("23:55", text(train, R.id.txtTimeLanding));
        assertEquals(PriceFormatter.formatPrice("238000"), text(train, R.id.txtPrice));
    }

    @Test
    public void theCityPickerFindsCitiesByPersianOrEnglishName() throws Exception {
        MainActivityTrain360 hub = openHub();
        View form = find(hub.getSupportFragmentManager().getFragments(), FragmentSearchTrainDomesticV2.class).getView();
        form.findViewById(R.id.lySrcPlaceTrain).performClick();
        CityTrain city = pick(hub, "isfa");
        assertEquals("2", city.getCode());
        assertEquals("اصفهان", ((TextView) form.findViewById(R.id.tv_destination_placeTrain)).getText().toString());

        form.findViewById(R.id.lyGoPlaceTrain).performClick();
        assertEquals("Qom", pick(hub, "قم").getEnglishName());
        assertEquals("قم", ((TextView) form.findViewById(R.id.tv_source_placeTrain)).getText().toString());
    }

    @Test
    public void aSellerIsPickedAndItsPageForTheTrainIsOpened() throws Exception {
        MainActivityTrain360 hub = openHub();
        ActivityMainTrain results = openResults(hub, FRIDAY);
        RecyclerView list = list(results);
        row(list, rowOfTrain(list, "13:10")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FragmentListDetailsDomesticTrain details = find(results.getSupportFragmentManager().getFragments(), FragmentListDetailsDomesticTrain.class);
        RecyclerView sellers = details.getView().findViewById(R.id.recyclerViewList);
        assertEquals(2, sellers.getAdapter().getItemCount());
        // Cheapest first: Fadak takes 2% off this Raja train, Raja itself nothing.
        assertEquals("فدک", text(row(sellers, 0), R.id.txtAgcancyName));
        // 2% of 238000 is 4760, so Fadak's price is 233240 and sorts ahead of Raja's 238000;
        // startsWith allows text after the formatted price.
        assertTrue(text(row(sellers, 0), R.id.txtPrice).startsWith(PriceFormatter.formatPrice("233240")));
        assertTrue(text(row(sellers, 1), R.id.txtPrice).startsWith(PriceFormatter.formatPrice("238000")));

        row(sellers, 0).performClick();
        // pageOpened gives the intent the seller row started; its data string is the seller's web
        // page for this route, date and train 375.
        Intent opened = pageOpened(results);
        assertTrue(opened != null);
        String page = opened.getDataString();
        assertTrue(page, page.startsWith("https://sales.fadaktrains.com/ticket?origin=Tehran&destination=Mashhad&date=" + FRIDAY + "&train=375"));
    }

    @Test
    public void aFullTrainOpensNoSellersButSaysSo() throws Exception {
        MainActivityTrain360 hub = openHub();
        ActivityMainTrain results = openResults(hub, FRIDAY);
        RecyclerView list = list(results);
        // The 21:30 train shows no_capacity; tapping it only shows a toast and opens no seller
        // list.
        View full = row(list, rowOfTrain(list, "21:30"));
        assertEquals(results.getString(R.string.no_capacity), text(full, R.id.txtDetails3));
        full.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(results.getString(R.string.no_seat_available), find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString());
        assertNull(find(results.getSupportFragmentManager().getFragments(), FragmentListDetailsDomesticTrain.class));
    }

    @Test
    public void theReturnToggleSearchesTheRouteTheOtherWay() throws Exception {
        MainActivityTrain360 hub = openHub();
        ActivityMainTrain results = openResults(hub, FRIDAY);
        // Calls recorded before the toggle are counted, so the search found afterwards must be a
        // new one, not the outbound search.
        int before = server.received().size();
        results.findViewById(R.id.rb_rout_movement_return).performClick();
        // The reverse route has a single train, and its departure time is checked below.
        waitFor(() -> list(results).getAdapter().getItemCount() == 1);

        StandInServer.Call search = last("/api1/train/search/");
        assertTrue(server.received().indexOf(search) >= before);
        assertTrue(search.body, search.body.contains("\"from\":\"Mashhad\"") && search.body.contains("\"to\":\"Tehran\""));
        assertEquals("07:15", text(row(list(results), 0), R.id.txtTimeTakeOff));
    }

    /**
     * Scans every recorded call and keeps the last match, so the newest call to the path wins; it
     * is null when no such call was made.
     */
    private static StandInServer.Call last(String path) {
        StandInServer.Call found = null;
        for (StandInServer.Call call : server.received()) {
            if (call.path.equals(path)) found = call;
        }
        return found;
    }
}
