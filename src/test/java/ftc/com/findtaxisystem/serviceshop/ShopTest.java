/*
 * Drives the shop screen end to end against a local server: a signed-in user sees a header and two
 * offers, opens the first offer, and steps back twice. A verified token is stored before the
 * activity is built, so the screen's requests are made as that user. The helper class polls the
 * server's received calls to confirm that the detail request named the opened offer.
 */
package ftc.com.findtaxisystem.serviceshop;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ftc.com.findtaxisystem.R;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void startServer() throws Exception {
        // Sign-in happens before the activity exists: the code read back with codeSentTo after
        // sendCode is exchanged by verify for the token the screen's requests carry.
        StandInServer server = StandInServer.start();
        String mobile = "+989350000002";
        server.accounts.sendCode(mobile);
        new app.storage.UserProfileStore(org.robolectric.RuntimeEnvironment.getApplication())
                .setToken(server.accounts.verify(mobile, server.accounts.codeSentTo(mobile)));
    }

    @Test
    public void shopListOpensAnOfferWithItsDetailAndBackGoesOneStepAtATime() throws Exception {
        MainShopActivity activity = Robolectric.buildActivity(MainShopActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // one banner header, then the two open offers
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list creates its rows, so findViewHolderForAdapterPosition
        // can return a holder; position 1 is the first offer after the header.
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("Book Corner", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());

        row.itemView.performClick();
        // Idling the main looper runs the work the click posted, so the detail title is in place
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.txtTitle);
        assertEquals("Book Corner", title.getText().toString());
        waitFor(() -> StandInServerCalls.detailAsked());

        // Back goes to the list, then closes the screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A null lookup shows the detail view has left the hierarchy, not just that it is hidden.
        assertNull(activity.findViewById(R.id.txtTitle));
        assertTrue(activity.findViewById(R.id.recyclerView).isShown());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The detail request the screen sent for the offer it shows. */
    private static final class StandInServerCalls {
        static boolean detailAsked() {
            // Any exception counts as not asked yet, so waitFor keeps polling instead of failing
            // at once.
            try {
                return StandInServer.start().received().stream()
                        .anyMatch(c -> c.path.endsWith("shop/getShopDetail") && c.body.contains("\"s1\""));
            } catch (Exception e) {
                return false;
            }
        }
    }
}
