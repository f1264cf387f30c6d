/*
 * Tests the phone sign-up screen against a StandInServer, and provides the waitFor and toast
 * helpers that the other test classes import statically. A test types a number, ticks the terms
 * box and presses register, then reads the code the server recorded for the number in +98 form. It
 * types that code and presses again; the screen then opens the profile or the home screen, or
 * shows a toast for a refused code or missing input.
 */
package ftc.com.findtaxisystem.baseapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.MasterMainActivity;
import ftc.com.findtaxisystem.R;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /**
     * Runs the main looper, its clock moving on 100 ms a round, until the condition holds; fails when it still
     * does not after 20 s of that clock (a ride screen polls every 5 s).
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Checks first, so nothing is idled once the condition already holds. It allows at most
        // 200 rounds of 100 ms on the looper clock, which is 20 s. Each round also sleeps 50 ms of
        // real time, so work on other threads can finish and post its result.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The final re-check carries the message, so a timeout fails with what was being waited
        // for.
        assertTrue(what, condition.getAsBoolean());
    }

    /** As above, then runs what the main thread has due. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor("the condition held in time", condition);
        // Once the condition holds, idle() runs whatever is due at the current clock, such as UI
        // updates posted with the same response.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast; the app's toasts carry their own view (ToastHelper). */
    public static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. Otherwise it reads textView1 from the toast's
        // own view, not the toast's plain text.
        return latest == null ? null : ((TextView) latest.getView().findViewById(R.id.textView1)).getText().toString();
    }

    private static SignUpActivity askForCode(String phone) throws InterruptedException {
        // setupActivity creates, starts and resumes the screen before the fields are filled in.
        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
        ((EditText) activity.findViewById(R.id.ac_sign_up_select_phone_number_et)).setText(phone);
        ((CheckBox) activity.findViewById(R.id.ac_sign_up_conditions_check_box)).setChecked(true);
        press(activity);
        return activity;
    }

    private static void press(SignUpActivity activity) {
        // The register id names a card; the click goes to its inner card_btn_progress.
        activity.findViewById(R.id.ac_sign_up_btn_register).findViewById(R.id.card_btn_progress).performClick();
    }

    @Test
    public void aNewUserSignsUpWithTheCodeSentToThePhoneAndIsAskedForTheProfile() throws Exception {
        SignUpActivity activity = askForCode("09121110001");
        // Typed as 0912…, but looked up as +98912…, so this also checks that the app sends the
        // number in that form.
        waitFor(() -> server.accounts.codeSentTo("+989121110001") != null);
        String code = server.accounts.codeSentTo("+989121110001");
        assertNotNull("the stand-in got the code request for the normalised number", code);

        // The code field appears only after the code request succeeds, so typing before this wait
        // would have no field to fill.
        waitFor(() -> activity.findViewById(R.id.ac_sign_up_layout_code).isShown());
        ((EditText) activity.findViewById(R.id.ac_sign_up_verification_input)).setText(code);
        press(activity);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
        // The sign-up screen finishes itself as it starts the next screen.
        assertTrue(activity.isFinishing());
        assertNotNull(new UserProfileStore(activity).getToken());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheUserStays() throws Exception {
        SignUpActivity activity = askForCode("09121110002");
        waitFor(() -> server.accounts.codeSentTo("+989121110002") != null);
        waitFor(() -> activity.findViewById(R.id.ac_sign_up_layout_code).isShown());
        ((EditText) activity.findViewById(R.id.ac_sign_up_verification_input)).setText("0000");
        press(activity);
        waitFor(() -> "the code is not valid".equals(toast()));

        assertEquals("the code is not valid", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noCodeIsAskedForWithoutANumberOrWithoutTheTerms() throws Exception {
        // Request count before anything is pressed; neither refused press may add to it.
        int before = server.received().size();
        SignUpActivity activity = askForCode("");
        // Read right after the click with no wait, so the empty number is refused on the click
        // itself.
        assertEquals(activity.getString(R.string.error_phone), toast());

        ((EditText) activity.findViewById(R.id.ac_sign_up_select_phone_number_et)).setText("09121110003");
        ((CheckBox) activity.findViewById(R.id.ac_sign_up_conditions_check_box)).setChecked(false);
        press(activity);
        assertEquals(activity.getString(R.string.you_not_accept_the_conditions), toast());
        assertEquals(before, server.received().size());
    }

    @Test
    public void aKnownUserGoesStraightToTheHomeScreen() throws Exception {
        // The account is created and given a name and a family on the server first. With a
        // complete profile, verifying leads to MasterMainActivity rather than
        // CompleteProfileActivity.
        String token = server.accounts.verify("+989121110004", server.accounts.sendCode("+989121110004"));
        server.accounts.byToken(token).name = "Sara";
        server.accounts.byToken(token).family = "Karimi";
        SignUpActivity activity = askForCode("09121110004");
        waitFor(() -> activity.findViewById(R.id.ac_sign_up_layout_code).isShown());
        ((EditText) activity.findViewById(R.id.ac_sign_up_verification_input)).setText(server.accounts.codeSentTo("+989121110004"));
        press(activity);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MasterMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
