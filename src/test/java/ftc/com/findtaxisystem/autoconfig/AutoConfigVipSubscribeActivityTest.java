/*
 * Checks that AutoConfigVipSubscribeActivity picks its step from the stored profile. With credit
 * 5000 below a cost of 12000, the top-up button btn_add_step2 shows and btn_continue is hidden.
 * With credit 20000, which covers 12000, the buy button btn_add_step3 shows instead. Tapping buy
 * sends user/buyWallet to the StandInServer, and btn_continue stays hidden afterwards. Profile
 * numbers are written as JSON strings.
 */
package ftc.com.findtaxisystem.autoconfig;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import server.StandInServer;

/**
 * The VIP subscription steps: which step is open follows the stored credit, cost and package
 * status, and a purchase through the stand-in never activates the package.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AutoConfigVipSubscribeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started only for its effect; no reference is kept here.
        StandInServer.start();
    }

    /**
     * The profile must be stored before the activity is built, because the step shown is chosen
     * from it.
     */
    private Activity open(String profileJson) {
        Context context = RuntimeEnvironment.getApplication();
        new UserProfileStore(context).setProfile(new Gson().fromJson(profileJson, GetProfileResult.class));
        return Robolectric.buildActivity(AutoConfigVipSubscribeActivity.class).setup().get();
    }

    @Test
    public void creditBelowTheCostOpensTheTopUpStep() {
        Activity activity = open("{\"mobile\":\"+989121110020\",\"credit\":\"5000\",\"packageCost\":\"12000\",\"packageStatus\":\"0\"}");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add_step2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_continue).getVisibility());
    }

    @Test
    public void enoughCreditOpensTheBuyStepAndTheStandInGrantsNoPackage() throws Exception {
        Activity activity = open("{\"mobile\":\"+989121110020\",\"credit\":\"20000\",\"packageCost\":\"12000\",\"packageStatus\":\"0\"}");
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add_step2).getVisibility());
        View buy = activity.findViewById(R.id.btn_add_step3);
        assertEquals(View.VISIBLE, buy.getVisibility());

        // start() is called again here to get a handle on the server for reading its recorded
        // calls.
        StandInServer server = StandInServer.start();
        // Taking the call count before the tap lets the checks below ignore earlier requests.
        int before = server.received().size();
        buy.findViewById(R.id.card_button_360).performClick();
        waitFor("the purchase was sent", () -> server.received().size() > before);
        // Idling 500 ms of main-looper time lets the response be handled before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // skip(before) leaves out calls made before the tap, so only this purchase is matched.
        assertTrue(server.received().stream().skip(before).anyMatch(c -> c.path.contains("user/buyWallet")));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_continue).getVisibility());
    }
}
