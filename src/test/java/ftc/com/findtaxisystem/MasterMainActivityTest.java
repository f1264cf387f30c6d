/*
 * Checks the home screen under Robolectric. It verifies that the screen asks the server for the
 * profile with the stored token, opens the taxi dialog, and registers and releases its broadcast
 * receivers across the lifecycle. It also checks that ad banners are shown or hidden according to
 * the config's flags. Each test first stores the config text from stubs/server/data/config.json
 * through AppPreferences; the banner test edits that text before storing it.
 */
package ftc.com.findtaxisystem;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import preferences.AppPreferences;
import server.StandInServer;
import ftc.com.findtaxisystem.view.browser.BrowserActivity;
import ftc.com.findtaxisystem.servicesuggestionapp.view.Ads360Layout;
import taxi.TaxiDialog;
import app.helpers2.AdBannerHelper;

@RunWith(RobolectricTestRunner.class)
public class MasterMainActivityTest {

    /**
     * Shared for the class; its recorded requests pile up over tests, so the checks use anyMatch
     * rather than counts.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void theHomeScreenFetchesTheUsersProfileAndOpensTheTaxiServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the splash stores: the config service's answer and the signed-in user.
        new AppPreferences(app).setConfig(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), "UTF-8"));
        // sendCode followed by verify with the returned code yields a session token for the
        // number. Storing that token below makes the home screen's requests carry it as the
        // bearer.
        String token = server.accounts.verify("+989121110029", server.accounts.sendCode("+989121110029"));
        server.accounts.byToken(token).name = "Mina";
        UserProfileStore store = new UserProfileStore(app);
        store.setToken(token);
        store.setProfile(new Gson().fromJson("{\"name\":\"M\"}", GetProfileResult.class));

        ActivityController<MasterMainActivity> screen = Robolectric.buildActivity(MasterMainActivity.class).setup();
        MasterMainActivity home = screen.get();
        // The home asks the server for the user's profile with the stored session.
        waitFor(() -> server.received().stream().anyMatch(c -> c.path.endsWith("user/getProfile") && token.equals(c.bearer())));
        assertTrue(server.received().stream().anyMatch(c -> c.path.endsWith("user/getProfile") && token.equals(c.bearer())));

        home.findViewById(R.id.ll_taxi_box_full).performClick();
        // TaxiDialog is shown as a fragment, so the check looks in the fragment manager rather
        // than for a dialog window.
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TaxiDialog));
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TaxiDialog));
        assertEquals(View.VISIBLE, home.findViewById(R.id.svMasterMain).getVisibility());

        // The home takes in-app messages once however often it resumes, and lets go of its
        // receivers when it is closed.
        screen.pause().resume();
        // Exactly one receiver after a pause and resume shows that resuming does not register the
        // in-app messaging receiver a second time.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("INTENT_ACTION_IN_APP_MESSAGING")).size());
        // After destroy, none of the three actions may still have a receiver.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("INTENT_ACTION_IN_APP_MESSAGING")));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("INTENT_ACTION_CHANGE_WALLET")));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("INTENT_ACTION_TAXI_STATUS")));
    }

    @Test
    public void theActiveAdShowsOnTheHomeAndATapOpensItsPageInTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).setConfig(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), "UTF-8"));
        MasterMainActivity home = Robolectric.buildActivity(MasterMainActivity.class).setup().get();
        // The banner's image view inside the flAds container; isShown requires it and its parents
        // to be visible.
        View banner = home.findViewById(R.id.flAds).findViewById(R.id.image_360);
        assertTrue(banner.isShown());

        banner.performClick();
        Intent opened;
        // getNextStartedActivity takes intents off the queue in order, so the loop skips any
        // screen started before the browser. If no browser intent comes, opened ends up null and
        // the next line throws, failing the test.
        do {
            opened = shadowOf(home).getNextStartedActivity();
        } while (opened != null && !BrowserActivity.class.getName().equals(opened.getComponent().getClassName()));
        assertEquals("https://ride-app.example/offers", opened.getStringExtra("intent_url"));
    }

    @Test
    public void anAdNotForTheHomeShowsOnlyOnTheOtherPagesAndAnInactiveOneNowhere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String config = new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), "UTF-8");
        // String.replace matches the exact text, spacing included. If config.json wrote the flag
        // differently, nothing would be replaced and the stored config would stay unchanged.
        new AppPreferences(app).setConfig(config.replace("\"isShowInHome\": true", "\"isShowInHome\": false"));
        Ads360Layout home = new Ads360Layout(app, null);
        Ads360Layout page = new Ads360Layout(app, null);
        AdBannerHelper.showHomeBanner(app, home);
        AdBannerHelper.showBanner(app, page);
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        // Built from the unedited config, so isShowInHome is true again and only isActive changes.
        new AppPreferences(app).setConfig(config.replace("\"isActive\": true", "\"isActive\": false"));
        AdBannerHelper.showBanner(app, page);
        assertEquals(View.GONE, page.getVisibility());
    }
}
