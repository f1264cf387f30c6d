/*
 * Drives the international flight screens under Robolectric with one StandInServer started for the
 * class, and matches its recorded calls by exact host and path, newest first. openHome waits for
 * the stored config, pick completes an airport picker the form started and returns the chosen
 * place, and chooseDate fills the latest date dialog. An InternationalFlightRequest, built either
 * by request or by the search form itself, is what openResults starts the result screen with. The
 * tests then check the calls sent to each provider, the merged and priced rows, the legs sheet,
 * the hand-off to a seller and the grouped place search.
 */
package ftc.com.findtaxisystem.serviceflight.international;

import static ftc.com.findtaxisystem.ScreenSteps.find;
import static ftc.com.findtaxisystem.ScreenSteps.pageOpened;
import static ftc.com.findtaxisystem.ScreenSteps.row;
import static ftc.com.findtaxisystem.ScreenSteps.text;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivo.daterangepicker.utils.PersianCalendar;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.MainActivityFlightInternational360;
import ftc.com.findtaxisystem.serviceflight.international.database.InternationalFlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.international.fragment.FragmentListDetailsInternationalFlight;
import ftc.com.findtaxisystem.serviceflight.international.fragment.InternationalFlightBottomSheetDialogFragment;
import ftc.com.findtaxisystem.serviceflight.international.fragment.PassengersTypeBottomSheetDialogFragment;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightRequest;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightSearch;
import server.StandInServer;

