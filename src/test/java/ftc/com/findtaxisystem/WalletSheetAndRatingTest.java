/*
 * Tests the wallet bottom sheet and the rating dialog on MasterMainActivity. home() creates an
 * account on the StandInServer with a name, family and credit. It stores the token with a profile
 * named only "M" and returns once the home's profile refresh has replaced that name with "Mina",
 * so later checks read server values. The wallet test covers the name and grouped credit, the link
 * to the credit page, and logout. The rating test shows a short number is refused locally, and a
 * full one sends user/sendRate with the number and the review plus stars.
 */
package ftc.com.findtaxisystem;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.toast;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.rating.RatingDialog;
import app.storage.UserProfileStore;
import app.wallet.dialog.WalletBottomSheet;
import ftc.com.findtaxisystem.baseapp.activity.ActivityMainCredit;
import ftc.com.findtaxisystem.baseapp.activity.SignUpActivity;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import preferences.AppPreferences;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WalletSheetAndRatingTest {

    /**
     * Shared by both tests and started once before them.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** Home started with a signed-in user, once the profile has been fetched again. */
    private static MasterMainActivity home(String mobile, long credit) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).setConfig(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), "UTF-8"));
        String token = server.accounts.verify(mobile, server.accounts.sendCode(mobile));
        server.accounts.byToken(token).name = "Mina";
        server.accounts.byToken(token).family = "Rad";
        server.accounts.byToken(token).credit = credit;
        UserProfileStore store = new UserProfileStore(app);
        store.setToken(token);
        store.setProfile(new Gson().fromJson("{\"name\":\"M\"}", GetProfileResult.class));
        MasterMainActivity home = Robolectric.buildActivity(MasterMainActivity.class).setup().get();
        // The stored profile says "M" and the server says "Mina", so the name changing shows the
        // fetched profile has been saved.
        waitFor("the profile was fetched again", () -> "Mina".equals(store.getProfile().getName()));
        return home;
    }

    /** A Button360 takes its clicks on its card. */
    private static void tap(View view) {
        // A ViewGroup that is not a CardView is entered at its first child. From there the first
        // child is followed down until a CardView, or a view with no children, is reached.
        View card = view instanceof ViewGroup && !(view instanceof CardView) ? ((ViewGroup) view).getChildAt(0) : view;
        while (!(card instanceof CardView) && card instanceof ViewGroup) {
            card = ((ViewGroup) card).getChildAt(0);
        }
        card.performClick();
        // Idling the main looper runs whatever the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWalletSheetShowsNameAndCreditLinksToTheCreditPageAndLogsOut() throws Exception {
        MasterMainActivity home = home("+989121110031", 25000);
        home.findViewById(R.id.menu_wallet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WalletBottomSheet sheet = (WalletBottomSheet) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WalletBottomSheet).findFirst().get();
        View root = sheet.getView();
        assertTrue(((TextView) root.findViewById(R.id.txt_message_title)).getText().toString().contains("Mina Rad"));
        // The 25000 credit set on the server shows with a thousands separator.
        assertTrue(((TextView) root.findViewById(R.id.txt_credit)).getText().toString().contains("25,000"));

        tap(root.findViewById(R.id.bt_action));
        // The sheet's action button starts the credit page.
        assertEquals(ActivityMainCredit.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.ll_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After logout the token reads back as an empty string, not null.
        assertEquals("", new UserProfileStore(home).getToken());
        assertEquals(SignUpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRatingIsSentWithTheReviewAndStarsAndAShortReviewIsRefused() throws Exception {
        MasterMainActivity home = home("+989121110032", 0);
        UserProfileStore store = new UserProfileStore(home);
        // No mobile number to fill the review with: under the 10 characters, nothing is sent.
        store.setProfile(new Gson().fromJson("{\"name\":\"Mina\"}", GetProfileResult.class));
        store.setMobile("0912");
        new RatingDialog(home).showDialog();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        // The refusal is a local toast, and no user/sendRate call reaches the server.
        assertEquals(home.getString(R.string.request_message_help), toast());
        assertFalse(server.received().stream().anyMatch(c -> c.path.endsWith("user/sendRate")));

        // The profile now carries the full number, which the next submit uses.
        store.setProfile(new Gson().fromJson("{\"name\":\"Mina\",\"mobile\":\"+989121110032\"}", GetProfileResult.class));
        new RatingDialog(home).showDialog();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Mina");
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        tap(dialog.findViewById(R.id.btn_submit));
        // The request is asynchronous, so the test waits for the success toast before reading the
        // recorded call.
        waitFor(() -> home.getString(R.string.success).equals(toast()));
        StandInServer.Call call = server.received().stream().filter(c -> c.path.endsWith("user/sendRate")).findFirst().get();
        JsonObject body = JsonParser.parseString(call.body).getAsJsonObject();
        // Worked case: the stored mobile "+989121110032" is sent as "09121110032", with the
        // leading +98 replaced by 0.
        assertEquals("09121110032", body.get("message").getAsString());
        // The description joins the name field text, then "\n Rate:", then the star rating as a
        // float, so 4 stars give "Mina\n Rate:4.0".
        assertEquals("Mina\n Rate:4.0", body.get("description").getAsString());
        assertEquals(home.getString(R.string.success), toast());
    }
}
