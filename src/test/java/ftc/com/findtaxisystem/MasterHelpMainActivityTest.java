/*
 * Checks that MasterHelpMainActivity, opened with the suggestion menu id, an index and a parcelled
 * list of SuggestData, shows the offers title and a four-card list whose third card starts a page
 * view, and that any other serviceId finishes the screen. The SuggestData is not built by hand:
 * SuggestApi fetches it from the StandInServer started once for the class, after a session token
 * for a freshly verified number has been stored.
 */
package ftc.com.findtaxisystem;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicesuggestionapp.model.SuggestData;
import ftc.com.findtaxisystem.servicesuggestionapp.model.SuggestResponse;
import server.StandInServer;
import suggest.SuggestApi;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MasterHelpMainActivityTest {

    /**
     * Shared by every test in the class and started once in startServer, before any test runs.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void theSuggestionScreenListsTheFetchedCategoryAndOpensAnExternalCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The code returned by sendCode is passed straight to verify, which returns the session
        // token for that number.
        String token = server.accounts.verify("+989121110031", server.accounts.sendCode("+989121110031"));
        new UserProfileStore(app).setToken(token);
        // The callback fills a holder the lambda can share, and waitFor polls it until it is
        // non-null.
        AtomicReference<SuggestResponse> answer = new AtomicReference<>();
        new SuggestApi(app).fetchSuggestions(new BaseResponseNetwork<SuggestResponse>() {
            @Override
            public void onSuccess(SuggestResponse data) {
                answer.set(data);
            }
        });
        waitFor("the suggestions", () -> answer.get() != null);
        ArrayList<SuggestData> list = new ArrayList<>();
        // The screen takes an ArrayList, so the one fetched SuggestData is wrapped, and index 0
        // then picks it.
        list.add(answer.get().getSuggestData());

        // The test relies on these exact keys: "serviceId", "index" and the SuggestData class name
        // for the list.
        Intent intent = new Intent(app, MasterHelpMainActivity.class)
                .putExtra("serviceId", R.id.layoutSuggestMenu)
                .putExtra("index", 0)
                .putParcelableArrayListExtra(SuggestData.class.getName(), list);
        MasterHelpMainActivity screen = Robolectric.buildActivity(MasterHelpMainActivity.class, intent).setup().get();
        // Runs main-looper work posted within 200 ms of clock time, so the list is bound before
        // the assertions read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals("Offers", ((TextView) screen.findViewById(R.id.txtOffersTitle)).getText().toString());
        RecyclerView cards = screen.findViewById(R.id.adsRecycler);
        assertEquals(4, cards.getAdapter().getItemCount());
        // The list gets an exact 1000 x 8000 px size and is laid out, so rows get view holders;
        // without this, findViewHolderForAdapterPosition(2) has no holder to return.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1000, 8000);
        cards.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The card at position 2 starts an activity whose data string is that card's link.
        assertEquals("https://ride-app.example/", shadowOf(screen).getNextStartedActivity().getDataString());

        // Any other entry closes the screen.
        MasterHelpMainActivity other = Robolectric.buildActivity(MasterHelpMainActivity.class,
                new Intent(app, MasterHelpMainActivity.class).putExtra("serviceId", 0)).setup().get();
        // A serviceId of 0 matches no known entry, so the screen finishes during setup.
        assertTrue(other.isFinishing());
    }
}