/**
 * Runs on Robolectric with Conscrypt turned off, so the JVM's own security providers handle the
 * network calls.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InternationalFlightJobsTest {

    /**
     * Both days are counted from today so that searches stay in the future; BACK is seven days
     * after DAY.
     */
    private static final LocalDate DAY = LocalDate.now().plusDays(10);
    private static final LocalDate BACK = LocalDate.now().plusDays(17);

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /**
     * Host and path must both be equal, not prefixes, which keeps the calls to different providers
     * apart; the newest matching call wins, and a missing call fails the test.
     */
    private static StandInServer.Call last(String host, String path) {
        List<StandInServer.Call> calls = server.received();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).host.equals(host) && calls.get(i).path.equals(path)) return calls.get(i);
        }
        throw new AssertionError("no call to " + host + path);
    }

    /**
     * Gives PersianCalendar's short date for the day at local midnight, the form the request
     * carries; in a provider's form body each '/' of it appears as %2F.
     */
    private static String persian(LocalDate day) {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setTime(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        return calendar.getPersianShortDate();
    }

    /** The international flight home as the flight chooser opens it, with its config loaded. */
    private static MainActivityFlightInternational360 openHome() throws InterruptedException {
        // Waits for the config in InternationalFlightWarehouse and for the message bar to be gone,
        // the state in which the search form is usable.
        MainActivityFlightInternational360 home = Robolectric.setupActivity(MainActivityFlightInternational360.class);
        waitFor(() -> new InternationalFlightWarehouse(home).getConfig() != null
                && home.findViewById(R.id.messageBar).getVisibility() == View.GONE);
        return home;
    }

    /** Runs the airport picker the form has just started: types the text and takes the first airport. */
    private static InternationalFlightSearch pick(FragmentActivity host, String typed) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SearchPlaceInternationalFlightActivity.class.getName(), started.intent.getComponent().getClassName());
        SearchPlaceInternationalFlightActivity picker = Robolectric.buildActivity(SearchPlaceInternationalFlightActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvResult);
        ((EditText) picker.findViewById(R.id.autoCompleteFromPlace)).setText(typed);
        // Two rows are expected, the city header at 0 and the single airport at 1, which is why
        // the click goes to row 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(InternationalFlightSearch.TYPE_HEADER, list.getAdapter().getItemViewType(0));
        row(list, 1).performClick();
        assertEquals(1001100, shadowOf(picker).getResultCode());
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen place comes back as a Parcelable extra keyed by its class name, so callers
        // can check its airport code.
        return shadowOf(picker).getResultIntent().getParcelableExtra(InternationalFlightSearch.class.getName());
    }

    private static void chooseDate(LocalDate date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // DatePicker months are zero-based, hence the minus one.
        find(content, DatePicker.class).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        find(content, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static InternationalFlightRequest request(LocalDate day, LocalDate back) {
        InternationalFlightRequest request = new InternationalFlightRequest("IKA", "Tehran - Imam Khomeini (IKA)", "IST", "Istanbul - Istanbul Airport (IST)");
        request.setDepartureGo(day.toString());
        request.setDepartureGoPersian(persian(day));
        request.setReturnDate(back == null ? "" : back.toString());
        request.setReturnDatePersian(back == null ? "" : persian(back));
        // Trip type 1 goes with empty return fields and type 2 carries BACK in both ISO and
        // Persian form; the one-way tests pass null, the round trip BACK.
        request.setTripType(back == null ? "1" : "2");
        return request;
    }

    /** The result screen for the request, started as the search form starts it, once both searches answered. */
    private static ActivityMainInternationalFlight openResults(Intent intent, int flights) throws InterruptedException {
        // Waiting for an exact row count, rather than for any rows, avoids reading a list that
        // holds only one provider's flights so far.
        ActivityMainInternationalFlight results = Robolectric.buildActivity(ActivityMainInternationalFlight.class, intent).setup().get();
        waitFor(() -> results.findViewById(R.id.rvListFlight) != null
                && ((RecyclerView) results.findViewById(R.id.rvListFlight)).getAdapter().getItemCount() == flights);
        return results;
    }

    @Test
    public void theHomeLoadsTheInternationalConfigAndShowsTheSearchForm() throws Exception {
        MainActivityFlightInternational360 home = openHome();

        // The config is fetched with a POST to the service host, and its body names android as the
        // platform.
        StandInServer.Call config = last("service-host.example", "/api1/international/service/");
        assertEquals("POST", config.method);
        assertTrue(config.body, config.body.contains("\"os\":\"android\""));
        assertEquals("international", new InternationalFlightWarehouse(home).getConfig().getType());
        assertEquals(2, new InternationalFlightWarehouse(home).getConfig().getSites().size());
        assertNotNull(find(home.getSupportFragmentManager().getFragments(), FragmentSearchFlightInternational.class));
    }

    @Test
    public void aOneWaySearchFromTheFormListsTheFlightsOfBothProvidersByTakeOffTime() throws Exception {
        MainActivityFlightInternational360 home = openHome();
        View form = find(home.getSupportFragmentManager().getFragments(), FragmentSearchFlightInternational.class).getView();

        // One click on the origin is enough: each later step, up to the passengers sheet, follows
        // from the result of the step before.
        form.findViewById(R.id.items_from).performClick();
        assertEquals("IKA", pick(home, "imam").getYata());
        // With the origin set the form asks for the destination, then the day, then the passengers.
        assertEquals("IST", pick(home, "istanbul airport").getYata());
        chooseDate(DAY);
        assertEquals("Istanbul - Istanbul Airport (IST)", text(form, R.id.dest));
        PassengersTypeBottomSheetDialogFragment passengers = find(home.getSupportFragmentManager().getFragments(), PassengersTypeBottomSheetDialogFragment.class);
        passengers.getView().findViewById(R.id.btn_view_result).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityMainInternationalFlight.class.getName(), started.getComponent().getClassName());
        InternationalFlightRequest request = (InternationalFlightRequest) started.getSerializableExtra(InternationalFlightRequest.class.getName());
        assertEquals(DAY.toString(), request.getDepartureGo());
        // Three rows: the flights of both providers together.
        ActivityMainInternationalFlight results = openResults(started, 3);

        // Type 4 goes to the charterme list, type 2 to the flightio search with the Persian day.
        StandInServer.Call charter = last("charterme.info", "/flighti/getFlightsList");
        assertTrue(charter.query, charter.query.startsWith("Type=4&Origin=IKA&") && charter.query.contains("DepartDate=" + DAY));
        StandInServer.Call flightio = last("api.flightio.com", "/api/SearchFlight");
        assertTrue(flightio.body, flightio.body.contains("Type=2") && flightio.body.contains("DepartDate=" + persian(DAY).replace("/", "%2F")));

        RecyclerView list = results.findViewById(R.id.rvListFlight);
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows are ordered by take-off time across both providers.
        assertEquals("03:15", text(row(list, 0), R.id.txtTimeTakeOffWent));
        assertEquals("07:40", text(row(list, 1), R.id.txtTimeTakeOffWent));
        assertEquals("16:00", text(row(list, 2), R.id.txtTimeTakeOffWent));
        // The TK fare less the app's 3% commission for TK.
        assertEquals(PriceFormatter.format("20370000"), text(row(list, 1), R.id.txtPrice));
        // Row 1's price is 21,000,000 less 630,000, which gives 20,370,000, formatted by
        // PriceFormatter as the row shows it.
        assertTrue(text(row(list, 0), R.id.txtDetails2Went).contains("2:10"));
    }

    @Test
    public void aRouteNeitherProviderFliesEndsOnTheNotFoundMessage() throws Exception {
        // FRA as the origin gives a route neither provider returns, so the screen must end on the
        // not-found text in mbFragmentFlight; openHome also serves as the intent's context and
        // loads the config.
        InternationalFlightRequest request = request(DAY, null);
        request.setSource("FRA");
        Intent intent = new Intent(openHome(), ActivityMainInternationalFlight.class)
                .putExtra(InternationalFlightRequest.class.getName(), request);
        ActivityMainInternationalFlight results = Robolectric.buildActivity(ActivityMainInternationalFlight.class, intent).setup().get();
        String notFound = results.getString(R.string.not_found_national);
        // contentEquals compares the expected string with the CharSequence the TextView holds.
        waitFor(() -> notFound.contentEquals(((TextView) results.findViewById(R.id.mbFragmentFlight).findViewById(R.id.txt_main_cmp)).getText()));
        assertTrue(results.findViewById(R.id.mbFragmentFlight).isShown());
    }

    /** The results of the round trip DAY to BACK, as the search form opens them. */
    private static ActivityMainInternationalFlight roundTripResults() throws Exception {
        // Opens the results directly with a DAY to BACK request and waits for the two paired rows.
        MainActivityFlightInternational360 home = openHome();
        Intent intent = new Intent(home, ActivityMainInternationalFlight.class)
                .putExtra(InternationalFlightRequest.class.getName(), request(DAY, BACK));
        return openResults(intent, 2);
    }

    @Test
    public void aRoundTripPairsEachOutboundFlightWithItsReturnAtThePackagePrice() throws Exception {
        ActivityMainInternationalFlight results = roundTripResults();

        RecyclerView list = results.findViewById(R.id.rvListFlight);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the TK pairing. Its price sums both legs, 21,000,000 + 19,500,000 = 40,500,000,
        // and takes off 1,215,000.
        View turkish = row(list, 1);
        assertEquals("07:40", text(turkish, R.id.txtTimeTakeOffWent));
        assertEquals("19:25", text(turkish, R.id.txtTimeTakeOffReturn));
        assertEquals("Istanbul", text(turkish, R.id.txtFromPlaceReturn));
        // 21,000,000 + 19,500,000 less 3%.
        assertEquals(PriceFormatter.format("39285000"), text(turkish, R.id.txtPrice));
    }

    @Test
    public void theLegsSheetOfARoundTripShowsTheReturnLegsOnItsReturnTab() throws Exception {
        ActivityMainInternationalFlight results = roundTripResults();
        // Row 0 is the Qatar pairing; clicking it opens the legs sheet.
        row(results.findViewById(R.id.rvListFlight), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View legs = find(results.getSupportFragmentManager().getFragments(), InternationalFlightBottomSheetDialogFragment.class).getView();
        // The tab change refills this same routing container, so the reference taken here shows
        // the return legs after the select.
        ViewGroup routing = legs.findViewById(R.id.layout_routing_item);
        assertEquals("From (Tehran) To (Doha)", text(routing.getChildAt(0), R.id.txt_Path));
        ((TabLayout) legs.findViewById(R.id.tlMain)).getTabAt(1).select();
        // The Qatar return: Istanbul to Tehran through Doha.
        assertEquals(3, routing.getChildCount());
        // The three children are leg, stop-over, leg, so children 0 and 2 hold the paths.
        assertEquals("From (Istanbul) To (Doha)", text(routing.getChildAt(0), R.id.txt_Path));
        assertEquals("From (Doha) To (Tehran)", text(routing.getChildAt(2), R.id.txt_Path));
    }

    @Test
    public void aSellerIsPickedAndItsBookingPageForTheFlightIsOpened() throws Exception {
        MainActivityFlightInternational360 home = openHome();
        Intent intent = new Intent(home, ActivityMainInternationalFlight.class)
                .putExtra(InternationalFlightRequest.class.getName(), request(DAY, null));
        ActivityMainInternationalFlight results = openResults(intent, 3);
        RecyclerView list = results.findViewById(R.id.rvListFlight);
        // Row 0 has the earliest take-off, the Qatar flight.
        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The legs sheet of the Qatar flight: two legs with the stop-over in Doha between them.
        InternationalFlightBottomSheetDialogFragment legs = find(results.getSupportFragmentManager().getFragments(), InternationalFlightBottomSheetDialogFragment.class);
        ViewGroup routing = legs.getView().findViewById(R.id.layout_routing_item);
        assertEquals(3, routing.getChildCount());
        // Child 1 is the stop-over row between the two legs.
        assertTrue(text(routing.getChildAt(1), R.id.txt_stop_over).endsWith("Doha"));
        assertTrue(text(routing.getChildAt(1), R.id.txt_info).contains(" 2 "));
        legs.getView().findViewById(R.id.btn_buy_flight_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FragmentListDetailsInternationalFlight details = find(results.getSupportFragmentManager().getFragments(), FragmentListDetailsInternationalFlight.class);
        RecyclerView sellers = details.getView().findViewById(R.id.rvListFlight);
        // Two sellers are offered for this flight.
        assertEquals(2, sellers.getAdapter().getItemCount());
        // SkyAgent takes 1% off the Qatar fare, GlobeTrip nothing.
        assertEquals("SkyAgent", text(row(sellers, 0), R.id.txtAgcancyName));
        // The expected prefix is the fare less 1%; for example, 17,800,000 less 178,000 gives
        // 17,622,000.
        assertTrue(text(row(sellers, 0), R.id.txtPrice).startsWith(PriceFormatter.format("17622000")));
        row(sellers, 0).performClick();
        Intent opened = pageOpened(results);
        assertTrue(opened != null);

        // Choosing a seller first calls the redirect endpoint with a params query, then opens the
        // seller's page built from origin, destination and DAY.
        StandInServer.Call redirect = last("ride-app.example", "/api1/international/redirect");
        assertTrue(redirect.query, redirect.query.startsWith("params="));
        String page = opened.getData().toString();
        assertTrue(page, page.startsWith("http://flights.example/seller/skyagent?origin=IKA&destination=IST&date=" + DAY));
    }

    @Test
    public void thePlaceSearchGroupsAirportsUnderTheirCity() throws Exception {
        openHome();
        // Opened with INTENT_HAS_TAKE_OFF false; openHome ran first so the config's places are
        // there before anything is typed.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchPlaceInternationalFlightActivity.class)
                .putExtra("INTENT_HAS_TAKE_OFF", false);
        SearchPlaceInternationalFlightActivity picker = Robolectric.buildActivity(SearchPlaceInternationalFlightActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvResult);
        // Before typing: the config's places, each under its city.
        assertEquals(6, list.getAdapter().getItemCount());

        ((EditText) picker.findViewById(R.id.autoCompleteFromPlace)).setText("istanbul");
        // Typing narrows the list to the city header and its two airports, the second of which is
        // row 2.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Istanbul, Turkey", text(row(list, 0), R.id.txtHeader));
        assertEquals("Istanbul - Sabiha Gokcen (SAW)", text(row(list, 2), R.id.txtCountry));
    }
}
