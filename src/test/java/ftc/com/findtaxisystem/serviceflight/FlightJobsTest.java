/*
 * Drives the domestic flight screens end to end under Robolectric against one StandInServer,
 * started once for the whole class, so the calls it records are shared by every test and read
 * newest first through last and count. The helpers reach each screen the way the app does.
 * openHome waits for the search form and the stored city list, pick completes a city picker the
 * form has started and hands its result back, and openResults starts the result screen from a
 * DomesticRequest and waits for its first rows. Other tests book over raw HTTP with fetch, or work
 * on DataSaver alone.
 */
package ftc.com.findtaxisystem.serviceflight;

import static ftc.com.findtaxisystem.ScreenSteps.find;
import static ftc.com.findtaxisystem.ScreenSteps.pageOpened;
import static ftc.com.findtaxisystem.ScreenSteps.row;
import static ftc.com.findtaxisystem.ScreenSteps.text;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.List;

import app.storage.UserProfileStore;
import dates.LocalCalendar;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.ActivityMainFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.FragmentSearchFlightDomestic;
import ftc.com.findtaxisystem.serviceflight.domestic.SearchPlaceFlightMainActivity;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.ActivityListRecentlyTicket;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment.ActivityRegisterPassengerDomestic;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment.FinalBookingBottomSheetDialogFragment;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment.FragmentFinalBookingDomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment.FragmentListDetailsDomesticFlight;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.DataSaver;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;
import server.FlightService;
import server.StandInServer;

