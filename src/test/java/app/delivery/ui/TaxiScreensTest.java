package app.delivery.ui;

import maprenderer.MapRenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;

import app.delivery.TaxiJobsTest;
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
        TaxiJobsTest.storeConfig(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MapRenderer.install();
        try {
            // What the PicassoProvider of the merged manifest does at start.
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 80 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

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
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i));
            if (row.contains(service)) {
                return row.stream().anyMatch(t -> t.matches("[0-9,]{5,}"));
            }
        }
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
        Activity hub = openTaxiHub(35.8040, 51.4343, "Tajrish");
        MapRenderer.target = TaxiJobsTest.AZADI;
        hub.findViewById(R.id.button_active).findViewById(R.id.card_button_360).performClick();

        RecyclerView list = hub.findViewById(R.id.taxi_list);
        waitFor("the taxi list shows", () -> list.isShown() && list.getChildCount() > 0);
        // Nobody is logged in to Snapp: its price is asked for with the row's map key.
        waitFor("Snapp shows its price", () -> texts(rowShowing(list, "اسنپ")).stream().anyMatch(t -> t.matches("[0-9,]{5,}")));
        list.scrollToPosition(2);
        waitFor("the third service shows its price", () -> texts(list).contains("ماکسیم")
                && texts(list).stream().anyMatch(t -> t.matches("[0-9,]{5,}")));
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
        MapRenderer.target = TaxiJobsTest.VANAK;
        RecyclerView strip = hub.findViewById(R.id.favorite_list);
        waitFor("the favourites strip", () -> texts(strip).contains("Gym"));

        rowShowing(strip, "Gym").performClick();
        assertEquals(35.8040, MapRenderer.target.latitude, 1e-6);

        MapRenderer.target = TaxiJobsTest.VANAK;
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
        MapRenderer.target = TaxiJobsTest.VANAK;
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
    public void theListsLoginPromptLeadsToATap30LoginByTheCodeThatWasSent() throws Exception {
        MainActivityTaxi360 hub = openPlainTaxiHub();
        hub.findViewById(R.id.top_card).performClick();
        waitFor("the linked accounts", () -> hub.findViewById(R.id.rvServiceItems) != null
                && texts(hub.findViewById(R.id.rvServiceItems)).contains("تپسی"));
        rowShowing(hub.findViewById(R.id.rvServiceItems), "تپسی").findViewById(R.id.btnLogin).performClick();

        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.dialog_edtMobile)).setText("09121110701");
        login.findViewById(R.id.dialog_taxi_buttonLogin).findViewById(R.id.card_btn_progress).performClick();
        waitFor("a code was sent", () -> server.accounts.codeSentTo("tap30:09121110701") != null
                && login.findViewById(R.id.dialog_edtCode).isShown());
        ((TextView) login.findViewById(R.id.dialog_edtCode)).setText(server.accounts.codeSentTo("tap30:09121110701"));
        login.findViewById(R.id.dialog_taxi_buttonLogin).findViewById(R.id.card_btn_progress).performClick();
        waitFor("the account is linked", () -> new Tap30Warehouse(app).getToken() != null && !login.isShowing());
        assertTrue(texts(hub.findViewById(R.id.rvServiceItems)).contains("09121110701"));
    }
}
