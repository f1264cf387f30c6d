package app.delivery.ui;

import maprenderer.MapRenderer;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.toast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import app.delivery.TaxiSteps;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import ftc.com.findtaxisystem.servicetaxi.serviceplace.SelectPlaceDialog;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import server.StandInServer;

/** The taxi jobs as the user meets them on the taxi screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TaxiScreensTest {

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
        try {
            // What the PicassoProvider of the merged manifest does at start.
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /**
     * Collects texts depth first in layout order, keeping only shown, non-empty TextViews. isShown
     * also checks ancestors, so a hidden parent hides all its children. Buttons are TextViews, so
     * labels such as Cancel are collected too.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Scrolls the list one row on until the service's row is on screen; tells whether it shows a price. */
    static boolean showsPrice(RecyclerView list, String service) {
        // Only rows that are currently laid out are children, so a row off screen is not found
        // here.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i));
            if (row.contains(service)) {
                // A price is any text of five or more digits and commas, such as 12,500. Shorter
                // numbers such as 950 do not count.
                return row.stream().anyMatch(t -> t.matches("[0-9,]{5,}"));
            }
        }
        // Each failed poll scrolls one row past the last visible one and wraps to the top by
        // modulo. With 3 items and row 2 last visible, (2 + 1) % 3 = 0, so repeated polls cycle
        // through the whole list. A last position of -1 also gives 0.
        if (list.getChildCount() > 0) {
            int last = list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1));
            list.scrollToPosition((last + 1) % list.getAdapter().getItemCount());
        }
        return false;
    }

    /** The taxi screen as SplashActivity opens it for a geo link: the link's point is the destination. */
    private Activity openTaxiHub(double lat, double lng, String address) {
        Intent intent = new Intent(app, MainActivityTaxi360.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("address", address);
        return Robolectric.buildActivity(MainActivityTaxi360.class, intent).setup().get();
    }

    /**
     * Returns the first laid-out row whose texts include the given text exactly. On failure, the
     * message lists every text on the list so the log shows what was on screen.
     */
    public static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The calls the stand-in received whose path starts with the given one. */
    static List<StandInServer.Call> calls(String pathStart) {
        // Searches every call since the server started, including other tests' calls, so callers
        // either take the last entry or only test for presence.
        List<StandInServer.Call> out = new ArrayList<>();
        for (StandInServer.Call call : server.received()) {
            if (call.path.startsWith(pathStart)) {
                out.add(call);
            }
        }
        return out;
    }

    @Test
    public void aGeoLinkOpensTheMapThatListsTheTaxisAndPricesFromTheChosenOrigin() throws Exception {
        // The hub opens with the link's point as its destination. The origin is set next through
        // MapRenderer.target, which is read when the button is clicked.
        Activity hub = openTaxiHub(35.8040, 51.4343, "Tajrish");
        MapRenderer.target = TaxiSteps.AZADI;
        hub.findViewById(R.id.button_active).findViewById(R.id.card_button_360).performClick();

        RecyclerView list = hub.findViewById(R.id.taxi_list);
        waitFor("the taxi list shows", () -> list.isShown() && list.getChildCount() > 0);
        // Nobody is logged in to Snapp: its price is asked for with the row's map key.
        waitFor("Snapp shows its price", () -> texts(rowShowing(list, "اسنپ")).stream().anyMatch(t -> t.matches("[0-9,]{5,}")));
        // Scrolling to position 2 brings the third row into view so its price can be read.
        list.scrollToPosition(2);
        waitFor("the third service shows its price", () -> texts(list).contains("ماکسیم")
                && texts(list).stream().anyMatch(t -> t.matches("[0-9,]{5,}")));
        // The availability check must be asked at the origin picked on the map, while the last
        // cost request must carry the destination from the intent.
        assertFalse(calls("/api1/taxi/checktaxi/35.6997/51.338").isEmpty());
        assertTrue(calls("/api1/taxi/cost").get(calls("/api1/taxi/cost").size() - 1).body.contains("35.804"));
    }

    /** Signs a user in to the app as the sign-up screen leaves it: a token and the stored profile. */
    private void signIn(String mobile, String favourites) {
        UserProfileStore store = new UserProfileStore(app);
        store.setToken(server.accounts.verify(mobile, server.accounts.sendCode(mobile)));
        store.setProfile(new Gson().fromJson("{\"name\":\"Sara\",\"favorite\":" + favourites + "}", GetProfileResult.class));
    }

    private MainActivityTaxi360 openPlainTaxiHub() {
        return Robolectric.buildActivity(MainActivityTaxi360.class, new Intent(app, MainActivityTaxi360.class)).setup().get();
    }

    @Test
    public void aFavouriteIsAddedFromTheMapAndAStoredOneMovesTheMapToIt() throws Exception {
        signIn("+989121110601", "[{\"name\":\"Gym\",\"desc\":\"Gym\",\"lat\":\"35.8040\",\"lng\":\"51.4343\",\"type\":\"3\"}]");
        MainActivityTaxi360 hub = openPlainTaxiHub();
        MapRenderer.target = TaxiSteps.VANAK;
        RecyclerView strip = hub.findViewById(R.id.favorite_list);
        waitFor("the favourites strip", () -> texts(strip).contains("Gym"));

        rowShowing(strip, "Gym").performClick();
        // A click on a stored place must move the map target to that place's latitude, compared
        // within 1e-6.
        assertEquals(35.8040, MapRenderer.target.latitude, 1e-6);

        // The target is reset to another point before adding, so the saved body must carry that
        // point's latitude and not the stored place's.
        MapRenderer.target = TaxiSteps.VANAK;
        // Row 0 of the strip is the add entry; the delete test's comment gives the row order.
        strip.getChildAt(0).performClick();
        waitFor("the add sheet", () -> hub.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddFavoritePlaceSheet));
        AddFavoritePlaceSheet sheet = (AddFavoritePlaceSheet) hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddFavoritePlaceSheet).findFirst().get();
        View form = sheet.getView();
        ((TextView) form.findViewById(R.id.description)).setText("Office");
        form.findViewById(R.id.submit).findViewById(R.id.card_btn_progress).performClick();
        waitFor("the place was saved", () -> !calls("/api1/user/addFavoritePlace").isEmpty() && !sheet.isAdded());
        String saved = calls("/api1/user/addFavoritePlace").get(calls("/api1/user/addFavoritePlace").size() - 1).body;
        assertTrue(saved, saved.contains("Office") && saved.contains("35.7575"));
    }

    @Test
    public void thePlaceSearchListsWhatTheServerFoundAndPickingOneMovesTheMap() throws Exception {
        MainActivityTaxi360 hub = openPlainTaxiHub();
        MapRenderer.target = TaxiSteps.VANAK;
        hub.findViewById(R.id.current_address).performClick();
        waitFor("the search dialog", () -> hub.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SelectPlaceDialog));
        SelectPlaceDialog dialog = (SelectPlaceDialog) hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectPlaceDialog).findFirst().get();
        ((TextView) dialog.getView().findViewById(R.id.txt_search_result_screen)).setText("square");
        RecyclerView results = dialog.getView().findViewById(R.id.recyclerview_place_list);
        waitFor("the results", () -> texts(results).contains("Tajrish Square"));

        rowShowing(results, "Tajrish Square").performClick();
        waitFor("the map went there", () -> MapRenderer.target.latitude == 35.804
                && ((TextView) hub.findViewById(R.id.current_address)).getText().toString().startsWith("Tajrish"));
    }

    @Test
    public void aFavouriteIsDeletedFromTheListOfAllOfThem() throws Exception {
        String gym = "{\"placeId\":\"gym-1\",\"name\":\"Gym\",\"desc\":\"Gym\",\"lat\":\"35.8040\",\"lng\":\"51.4343\",\"type\":\"3\"}";
        signIn("+989121110602", "[" + gym + "]");
        server.accounts.byToken(new UserProfileStore(app).getToken()).favorite.add(JsonParser.parseString(gym).getAsJsonObject());
        MainActivityTaxi360 hub = openPlainTaxiHub();
        RecyclerView strip = hub.findViewById(R.id.favorite_list);
        waitFor("the favourites strip", () -> texts(strip).contains("Gym"));

        // The strip's rows: add, show all, then the places.
        strip.getChildAt(1).performClick();
        waitFor("the list of all", () -> hub.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FavoritePlacesSheet));
        FavoritePlacesSheet sheet = (FavoritePlacesSheet) hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavoritePlacesSheet).findFirst().get();
        RecyclerView all = sheet.getView().findViewById(R.id.item_recyclerview);
        waitFor("the place is listed", () -> texts(all).contains("Gym"));
        rowShowing(all, "Gym").findViewById(R.id.ivDelete).performClick();
        // Deletion is judged by the toast text and the sheet closing. The request body must then
        // name the place's id.
        waitFor("the place was deleted", () -> app.getString(R.string.place_remove_from_favorite).equals(toast()) && !sheet.isAdded());
        String deleted = calls("/api1/user/deleteFavoritePlace").get(calls("/api1/user/deleteFavoritePlace").size() - 1).body;
        assertTrue(deleted, deleted.contains("gym-1"));
    }

    /** In the Tap30 login dialog just opened: types the number and asks for a code; answers the dialog, showing its code field. */
    private static Dialog askTap30Code(String mobile) throws Exception {
        StandInServer standIn = StandInServer.start();
        // The dialog must already be open. getLatestDialog returns the most recent dialog
        // Robolectric saw, which is the login the caller opened.
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.dialog_edtMobile)).setText(mobile);
        login.findViewById(R.id.dialog_taxi_buttonLogin).findViewById(R.id.card_btn_progress).performClick();
        // Waiting for both the sent-code record and the code field means the dialog has moved from
        // asking for the number to asking for the code.
        waitFor("a code was sent", () -> standIn.accounts.codeSentTo("tap30:" + mobile) != null
                && login.findViewById(R.id.dialog_edtCode).isShown());
        return login;
    }

    private static void enterTap30Code(Dialog login, String code) {
        ((TextView) login.findViewById(R.id.dialog_edtCode)).setText(code);
        // The same button serves both steps: it first asks for a code, and with the code filled in
        // it confirms.
        login.findViewById(R.id.dialog_taxi_buttonLogin).findViewById(R.id.card_btn_progress).performClick();
    }

    /** Logs in to Tap30 in the login dialog just opened, by the code the provider sent to the number. */
    public static void logInToTap30(String mobile) throws Exception {
        Dialog login = askTap30Code(mobile);
        enterTap30Code(login, StandInServer.start().accounts.codeSentTo("tap30:" + mobile));
        // Linking counts as done once the warehouse holds a token and the dialog has closed.
        waitFor("the account is linked", () -> new Tap30Warehouse(login.getContext()).getToken() != null && !login.isShowing());
    }

    /** Opens the hub's Linked accounts page and the Tap30 row's login. */
    private static void openTap30Login(MainActivityTaxi360 hub) throws InterruptedException {
        // The rvServiceItems list is null until the Linked accounts page is in the view tree,
        // hence the null check before reading its texts.
        hub.findViewById(R.id.top_card).performClick();
        waitFor("the linked accounts", () -> hub.findViewById(R.id.rvServiceItems) != null
                && texts(hub.findViewById(R.id.rvServiceItems)).contains("تپسی"));
        rowShowing(hub.findViewById(R.id.rvServiceItems), "تپسی").findViewById(R.id.btnLogin).performClick();
    }

    /** Links the Tap30 account on the hub's Linked accounts page, by the code the provider sent. */
    public static void linkTap30(MainActivityTaxi360 hub, String mobile) throws Exception {
        openTap30Login(hub);
        logInToTap30(mobile);
    }

    @Test
    public void theListsLoginPromptLeadsToATap30LoginThatNeedsTheCodeThatWasSent() throws Exception {
        MainActivityTaxi360 hub = openPlainTaxiHub();
        openTap30Login(hub);
        Dialog login = askTap30Code("09121110701");
        // The toast count is taken before the wrong code is sent, so the wait can spot any new
        // toast without relying on its text.
        int toasts = ShadowToast.shownToastCount();
        enterTap30Code(login, "00000");
        waitFor("the wrong code is refused", () -> ShadowToast.shownToastCount() > toasts);
        assertTrue(login.isShowing());
        assertNull(new Tap30Warehouse(app).getToken());

        enterTap30Code(login, server.accounts.codeSentTo("tap30:09121110701"));
        waitFor("the account is linked", () -> new Tap30Warehouse(app).getToken() != null && !login.isShowing());
        // Once linked, the Linked accounts page must show the number in the provider's row.
        assertTrue(texts(hub.findViewById(R.id.rvServiceItems)).contains("09121110701"));
    }
}
