/*
 * Starts SplashActivity with different stored state and intents, and checks which screen it opens.
 * With nothing stored it opens the intro; once the intro is marked seen but there is no session,
 * it opens sign-up. With a stored session it goes home, or to the taxi map when a geo-style link
 * or a pinned shortcut supplies coordinates. launch runs the splash, and any Dexter permission
 * screen it opens, until an app screen appears.
 */
package ftc.com.findtaxisystem;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.autoconfig.intro.IntroMasterActivity;
import ftc.com.findtaxisystem.baseapp.activity.SignUpActivity;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import preferences.AppPreferences;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept, since these tests read no recorded requests.
        StandInServer.start();
    }

    @Before
    public void allowPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before every test, because Robolectric gives each test a fresh application with
        // no permissions.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Starts the launcher as the system does and returns the first app screen it opens. */
    private static Intent launch(Intent intent) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // One-element array so the wait lambda can keep the found intent between polls.
        Intent[] opened = new Intent[1];
        waitFor("the splash opened a screen", () -> {
            Intent next = shadowOf(splash).getNextStartedActivity();
            // With nothing queued, the wait ends only if an app screen was already found;
            // otherwise polling goes on.
            if (next == null || next.getComponent() == null) {
                return opened[0] != null;
            }
            // Intents for classes whose names start with com.karumi.dexter are Dexter's permission
            // screen. Any other class is taken as the app screen to return.
            if (!next.getComponent().getClassName().startsWith("com.karumi.dexter")) {
                opened[0] = next;
                return true;
            }
            // Dexter asks for the permissions through its own screen.
            try {
                // Building and setting up Dexter's screen lets its permission request run, so the
                // splash can continue and start the next screen.
                Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            } catch (ClassNotFoundException e) {
                // Rethrown as an AssertionError so the lambda, which cannot throw checked
                // exceptions, fails the test.
                throw new AssertionError(e);
            }
            return false;
        });
        return opened[0];
    }

    @Test
    public void theFirstStartShowsTheIntro() throws Exception {
        Intent next = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(IntroMasterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutASessionTheUserSignsUp() throws Exception {
        new AppPreferences(RuntimeEnvironment.getApplication()).markIntroSeen();
        Intent next = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSignedInUserGoesHomeAndAGeoLinkOrAPlaceShortcutOpensTheTaxiMapThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).markIntroSeen();
        UserProfileStore store = new UserProfileStore(app);
        store.setToken("token-of-a-known-user");
        store.setProfile(new Gson().fromJson("{\"name\":\"Sara\",\"family\":\"Karimi\"}", GetProfileResult.class));

        assertEquals(MasterMainActivity.class.getName(),
                launch(new Intent(app, SplashActivity.class)).getComponent().getClassName());

        // A "getservices:" URI carrying latitude, longitude and a label. The map is expected to
        // receive these as the lat and address extras.
        Intent taxi = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("getservices:35.7,51.4,Home"), app, SplashActivity.class));
        assertEquals(MainActivityTaxi360.class.getName(), taxi.getComponent().getClassName());
        // A delta of 0 demands the exact double.
        assertEquals(35.7, taxi.getDoubleExtra("lat", 0), 0);
        assertEquals("Home", taxi.getStringExtra("address"));

        // A place's home-screen shortcut opens the taxi map at the place as well.
        ftc.com.findtaxisystem.util.UtilShortcut.createShortcutIcon(app, "Home", new com.google.android.gms.maps.model.LatLng(35.7, 51.4), "Valiasr St");
        java.util.List<android.content.pm.ShortcutInfo> pinned = app.getSystemService(android.content.pm.ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent fromShortcut = launch(pinned.get(0).getIntent());
        assertEquals(MainActivityTaxi360.class.getName(), fromShortcut.getComponent().getClassName());
        assertEquals(51.4, fromShortcut.getDoubleExtra("lng", 0), 0);
        assertEquals("Valiasr St", fromShortcut.getStringExtra("address"));
    }
}
