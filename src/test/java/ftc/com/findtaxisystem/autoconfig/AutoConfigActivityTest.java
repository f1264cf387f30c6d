/*
 * Tests AutoConfigActivity. The first test links the account behind the snapp card and then the
 * one behind the tap30 card. It sends a code to the entered phone, refuses a wrong code with a
 * toast, keeps the dialog open with no token stored, and accepts the code the server recorded.
 * Once both are linked, the start button opens MainActivityTaxi360MapIr and the screen finishes.
 * The second test seeds both tokens and checks that the reset clears only SnappWarehouse. setUp
 * stores the config through TaxiSteps before every test.
 */
package ftc.com.findtaxisystem.autoconfig;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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


import app.delivery.TaxiSteps;
import app.delivery.ui.TaxiScreensTest;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import server.StandInServer;

/** Linking the Snapp and Tap30 accounts, one after the other, on the set-up screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AutoConfigActivityTest {

    /**
     * Shared by both tests and started once before them.
     */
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
    }

    /** Opens the screen as AutoConfigLauncher.launch(showError) does. */
    private AutoConfigActivity open(boolean showError) {
        // The "INTENT_SHOW_ERROR" boolean extra is the only input the screen gets.
        Intent intent = new Intent(app, AutoConfigActivity.class).putExtra("INTENT_SHOW_ERROR", showError);
        return Robolectric.buildActivity(AutoConfigActivity.class, intent).setup().get();
    }

    @Test
    public void snappByTheCodeSentThenTap30AreLinkedAndTheTaxiHubOpens() throws Exception {
        AutoConfigActivity screen = open(false);
        View start = screen.findViewById(R.id.activity_config_start_with_google_button);
        // With no account linked, the start button is hidden.
        assertEquals(View.GONE, start.getVisibility());

        // The click goes to the inner card_button_360, not the outer card view.
        screen.findViewById(R.id.activity_config_snapp_card_button).findViewById(R.id.card_button_360).performClick();
        Dialog snapp = ShadowDialog.getLatestDialog();
        ((TextView) snapp.findViewById(R.id.phone)).setText("09121110801");
        // The submit button takes its clicks on the inner card_btn_progress view.
        snapp.findViewById(R.id.btn_submit).findViewById(R.id.card_btn_progress).performClick();
        // The server files codes under "snapp:" plus the number in international form, so the
        // typed "09121110801" is looked up as "+989121110801". The test also waits for the code
        // field to show.
        waitFor("a Snapp code was sent", () -> server.accounts.codeSentTo("snapp:+989121110801") != null
                && snapp.findViewById(R.id.code).isShown());
        // The toast count taken now lets the refusal show up as one new toast.
        int toasts = ShadowToast.shownToastCount();
        ((TextView) snapp.findViewById(R.id.code)).setText("00000");
        snapp.findViewById(R.id.btn_submit).findViewById(R.id.card_btn_progress).performClick();
        waitFor("the wrong code is refused", () -> ShadowToast.shownToastCount() > toasts);
        assertTrue(snapp.isShowing());
        assertEquals(null, new SnappWarehouse(app).getToken());
        ((TextView) snapp.findViewById(R.id.code)).setText(server.accounts.codeSentTo("snapp:+989121110801"));
        snapp.findViewById(R.id.btn_submit).findViewById(R.id.card_btn_progress).performClick();
        // Linking is done when the token is stored and the dialog has closed; both are waited for.
        waitFor("Snapp is linked", () -> new SnappWarehouse(app).getToken() != null && !snapp.isShowing());
        assertTrue(screen.findViewById(R.id.activity_config_snapp_card_authotized).isShown());

        screen.findViewById(R.id.activity_config_tap30_card_button).findViewById(R.id.card_button_360).performClick();
        // The login steps for the second account live in TaxiScreensTest and use the same number.
        TaxiScreensTest.logInToTap30("09121110801");
        waitFor("the start button shows", start::isShown);

        start.findViewById(R.id.card_button_360).performClick();
        // Tapping start launches the taxi hub and finishes the set-up screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityTaxi360MapIr.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resettingSnappUnlinksOnlySnappAndAsksForItsLoginAgain() {
        // Both accounts are seeded straight into storage as login JSON; getToken reads back the
        // access_token and token fields.
        new SnappWarehouse(app).setLoginResponseSnapp("{\"access_token\":\"snapp-1\"}");
        new Tap30Warehouse(app).saveConfirmData("{\"token\":\"tap30-1\"}");
        AutoConfigActivity screen = open(true);
        // With both accounts stored, the start button is shown as soon as the screen opens.
        assertTrue(screen.findViewById(R.id.activity_config_start_with_google_button).isShown());

        screen.findViewById(R.id.activity_config_network_reset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the SnappWarehouse token is cleared. Its card button comes back, the tap30 card
        // stays authorised, and the start button hides.
        assertEquals(null, new SnappWarehouse(app).getToken());
        assertEquals("tap30-1", new Tap30Warehouse(app).getToken());
        assertTrue(screen.findViewById(R.id.activity_config_snapp_card_button).isShown());
        assertTrue(screen.findViewById(R.id.activity_config_tap30_card_authotized).isShown());
        assertFalse(screen.findViewById(R.id.activity_config_start_with_google_button).isShown());
    }
}
