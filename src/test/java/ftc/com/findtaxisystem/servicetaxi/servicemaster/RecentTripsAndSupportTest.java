/*
 * Checks the recent trips list and the support page, each hosted in a bare AppCompatActivity.
 * Before each test, the app config is loaded from a JSON file into UserWarehouse and an image
 * loader singleton is ensured. Trip tests sign in through the local server so the list request is
 * answered for that user, while an unknown token must close the screen. Rows are read only after a
 * forced layout, because view holders exist only for laid-out rows.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.LastRecentlyTravelTaxiServiceTypeAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicesupport.FragmentSupport;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RecentTripsAndSupportTest {

    private static StandInServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        try {
            // What the PicassoProvider of the merged manifest does at start.
            Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        } catch (IllegalStateException alreadySet) {
        }
        // The path is relative to the test's working directory; a missing file makes setUp throw,
        // so every test fails.
        new UserWarehouse(context).setConfig(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), StandardCharsets.UTF_8));
    }

    private AppCompatActivity show(Fragment fragment) {
        // A plain activity is enough as host; commitNow attaches the fragment synchronously, so
        // its views can be found as soon as this returns.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private void signIn(String mobile) {
        new UserProfileStore(context).setToken(server.accounts.verify(mobile, server.accounts.sendCode(mobile)));
    }

    private static void layOut(RecyclerView list) {
        // Exact 4000 by 4000 specs give every row room, so findViewHolderForAdapterPosition
        // returns a holder for each position the tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
    }

    private static String text(RecyclerView list, int row, int id) {
        // Needs layOut first; the row's text is read from the given view id and turned into a
        // plain String.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pastTripsAreListedAndAServiceChipFiltersThem() throws Exception {
        signIn("+989121110310");
        AppCompatActivity activity = show(FragmentLastRecentlyTravelTaxi.newInstance());
        RecyclerView trips = activity.findViewById(R.id.rv_last_recently);
        // Three trips come back for this user; once laid out, the first row's driver name and its
        // two-line date and time text are checked.
        waitFor(() -> trips.getAdapter().getItemCount() == 3);
        assertEquals(3, trips.getAdapter().getItemCount());
        layOut(trips);
        assertEquals("Reza Ahmadi", text(trips, 0, R.id.tvDriverName));
        assertEquals("1405/09/20\n08:15", text(trips, 0, R.id.tvDateTime));
        // The message bar must stay gone while trips exist.
        assertEquals(View.GONE, activity.findViewById(R.id.messageBar).getVisibility());

        RecyclerView chips = activity.findViewById(R.id.rv_service);
        assertEquals(3, chips.getAdapter().getItemCount()); // "all", Snapp, Tap30
        layOut(chips);
        // The chip's position is taken from the adapter's items instead of assumed; clicking its
        // radio must narrow the list to one trip.
        int tap30 = ((LastRecentlyTravelTaxiServiceTypeAdapter) chips.getAdapter()).getItems().indexOf("Tap30");
        chips.findViewHolderForAdapterPosition(tap30).itemView.findViewById(R.id.rbItem).performClick();
        waitFor(() -> trips.getAdapter().getItemCount() == 1);
        assertEquals(1, trips.getAdapter().getItemCount());
    }

    @Test
    public void aUserWithoutTripsSeesTheNoTripsMessage() throws Exception {
        signIn("+989121110311");
        AppCompatActivity activity = show(FragmentLastRecentlyTravelTaxi.newInstance());
        View bar = activity.findViewById(R.id.messageBar);
        TextView message = bar.findViewById(R.id.txt_main_cmp);
        String noTrips = context.getString(R.string.error_search_taxi);
        // contentEquals compares the wanted String with the TextView's CharSequence directly,
        // whatever CharSequence type the view holds.
        waitFor(() -> noTrips.contentEquals(message.getText()));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(noTrips, message.getText().toString());
    }

    @Test
    public void anExpiredSessionClosesTheTripList() throws Exception {
        // A token the server does not know is treated as an expired session, and the fragment must
        // finish its host activity.
        new UserProfileStore(context).setToken("no-such-token");
        AppCompatActivity activity = show(FragmentLastRecentlyTravelTaxi.newInstance());
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void supportListsTheConfiguredLinesAndCallsTheChosenOne() throws Exception {
        AppCompatActivity activity = show(FragmentSupport.newInstance());
        RecyclerView lines = activity.findViewById(R.id.rvResult);
        layOut(lines);
        // The two support lines come from the config loaded in setUp; this page needs no sign-in.
        assertEquals(2, lines.getAdapter().getItemCount());

        activity.findViewById(R.id.btnContactMobile).performClick();
        // Each started activity is popped in order: the mobile button must dial the configured
        // number as a tel URI, and the online button must open the configured support address.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:02191001234", dial.getDataString());

        activity.findViewById(R.id.btnContactOnline).performClick();
        assertEquals("https://ride-app.example/support", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