/**
 * Runs on Robolectric's simulated Android with Conscrypt turned off, so the JVM's own security
 * providers serve the HTTP and HTTPS calls.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FlightJobsTest {

    /** A Saturday: fares are the listed ones (Wednesdays and Thursdays cost 5% more). */
    private static final LocalDate SATURDAY = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
    /**
     * The national code the register form must accept; it is also the key DataSaver stores
     * passengers under, and the final booking screen shows it.
     */
    private static final String VALID_CODE = "0010350829";

    /**
     * Shared by all tests; it is assigned once in startServer and only read afterwards.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** The text of the last toast; the app's toasts carry their own view (ToastHelper). */
    private static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        return latest == null ? null : ((TextView) latest.getView().findViewById(R.id.textView1)).getText().toString();
    }

    /**
     * Scans the recorded calls from newest to oldest and returns the first whose path starts with
     * the prefix, so repeated calls yield the latest one; it fails the test when nothing matches
     * instead of returning null.
     */
    private static StandInServer.Call last(String path) {
        List<StandInServer.Call> calls = server.received();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.startsWith(path)) return calls.get(i);
        }
        throw new AssertionError("nothing received at " + path);
    }

    /**
     * Counts recorded calls by path prefix; taking the count before an action and waiting for it
     * to grow shows that the action reached the server.
     */
    private static long count(String path) {
        return server.received().stream().filter(call -> call.path.startsWith(path)).count();
    }

    /**
     * Converts the day at local midnight in the system zone into LocalCalendar's date text, the
     * form the request carries as its Persian departure date; the zone matters because a different
     * midnight could land on another day.
     */
    private static String persian(LocalDate day) {
        LocalCalendar calendar = new LocalCalendar();
        calendar.setTime(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        return calendar.getDateText();
    }

    /**
     * setupActivity takes the activity through create, start and resume; the wait then covers the
     * loading that finishes later, because FlightWarehouse holds the cities only once that is
     * done.
     */
    private static MainActivityFlight360 openHome() throws InterruptedException {
        MainActivityFlight360 home = Robolectric.setupActivity(MainActivityFlight360.class);
        waitFor(() -> find(home.getSupportFragmentManager().getFragments(), FragmentSearchFlightDomestic.class) != null
                && new FlightWarehouse(home).getCity() != null);
        return home;
    }

    /** Runs the city picker the form has just started, typing the text and taking the first city. */
    private static void pick(FragmentActivity host, String typed) throws InterruptedException {
        // Consumes the host's newest start-for-result, so each call handles exactly one picker,
        // and a second pick needs the form to have started another.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        SearchPlaceFlightMainActivity picker = Robolectric.buildActivity(SearchPlaceFlightMainActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvResult);
        ((EditText) picker.findViewById(R.id.autoCompleteFromPlace)).setText(typed);
        // Exactly one row is expected, so the typed text must narrow the list to a single city.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // Hands the picker's result code and intent back as if the picker had finished; idling the
        // main looper lets the host run its result callback and open whatever comes next.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A THR to MHD request for SATURDAY; with direct true the tests read the direct list rvResult,
     * with false the aggregator list rv_list_flight_go.
     */
    private static DomesticRequest request(boolean direct) {
        DomesticRequest request = new DomesticRequest("THR", "تهران", "MHD", "مشهد");
        request.setDepartureGo(SATURDAY.toString());
        request.setDepartureGoPersian(persian(SATURDAY));
        request.setHasBookingDirect(direct);
        return request;
    }

    /**
     * The request travels as a Serializable extra keyed by its class name, the key the search
     * form's intent also uses. The wait looks the list up again on every check, because the view
     * and its adapter appear only once results arrive.
     */
    private static ActivityMainFlight openResults(DomesticRequest request, int listId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMainFlight.class)
                .putExtra(DomesticRequest.class.getName(), request);
        ActivityMainFlight results = Robolectric.buildActivity(ActivityMainFlight.class, intent).setup().get();
        waitFor(() -> list(results, listId) != null && list(results, listId).getAdapter() != null
                && list(results, listId).getAdapter().getItemCount() > 0);
        return results;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Builds a saved-passenger entry with nationality 1 set after construction; the code argument
     * is what DataSaver replaces and removes by.
     */
    private static DomesticPassengerInfo adult(String code) {
        DomesticPassengerInfo passenger = new DomesticPassengerInfo(1, code, "علی", "رضایی", "Ali", "Rezaei", "", "", 1, "IRN");
        passenger.setNationality(1);
        return passenger;
    }

    /**
     * Sends a plain HTTP request outside the app. A body is written only when one is given, and
     * setDoOutput must come before getOutputStream. getInputStream throws an IOException for an
     * error status, so a refused call fails the test.
     */
    private static String fetch(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void theServiceChooserOpensDomesticFlightsOnlyWhenTheConfigOffersThem() throws Exception {
        // The replace further down needs the file to contain exactly "hasFlight": true with one
        // space; otherwise the config stays as it is and the second half fails on the toast.
        String config = new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), StandardCharsets.UTF_8);
        UserWarehouse store = new UserWarehouse(RuntimeEnvironment.getApplication());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompatActivity needs an AppCompat theme when
        // its views are created.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        DialogFragmentSelectItemFlight chooser = DialogFragmentSelectItemFlight.newInstance();

        store.setConfig(config);
        chooser.show(host.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to card_button_360 inside btnFirst, the same nested view every button
        // click in these tests targets.
        chooser.getView().findViewById(R.id.btnFirst).findViewById(R.id.card_button_360).performClick();
        assertEquals(MainActivityFlight360.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The chooser that is already shown is clicked again after the stored config changes, so
        // the chooser reads the config on each click rather than once when shown.
        store.setConfig(config.replace("\"hasFlight\": true", "\"hasFlight\": false"));
        chooser.getView().findViewById(R.id.btnFirst).findViewById(R.id.card_button_360).performClick();
        assertEquals(host.getString(R.string.err_flight_domestic_has_not), toast());
        // getNextStartedActivity already consumed the first start, so null here means the second
        // click started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theFlightHomeLoadsTheConfigAndTheCitiesAndShowsTheSearchForm() throws Exception {
        MainActivityFlight360 home = openHome();
        // The config request must be a POST; last picks the newest call under the service path.
        assertEquals("POST", last("/api1/flight/service/").method);
        assertEquals("direct", new FlightWarehouse(home).getConfig().getType());
        // Six is the size of the city list the server returns.
        assertEquals(6, new FlightWarehouse(home).getCity().getData().size());
    }

    @Test
    public void theSearchFormTakesTheRouteAndDayAndStartsTheDirectResults() throws Exception {
        MainActivityFlight360 home = openHome();
        View form = find(home.getSupportFragmentManager().getFragments(), FragmentSearchFlightDomestic.class).getView();
        // Clicking the origin starts the first picker. After its result the form starts the
        // destination picker and then the date dialog on its own, which is why pick runs twice and
        // the dialog is read right after.
        form.findViewById(R.id.linearPlaceOrigin).performClick();
        pick(home, "Tehr");
        pick(home, "مشهد");
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the minus one.
        find(dateDialog.getWindow().getDecorView(), DatePicker.class).updateDate(SATURDAY.getYear(), SATURDAY.getMonthValue() - 1, SATURDAY.getDayOfMonth());
        find(dateDialog.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("تهران", text(form, R.id.tvOrigin));
        assertEquals("مشهد", text(form, R.id.tvDest));

        // After the date, a further dialog offers the booking kind; btnFirst gives
        // hasBookingDirect true, which the last assertion confirms.
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        choice.findViewById(R.id.btnFirst).findViewById(R.id.card_button_360).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityMainFlight.class.getName(), started.getComponent().getClassName());
        DomesticRequest request = (DomesticRequest) started.getSerializableExtra(DomesticRequest.class.getName());
        assertEquals("THR", request.getSource());
        assertEquals("MHD", request.getDestination());
        assertEquals(SATURDAY.toString(), request.getDepartureGo());
        assertEquals(persian(SATURDAY), request.getDepartureGoPersian());
        assertTrue(request.hasBookingDirect());
    }

    @Test
    public void aDirectSearchListsTheFlightsOfTheRouteAndSortsThemByPrice() throws Exception {
        ActivityMainFlight results = openResults(request(true), R.id.rvResult);
        // The search path carries origin, destination and the ISO day, for example
        // /api1/flight/list_search/THR/MHD/ followed by SATURDAY's yyyy-mm-dd and a trailing
        // slash.
        assertEquals("/api1/flight/list_search/THR/MHD/" + SATURDAY + "/", last("/api1/flight/list_search/").path);
        RecyclerView list = list(results, R.id.rvResult);
        assertEquals(3, list.getAdapter().getItemCount());
        // Sorting by price reorders the three rows; the take-off times of the first and last rows
        // identify the flights expected at each end of the order.
        results.findViewById(R.id.radioPrice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18:40", text(row(list, 0), R.id.txtTimeTakeOff));
        assertEquals("12:15", text(row(list, 2), R.id.txtTimeTakeOff));
    }

    @Test
    public void theAggregatorSearchListsTheFlightsAndTheSellersOfOne() throws Exception {
        // The home is opened first so that FlightWarehouse holds the config, whose sites the
        // seller list draws on.
        openHome();
        ActivityMainFlight results = openResults(request(false), R.id.rv_list_flight_go);
        StandInServer.Call search = last("/api/Flight/FlightSearchGrouped");
        assertEquals("api.sepehr362.com", search.host);
        // The query carries URL-encoded JSON, which is decoded before looking for the origin and
        // the Persian date.
        String query = URLDecoder.decode(search.query, StandardCharsets.UTF_8);
        assertTrue(query, query.contains("\"From\":\"THR\"") && query.contains(persian(SATURDAY)));
        RecyclerView list = list(results, R.id.rv_list_flight_go);
        assertEquals(3, list.getAdapter().getItemCount());
        // Walks the rows until the airline text matches, because the charter row's position is not
        // fixed.
        int charter = 0;
        while (!text(row(list, charter), R.id.txtAirLine).equals("آسمان")) charter++;
        row(list, charter).performClick();
        waitFor(() -> list(results, R.id.rv_result) != null && list(results, R.id.rv_result).getAdapter() != null);
        // The two configured sites that sell this airline, then the three agencies of the charter.
        assertEquals(5, list(results, R.id.rv_result).getAdapter().getItemCount());
    }

    @Test
    public void aPassengerIsSavedOnlyWithAValidNationalCode() throws Exception {
        // A blank passenger with type 1 and nationality 1 opens the form for a new entry.
        DomesticPassengerInfo newPassenger = new DomesticPassengerInfo();
        newPassenger.setpType(1);
        newPassenger.setNationality(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRegisterPassengerDomestic.class)
                .putExtra(DomesticPassengerInfo.class.getName(), newPassenger);
        ActivityRegisterPassengerDomestic form = Robolectric.buildActivity(ActivityRegisterPassengerDomestic.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.edt_first_name)).setText("Sara");
        ((EditText) form.findViewById(R.id.edt_last_name)).setText("Ahmadi");
        ((EditText) form.findViewById(R.id.edt_first_name_per)).setText("سارا");
        ((EditText) form.findViewById(R.id.edt_last_name_per)).setText("احمدی");
        ((EditText) form.findViewById(R.id.edt_NationalCode)).setText("0010350820");
        // The first code differs from VALID_CODE only in its last digit and must be refused with
        // the validation toast while the form stays open.
        form.findViewById(R.id.btn_register_passenger).findViewById(R.id.card_button_360).performClick();
        assertEquals(form.getString(R.string.txt_input_validator_NationalCode), toast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.edt_NationalCode)).setText(VALID_CODE);
        form.findViewById(R.id.btn_register_passenger).findViewById(R.id.card_button_360).performClick();
        // On success the form finishes with result code 101, and DataSaver then holds the
        // passenger under its code.
        assertTrue(form.isFinishing());
        assertEquals(101, shadowOf(form).getResultCode());
        assertEquals(VALID_CODE, new DataSaver(form).getPassenger(VALID_CODE).getMeliCode());
    }

    @Test
    public void aReservationNeedsTheShownCaptchaAndStaysUnpaid() throws Exception {
        // Seeds one saved passenger so the details screen has a row to select.
        new DataSaver(RuntimeEnvironment.getApplication()).addPassenger(adult(VALID_CODE));
        ActivityMainFlight results = openResults(request(true), R.id.rvResult);
        row(list(results, R.id.rvResult), 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentListDetailsDomesticFlight details = find(results.getSupportFragmentManager().getFragments(), FragmentListDetailsDomesticFlight.class);
        RecyclerView passengers = details.getView().findViewById(R.id.recyclerView);
        row(passengers, 0).performClick();
        details.getView().findViewById(R.id.buttonSubmit).findViewById(R.id.card_button_360).performClick();
        waitFor(() -> find(results.getSupportFragmentManager().getFragments(), FinalBookingBottomSheetDialogFragment.class) != null);
        FinalBookingBottomSheetDialogFragment sheet = find(results.getSupportFragmentManager().getFragments(), FinalBookingBottomSheetDialogFragment.class);
        // Captcha fetches are counted before the wrong attempt; a rejected code makes the sheet
        // fetch a new captcha, and waiting for the count to rise waits for that fetch.
        long captchas = count("/api1/flight/Get_Captcha/");
        View form = sheet.getView();
        ((EditText) form.findViewById(R.id.edittext_mobile_number)).setText("09121234567");
        ((EditText) form.findViewById(R.id.edittext_email)).setText("ali@example.com");
        ((EditText) form.findViewById(R.id.edittext_captcha)).setText("1");
        form.findViewById(R.id.btn_book_flight_now).findViewById(R.id.card_btn_progress).performClick();
        waitFor(() -> count("/api1/flight/Get_Captcha/") > captchas);
        assertEquals("The security code is wrong", toast());
        // The captcha field is cleared after a rejection.
        assertEquals("", ((EditText) form.findViewById(R.id.edittext_captcha)).getText().toString());

        ((EditText) form.findViewById(R.id.edittext_captcha)).setText(FlightService.lastCaptchaText());
        // lastCaptchaText gives the text of the newest captcha issued, which after the refresh is
        // the one the sheet shows.
        form.findViewById(R.id.btn_book_flight_now).findViewById(R.id.card_btn_progress).performClick();
        // The wait needs both the final booking screen and at least one status poll, because the
        // payment page is checked against the polled path.
        waitFor(() -> find(results.getSupportFragmentManager().getFragments(), FragmentFinalBookingDomesticFlight.class) != null
                && count("/api1//flight/status/") > 0);
        // The reserve body is JSON; adl must equal 1 with the single passenger selected.
        JsonObject reserve = JsonParser.parseString(last("/api1/flight/Reserve_Flight").body).getAsJsonObject();
        assertEquals("09121234567", reserve.get("cellphoneNumber").getAsString());
        assertEquals(1, reserve.get("adl").getAsInt());
        View done = find(results.getSupportFragmentManager().getFragments(), FragmentFinalBookingDomesticFlight.class).getView();
        waitFor(() -> done.findViewById(R.id.fragment_final_domestic_flight_btn_submit1).getVisibility() == View.VISIBLE);
        assertEquals(VALID_CODE, text(row(done.findViewById(R.id.fragment_final_domestic_flight_recyclerView), 0), R.id.txtDetail));
        assertEquals("From تهران", text(done, R.id.fragment_final_domestic_flight_txt_from_place));
        assertEquals("To مشهد", text(done, R.id.fragment_final_domestic_flight_txt_to_place));
        done.findViewById(R.id.fragment_final_domestic_flight_btn_submit1).findViewById(R.id.card_button_360).performClick();
        Intent opened = pageOpened(results);
        Intent bank = opened;
        assertTrue(String.valueOf(bank), bank != null && bank.getDataString().startsWith("http://flightapi.example/bank/pay/"));
        String polled = last("/api1//flight/status/").path;
        // The opened page and the newest status poll end in the same last path segment, which ties
        // the payment page to what the app polls.
        assertTrue(bank.getDataString().endsWith(polled.substring(polled.lastIndexOf('/'))));
    }

    @Test
    public void recentTicketsListTheSignedInUsersReservations() throws Exception {
        String mobile = "09350001122";
        // sendCode returns the code the server issued and verify exchanges it for a token; storing
        // the token signs in the app's later calls.
        String token = server.accounts.verify(mobile, server.accounts.sendCode(mobile));
        new UserProfileStore(RuntimeEnvironment.getApplication()).setToken(token);
        // Books directly over HTTP: it searches THR to KIH, takes the first flight's Id and
        // Searchid to get a captcha, and answers it with captchaText for that id.
        JsonObject flight = JsonParser.parseString(fetch("GET", "http://flightapi.example/api1/flight/list_search/THR/KIH/" + SATURDAY + "/", null))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        JsonObject captcha = JsonParser.parseString(fetch("GET", "http://flightapi.example/api1/flight/Get_Captcha/"
                + flight.get("Id").getAsString() + "/" + flight.get("Searchid").getAsString() + "/" + SATURDAY, null)).getAsJsonObject();
        int captchaId = captcha.getAsJsonObject("data").get("captchaID").getAsInt();
        String reserve = "{\"cellphoneNumber\":\"" + mobile + "\",\"captchaID\":\"" + captchaId + "\",\"captcha\":\""
                + FlightService.captchaText(captchaId) + "\",\"flightNumber\":\"W51081\",\"date\":\"" + SATURDAY
                + "\",\"adl\":1,\"chd\":0,\"inf\":0,\"passengers\":[{\"meliCode\":\"" + VALID_CODE + "\"}]}";
        // Code 200 in the JSON reply means the reservation went through; this is the one ticket
        // the list must show.
        assertEquals(200, JsonParser.parseString(fetch("POST", "http://flightapi.example/api1/flight/Reserve_Flight", reserve)).getAsJsonObject().get("code").getAsInt());

        MainActivityFlight360 home = openHome();
        // The toolbar image opens the menu list, and row 3 of that list starts the recent tickets
        // screen.
        home.findViewById(R.id.img_toolbar_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.list).isShown());
        row(home.findViewById(R.id.list), 3).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityListRecentlyTicket.class.getName(), started.getComponent().getClassName());
        ActivityListRecentlyTicket tickets = Robolectric.buildActivity(ActivityListRecentlyTicket.class, started).setup().get();
        RecyclerView list = tickets.findViewById(R.id.rvResult);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The tickets request must carry the stored token as a Bearer header and arrive over
        // HTTPS.
        assertEquals("Bearer " + token, last("/api1/flight/recent_tickets/").authorization);
        assertTrue("the session goes over HTTPS", last("/api1/flight/recent_tickets/").secure);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("تهران - کیش", text(row(list, 0), R.id.txtRoute));
        // The amount text begins with the fare, grouped with commas.
        assertTrue(text(tickets.getWindow().getDecorView(), R.id.txtValues).startsWith("2,100,000"));
    }

    @Test
    public void aSavedPassengerIsReplacedByTheSameCodeAndCanBeRemoved() {
        // addPassenger with a code that is already saved replaces that entry instead of adding a
        // second one, so the count stays at one and the newer name wins; removing the only
        // passenger leaves isRecentAvailable false.
        DataSaver saver = new DataSaver(RuntimeEnvironment.getApplication());
        saver.addPassenger(adult(VALID_CODE));
        DomesticPassengerInfo renamed = adult(VALID_CODE);
        renamed.setFirstNameE("Reza");
        saver.addPassenger(renamed);
        assertEquals(1, saver.getPassengers().size());
        assertEquals("Reza", saver.getPassengers().get(0).getFirstNameE());
        assertTrue(saver.isRecentAvailable());
        saver.removePassenger(renamed);
        assertFalse(saver.isRecentAvailable());
    }
}
