/*
 * Drives the service form of FragmentFinalServicePayment end to end against a shared
 * StandInServer. The test first signs a user in through the server's accounts, then parses the
 * first entry of the service-form stub into a ServicePayment and shows it in
 * BackUpPaymentAndChargeActivity. It fills the dynamic form in two rounds. The first round leaves
 * the number field empty and expects a toast and no recorded request. The second round completes
 * the form and expects a runServicePayment request carrying every tag and value, followed by the
 * final sheet. last() reads the server's request log to check what was sent.
 */
package ftc.com.findtaxisystem.servicepayment;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicepayment.model.ServicePayment;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.view.ServiceCostEditText;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FragmentFinalServicePaymentTest {

    /**
     * Started once for the class in startServer and shared by every test, so its log of received
     * calls builds up across tests.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /**
     * Scans the whole log and keeps overwriting the match, so the most recent call to that path
     * wins; returns null when the path was never requested.
     */
    private static StandInServer.Call last(String path) {
        StandInServer.Call found = null;
        for (StandInServer.Call call : server.received()) {
            if (call.path.equals(path)) found = call;
        }
        return found;
    }

    /** The first text of a toast's own view. */
    private static String text(android.view.View view) {
        // Searches depth first and skips TextViews with empty text, so a blank label ahead of the
        // message is not returned; returns null when no view in the tree has text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = text(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The charity form: a spinner, a cost field and a number field; sent only when all are filled; opens an unpaid payment. */
    @Test
    public void aFilledServiceFormOpensAnUnpaidPaymentAtTheBank() throws Exception {
        String mobile = "09121110909";
        UserProfileStore store = new UserProfileStore(RuntimeEnvironment.getApplication());
        // The code from sendCode is exchanged for a token, which is stored before the fragment is
        // shown because the form's request is sent with the signed-in user's details.
        store.setToken(server.accounts.verify(mobile, server.accounts.sendCode(mobile)));
        store.setMobile(mobile);
        // Element 0 of the stub array is the charity form whose spinner, cost and mobile tags the
        // assertions below expect.
        ServicePayment charity = new Gson().fromJson(JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/payment/service_forms.json")), "UTF-8")).getAsJsonArray().get(0), ServicePayment.class);
        BackUpPaymentAndChargeActivity activity = Robolectric.setupActivity(BackUpPaymentAndChargeActivity.class);
        FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(),
                FragmentFinalServicePayment.newInstance(charity), R.id.FrameLayout_Fragment);
        // Runs the pending fragment transaction so the dynamic form is inflated before
        // layoutDynamic is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup form = activity.findViewById(R.id.layoutDynamic);
        // Four children are expected; the first three are the inputs filled below, and the send
        // control is reached by its view id 1234.
        assertEquals(4, form.getChildCount());
        ((Spinner) form.getChildAt(0).findViewById(R.id.spBase)).setSelection(1);
        ((ServiceCostEditText) form.getChildAt(1)).edtCost.setText("1250000");
        form.findViewById(1234).performClick();
        // The number field (child 2) is still empty, so the click must be refused with the
        // enter-data message.
        assertEquals(activity.getString(R.string.msgErrorEnterData), text(ShadowToast.getLatestToast().getView()));
        // A null here shows the empty field stopped the form before any request reached the
        // server.
        assertNull(last("/api1/payment/runServicePayment"));

        ((EditText) form.getChildAt(2).findViewById(R.id.edtBase)).setText(mobile);
        form.findViewById(1234).performClick();
        // The request and the sheet arrive asynchronously, so the test polls until a fragment
        // tagged with the empty string is added.
        waitFor("the final sheet", () -> activity.getSupportFragmentManager().findFragmentByTag("") != null);
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("");
        String body = last("/api1/payment/runServicePayment").body;
        // Each tag is matched as an exact JSON fragment, so field order inside a tag object
        // matters; spinner index 1 must send food_bank, and the typed cost and mobile are sent
        // unchanged.
        assertTrue(body, body.contains("\"name_english\":\"CHARITY\"") && body.contains("{\"tag\":\"charity\",\"value\":\"food_bank\"}")
                && body.contains("{\"tag\":\"amount\",\"value\":\"1250000\"}") && body.contains("{\"tag\":\"mobile\",\"value\":\"" + mobile + "\"}"));
        assertTrue(sheet instanceof FinalPaymentServiceBottomSheetDialogFragment);
        assertTrue(((TextView) sheet.getView().findViewById(R.id.txtDesc)).getText().toString().contains("Food bank"));
    }
}
