package ftc.com.findtaxisystem;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import preferences.AppPreferences;
import server.StandInServer;
import taxi.TaxiDialog;

@RunWith(RobolectricTestRunner.class)
public class MasterMainActivityTest {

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
        String token = server.accounts.verify("+989121110029", server.accounts.sendCode("+989121110029"));
        server.accounts.byToken(token).name = "Mina";
        UserProfileStore store = new UserProfileStore(app);
        store.setToken(token);
        store.setProfile(new Gson().fromJson("{\"name\":\"M\"}", GetProfileResult.class));

        MasterMainActivity home = Robolectric.buildActivity(MasterMainActivity.class).setup().get();
        // The home asks the server for the user's profile with the stored session.
        waitFor(() -> server.received().stream().anyMatch(c -> c.path.endsWith("user/getProfile") && token.equals(c.bearer())));
        assertTrue(server.received().stream().anyMatch(c -> c.path.endsWith("user/getProfile") && token.equals(c.bearer())));

        home.findViewById(R.id.ll_taxi_box_full).performClick();
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TaxiDialog));
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TaxiDialog));
        assertEquals(View.VISIBLE, home.findViewById(R.id.svMasterMain).getVisibility());
    }
}
