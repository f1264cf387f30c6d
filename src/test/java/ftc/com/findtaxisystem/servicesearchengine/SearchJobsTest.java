/*
 * Tests the search hub, each category's form through its results, and the city picker, all on
 * MasterAllinActivity. Before each test, the config and a selected city (Tehran, id 101) are
 * stored so forms can search without first asking for a city. Without an extra,
 * MasterAllinActivity shows the hub; open() passes a category in INTENT_ALLIN_SERVICE to go
 * straight to that form. Tests type into fields, press buttons through tap(), and wait for the
 * visible texts gathered by texts(). Results count only when shown, since collect skips hidden
 * views. clickText and dialogRoot reach list rows and the picker's dialog, and idle() advances the
 * main looper between steps.
 */
package ftc.com.findtaxisystem.servicesearchengine;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.delivery.TaxiSteps;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.fragment.SubscribeAccountBottomSheetDialogFragment;
import ftc.com.findtaxisystem.servicesearchengine.base.adapter.ComponentServiceAdapter;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Cities;
import ftc.com.findtaxisystem.servicesearchengine.base.model.ComponentServices;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import preferences.AppPreferences;
import repository.AppDataRepository;
import server.StandInServer;
import ui.detail.ServiceDetailFragment;

/**
 * The search jobs as the app joins them: the hub, each category's form through its results from the
 * listing sites the stand-in search server names, and the city picker.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchJobsTest {

    /**
     * Set in storedConfigAndCity before every test and used by the helpers and repositories.
     */
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only started here; the subscriber test calls start again and hands the result to
        // TaxiSteps.
        StandInServer.start();
    }

    @Before
    public void storedConfigAndCity() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // What the splash screen stores from the config service: it carries the search token.
        new AppPreferences(context).setConfig(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), StandardCharsets.UTF_8));
        // A stored city keeps the forms from sending the user to the city picker;
        // aFormOpenedBeforeAnyCityIsKnown clears it to test that branch.
        new AppDataRepository(context).saveSelectedCity(new Gson().fromJson(
                "{\"id\":\"101\",\"provinceId\":\"1\",\"cityNameEng\":\"Tehran\",\"cityNamePersian\":\"Tehran\"}", Cities.class));
    }

    // ---- the hub ----

    @Test
    public void hubListsTheConfiguredCategoriesAndKeepsThemBehindTheSubscription() throws Exception {
        // A signed-in user as the stand-in describes every user: no package bought.
        new UserProfileStore(context).setProfile(new Gson().fromJson(
                "{\"mobile\":\"+989121110020\",\"name\":\"Ali\",\"packageStatus\":\"0\"}", GetProfileResult.class));
        // No category extra is given, so the activity opens on the hub.
        FragmentActivity activity = Robolectric.buildActivity(MasterAllinActivity.class).setup().get();

        RecyclerView tiles = activity.findViewById(R.id.rvComponentService);
        // Waiting for a tile's text, not just the adapter, means the tile views are shown before
        // getChildAt(0) is clicked.
        waitFor(() -> tiles.getAdapter() != null && texts(activity).contains("Real estate"));
        List<String> names = new ArrayList<>();
        for (ComponentServices tile : ((ComponentServiceAdapter) tiles.getAdapter()).getItems()) {
            names.add(tile.getNames());
        }
        // List equality also checks order, so the hub must keep the configured order of
        // categories.
        assertEquals(List.of("Real estate", "Cars", "Cosmetics", "Electronics", "Home tools", "Drugstores"), names);

        // No package was bought: a tile opens the subscription sheet, not the search form.
        tiles.getChildAt(0).performClick();
        // The tile click commits its sheet through the main looper, so the fragment list is read
        // only after idling.
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SubscribeAccountBottomSheetDialogFragment));
        // The sale option belongs to a search form, so its absence shows that no form opened
        // behind the sheet.
        assertFalse(texts(activity).contains(activity.getString(R.string.search_option_sale)));
    }

    @Test
    public void aSubscriberOpensTheCarFormFromTheHubAndBackFromTheResultsReturnsToIt() throws Exception {
        // This user has a package, so a tile opens its form instead of the subscription sheet.
        TaxiSteps.signInWithPackage(context, StandInServer.start(), "+989121110022");
        FragmentActivity activity = Robolectric.buildActivity(MasterAllinActivity.class).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.rvComponentService);
        waitFor(() -> tiles.getAdapter() != null && texts(activity).contains("Cars"));

        // Index 1 is the Cars tile, following the hub order asserted in the first test.
        tiles.getChildAt(1).performClick();
        idle();
        type(activity, R.id.edtSearch, "Peugeot 206");
        tap(activity.findViewById(R.id.btnNextStep));
        waitFor(() -> texts(activity).contains("Peugeot 206, 2022"));

        activity.onBackPressed();
        idle();
        // After back, the form's next-step button is visible again and the activity stays open.
        assertTrue(activity.findViewById(R.id.btnNextStep).isShown());
        assertFalse(activity.isFinishing());
    }

    // ---- category searches ----

    @Test
    public void realEstateSearchShowsTheListingsOfTheChosenTypePriceAndRooms() throws Exception {
        // Rooms 2 and the maximum credit are set on top of the form's defaults; the three listings
        // checked absent below must each be filtered out by type, rooms or price.
        FragmentActivity activity = open("REAL_ESTATE");
        ((RadioButton) activity.findViewById(R.id.option_rooms_2)).setChecked(true);
        type(activity, R.id.et_max_credit, "10000000000");
        tap(activity.findViewById(R.id.btn_search));

        waitFor(() -> texts(activity).contains("Apartment 85 m2, Saadat Abad"));
        List<String> shown = texts(activity);
        assertFalse(shown.contains("Apartment 120 m2, Pasdaran"));
        assertFalse(shown.contains("Apartment 60 m2, Narmak"));
        assertFalse(shown.contains("Shop 30 m2, Valiasr street"));
    }

    @Test
    public void carSearchShowsTheModelFromBothSites() throws Exception {
        FragmentActivity activity = open("CAR");
        type(activity, R.id.carSearch_edittext_car_type, "Peugeot 206");
        tap(activity.findViewById(R.id.carSearchBtn));

        // Two entries of the same model from the two listing sites must both appear, while a model
        // of another city stays out because Tehran is the selected city.
        waitFor(() -> texts(activity).containsAll(List.of("Peugeot 206, 2022", "Peugeot 206, 2015")));
        assertFalse(texts(activity).contains("Pride 111, 2019"));
        assertFalse("another city", texts(activity).contains("Peugeot 206, 2023"));
    }

    @Test
    public void cosmeticSearchShowsMatchesInTheCity() throws Exception {
        FragmentActivity activity = open("COSMETIC");
        type(activity, R.id.cosmetic_home_et_search_title, "lipstick");
        tap(activity.findViewById(R.id.cosmetic_home_btn_search));

        waitFor(() -> texts(activity).containsAll(List.of("Matte lipstick, red", "Lipstick gloss, pink")));
        assertFalse(texts(activity).contains("Hand cream"));
        // Only some entries matching the query are expected; this brown lipstick must stay out of
        // the results.
        assertFalse(texts(activity).contains("Matte lipstick, brown"));
    }

    @Test
    public void electronicsSearchShowsMatchesAndATappedOneShowsItsPageSharesItAndOpensItInACustomTab() throws Exception {
        FragmentActivity activity = open("ELECT");
        type(activity, R.id.service_et_search, "phone");
        tap(activity.findViewById(R.id.service_btn_search));

        waitFor(() -> texts(activity).containsAll(List.of("Samsung Galaxy A54 phone", "Xiaomi Redmi Note 12 phone")));
        assertFalse(texts(activity).contains("Lenovo IdeaPad laptop"));

        // clickText returns true only if a clickable ancestor of the row's title handled the
        // click.
        assertTrue(clickText(activity.getWindow().getDecorView(), "Samsung Galaxy A54 phone"));
        idle();
        ServiceDetailFragment detail = (ServiceDetailFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ServiceDetailFragment).findFirst().orElse(null);
        assertNotNull("detail not opened", detail);
        // The tapped item is passed to the detail fragment in its arguments, keyed by the item
        // class name.
        BaseTranslateResultSearchItem item = detail.requireArguments().getParcelable(BaseTranslateResultSearchItem.class.getName());
        assertEquals("Samsung Galaxy A54 phone", item.getTitle());
        assertEquals("16,500,000 Toman", item.getPrice());
        String url = item.getUrl();
        // Any host is accepted, but the path must end at item 25 of gadgetland.
        assertTrue(url, url.matches("http://.*/gadgetland/item/25"));
        assertEquals(url, shadowOf((WebView) detail.requireView().findViewById(R.id.detail_webview)).getLastLoadedUrl());

        BottomNavigationView navigation = detail.requireView().findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.detail_menu_share);
        // Sharing starts a chooser wrapping an ACTION_SEND intent whose text carries the title and
        // the item URL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Samsung Galaxy A54 phone") && text.contains(url));

        navigation.setSelectedItemId(R.id.detail_menu_open);
        // The share intent was already taken from the queue, so this call returns the intent
        // started by the open action.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
    }

    @Test
    public void homeToolsSearchShowsMatches() throws Exception {
        FragmentActivity activity = open("HOME_TOOLS");
        type(activity, R.id.searchInput, "vacuum");
        tap(activity.findViewById(R.id.find_service));

        waitFor(() -> texts(activity).containsAll(List.of("Vacuum cleaner 2000W", "Vacuum cleaner, handheld")));
        assertFalse(texts(activity).contains("Steam iron"));
    }

    @Test
    public void drugstoreSearchShowsMatchesAndATappedOneSharesItAndBackGoesOneStepAtATime() throws Exception {
        FragmentActivity activity = open("DRUG");
        type(activity, R.id.base_search_box_edt_profession_name, "vitamin");
        tap(activity.findViewById(R.id.base_search_box_btn_search));

        waitFor(() -> texts(activity).containsAll(List.of("Vitamin D3 1000 IU, 60 tablets", "Vitamin C 500 mg, 30 tablets")));
        assertFalse(texts(activity).contains("Digital thermometer"));

        assertTrue(clickText(activity.getWindow().getDecorView(), "Vitamin C 500 mg, 30 tablets"));
        idle();
        // A tapped drugstore row opens a detail page whose title matches the row.
        assertEquals("Vitamin C 500 mg, 30 tablets", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        activity.findViewById(R.id.txtShareInfo).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Vitamin C 500 mg, 30 tablets"));

        // Back goes one step at a time: the results, then the form.
        activity.onBackPressed();
        idle();
        // The first back must show the results list again, not the form.
        waitFor(() -> texts(activity).contains("Vitamin D3 1000 IU, 60 tablets"));
        activity.onBackPressed();
        idle();
        // The second back returns to the form, and the activity is still not finishing.
        assertTrue(activity.findViewById(R.id.base_search_box_btn_search).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void apparelSearchShowsMatches() throws Exception {
        FragmentActivity activity = open("APPAREL");
        type(activity, R.id.apparel_search_et_title, "running shoes");
        tap(activity.findViewById(R.id.apparel_search_btn_search));

        waitFor(() -> texts(activity).containsAll(List.of("Women's running shoes", "Men's running shoes")));
        assertFalse(texts(activity).contains("Men's denim jacket"));
    }

    @Test
    public void aFormOpenedBeforeAnyCityIsKnownSendsTheUserToTheCityPicker() throws Exception {
        // Clearing the selected city makes the form treat the city as unknown.
        new AppDataRepository(context).saveSelectedCity(null);
        FragmentActivity activity = open("APPAREL");
        activity.findViewById(R.id.apparel_search_tv_city).performClick();
        // Both the city label and a search attempt start MainServiceCityActivity, so no search is
        // run without a city.
        assertEquals(MainServiceCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        type(activity, R.id.apparel_search_et_title, "running shoes");
        tap(activity.findViewById(R.id.apparel_search_btn_search));
        assertEquals(MainServiceCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- city picker ----

    @Test
    public void cityPickerStoresTheChosenCity() throws Exception {
        // The activity is started with the intent_has_update extra set to true.
        Activity activity = Robolectric.buildActivity(MainServiceCityActivity.class,
                new Intent(context, MainServiceCityActivity.class).putExtra("intent_has_update", true)).setup().get();

        // The province may appear under either of two labels, so the test accepts and clicks
        // whichever one is shown.
        waitFor(() -> texts(activity).contains("Isfahan") || texts(activity).contains("اصفهان"));
        clickText(activity.getWindow().getDecorView(), texts(activity).contains("Isfahan") ? "Isfahan" : "اصفهان");
        idle();
        // Tapping a province opens a dialog listing its cities; its window is searched separately
        // from the activity's.
        View sheet = dialogRoot();
        waitFor(() -> texts(sheet).contains("Kashan") || texts(sheet).contains("کاشان"));
        clickText(sheet, texts(sheet).contains("Kashan") ? "Kashan" : "کاشان");
        idle();

        // Picking a city stores it, here read back by its English name, and closes the picker.
        assertEquals("Kashan", new AppDataRepository(context).getSelectedCity().getCityNameEng());
        assertTrue(activity.isFinishing());
    }

    // ---- helpers ----

    private FragmentActivity open(String category) {
        // The category extra makes the activity open that category's form directly instead of the
        // hub.
        Intent intent = new Intent(context, MasterAllinActivity.class).putExtra("INTENT_ALLIN_SERVICE", category);
        FragmentActivity activity = Robolectric.buildActivity(MasterAllinActivity.class, intent).setup().get();
        // Lets the form's fragment commit before its views are looked up.
        idle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A Button360 takes its clicks on its card. */
    private static void tap(View button) {
        // The first CardView found depth first, including the view itself, takes the click; if
        // there is none, the view itself is clicked.
        View card = find(button, CardView.class);
        (card != null ? card : button).performClick();
        idle();
    }

    /**
     * Pre-order search: returns the view itself if it matches, otherwise the first matching
     * descendant, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View dialogRoot() {
        // Returns the decor view of the first dialog that is still showing, since dismissed
        // dialogs stay in the shown list; throws AssertionError when none is showing.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return dialog.getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog open");
    }

    /**
     * Matches the whole text exactly, then walks up from the TextView to the nearest view with
     * click listeners and returns that view's performClick result.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // A matching TextView with no clickable ancestor ends that branch without a click, and the
        // search moves on to the next sibling.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Texts are collected in pre-order, so list order follows the layout tree.
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown also requires every ancestor to be visible, so a hidden branch is skipped whole;
        // an assertFalse on texts therefore means not visible, not just not present.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void idle() {
        // Advances the looper clock by 100 ms and runs tasks due by then; anything delayed longer
        // or left on a background thread needs waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
