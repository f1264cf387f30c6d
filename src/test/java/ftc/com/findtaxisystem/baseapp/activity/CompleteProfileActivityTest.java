/*
 * Drives CompleteProfileActivity under Robolectric against one StandInServer shared by the whole
 * class. Each test creates a verified account through the server's accounts helper and writes its
 * token and mobile into UserProfileStore, so the activity opens as a signed-in user who has no
 * profile yet. The test then fills the name fields and presses the button. The waitFor and toast
 * helpers from SignUpActivityTest move the main looper on and read the app's own toast view.
 * Because the server outlives each test, every test uses its own mobile number so their accounts
 * stay apart.
 */
package ftc.com.findtaxisystem.baseapp.activity;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.toast;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.MasterMainActivity;
import ftc.com.findtaxisystem.R;
import server.Accounts;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CompleteProfileActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /**
     * The token and mobile are stored before setupActivity runs the activity's create, start and
     * resume, so whatever the activity reads from the store at start already holds them.
     */
    private static CompleteProfileActivity openWithNewAccount(String mobile) {
        String token = server.accounts.verify(mobile, server.accounts.sendCode(mobile));
        UserProfileStore store = new UserProfileStore(RuntimeEnvironment.getApplication());
        store.setToken(token);
        store.setMobile(mobile);
        return Robolectric.setupActivity(CompleteProfileActivity.class);
    }

    private static void fill(CompleteProfileActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void press(CompleteProfileActivity activity) {
        // The register id names a container, and the clickable view is its inner card_btn_progress
        // child, so the click is sent there.
        activity.findViewById(R.id.ac_complete_profile_btn_register).findViewById(R.id.card_btn_progress).performClick();
    }

    @Test
    public void aNewUserSavesTheProfileAndReachesTheHomeScreen() throws Exception {
        CompleteProfileActivity activity = openWithNewAccount("+989121110010");
        fill(activity, R.id.ac_complete_profile_select_first_name_et, "Sara");
        fill(activity, R.id.ac_complete_profile_select_last_name_et, "Karimi");
        // Checking the woman radio button is what the server later records as gender "2", as
        // asserted below.
        activity.<android.widget.RadioGroup>findViewById(R.id.ac_complete_profile_selected_g_et).check(R.id.ac_complete_profile_select_woman);
        press(activity);
        // peekNextStartedActivity leaves the recorded start in the queue, so the assertion below
        // can still take it with getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MasterMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // One home only: a second profile fetch would start a second one within these 3 s.
        for (int i = 0; i < 30 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Looks up the account through the token the activity left in the store, so the names are
        // checked on the server as well as in the app's saved profile.
        Accounts.User user = server.accounts.byToken(new UserProfileStore(activity).getToken());
        assertEquals("Sara", user.name);
        assertEquals("Karimi", user.family);
        assertEquals("2", user.gender);
        assertEquals("Sara", new UserProfileStore(activity).getProfile().getName());
    }

    @Test
    public void bothNamesAreRequiredBeforeAnythingIsSent() throws Exception {
        CompleteProfileActivity activity = openWithNewAccount("+989121110011");
        // Number of calls the server has received so far; the same count after both presses shows
        // validation stopped each request before it was sent.
        int before = server.received().size();
        press(activity);
        // The first press has both names empty, so the first-name message is expected; after the
        // first name is filled, only the last-name message remains.
        assertEquals(activity.getString(R.string.please_enter_first_name), toast());

        fill(activity, R.id.ac_complete_profile_select_first_name_et, "Sara");
        press(activity);
        assertEquals(activity.getString(R.string.please_enter_last_name), toast());
        assertEquals(before, server.received().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
