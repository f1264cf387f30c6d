package ftc.com.findtaxisystem.servicesearchengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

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

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import ftc.com.findtaxisystem.servicesearchengine.base.model.Cities;
import preferences.AppPreferences;
import repository.AppDataRepository;
import server.StandInServer;
import ui.detail.ServiceDetailFragment;

/** A search result opens its detail: the listing's page, share, open in a custom tab. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchResultDetailTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void storedConfigAndCity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new AppPreferences(context).setConfig(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), StandardCharsets.UTF_8));
        new AppDataRepository(context).saveSelectedCity(new Gson().fromJson(
                "{\"id\":\"101\",\"provinceId\":\"1\",\"cityNameEng\":\"Tehran\",\"cityNamePersian\":\"Tehran\"}", Cities.class));
    }

    @Test
    public void tappedResultShowsItsPageSharesItAndOpensItInACustomTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterAllinActivity.class).putExtra("INTENT_ALLIN_SERVICE", "ELECT");
        FragmentActivity activity = Robolectric.buildActivity(MasterAllinActivity.class, intent).setup().get();
        idle();
        ((EditText) activity.findViewById(R.id.service_et_search)).setText("phone");
        View button = activity.findViewById(R.id.service_btn_search);
        View card = find(button);
        (card != null ? card : button).performClick();

        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && !clickText(root, "Samsung Galaxy A54 phone"); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();

        ServiceDetailFragment detail = (ServiceDetailFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ServiceDetailFragment).findFirst().orElse(null);
        assertNotNull("detail not opened", detail);
        BaseTranslateResultSearchItem item = detail.requireArguments().getParcelable(BaseTranslateResultSearchItem.class.getName());
        assertEquals("Samsung Galaxy A54 phone", item.getTitle());
        assertEquals("16,500,000 Toman", item.getPrice());
        String url = item.getUrl();
        assertTrue(url, url.matches("http://.*/gadgetland/item/25"));
        assertEquals(url, shadowOf((WebView) detail.requireView().findViewById(R.id.detail_webview)).getLastLoadedUrl());

        BottomNavigationView navigation = detail.requireView().findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.detail_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Samsung Galaxy A54 phone") && text.contains(url));

        navigation.setSelectedItemId(R.id.detail_menu_open);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
    }

    private static View find(View view) {
        if (view instanceof CardView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
