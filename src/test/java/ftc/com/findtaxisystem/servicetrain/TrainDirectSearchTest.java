/*
 * Runs the two direct-train screens against StandInServer. ActivityDirectSearchPlaceTrain filters
 * stations as text is typed and returns the tapped one in its result intent.
 * ActivityDirectSearchMainTrain takes a TrainSearchRequest extra and lists the trains once its
 * adapter is set. layout measures and positions each list so its view holders exist before rows
 * are read or clicked.
 */
package ftc.com.findtaxisystem.servicetrain;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainSearchRequest;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainStationData;
import ftc.com.findtaxisystem.servicetrain.view.ActivityDirectSearchMainTrain;
import ftc.com.findtaxisystem.servicetrain.view.ActivityDirectSearchPlaceTrain;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TrainDirectSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    private static void layout(RecyclerView list) {
        // OR-ing 0x40000000 onto the size gives what makeMeasureSpec produces with
        // View.MeasureSpec.EXACTLY, so the list is forced to 1000 by 8000.
        list.measure(1000 | 0x40000000, 8000 | 0x40000000);
        list.layout(0, 0, 1000, 8000);
    }

    /** The station picker loads the stations, finds the typed one and hands it back. */
    @Test
    public void pickStationByName() throws Exception {
        // INTENT_HAS_TAKE_OFF goes in as false and must come back unchanged; the default of true
        // passed to getBooleanExtra below makes a missing extra fail.
        Intent intent = new Intent().putExtra("INTENT_HAS_TAKE_OFF", false).putExtra("SEARCH_ITEMS", 0);
        ActivityDirectSearchPlaceTrain picker = Robolectric.buildActivity(ActivityDirectSearchPlaceTrain.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvResult);
        ((EditText) picker.findViewById(R.id.autoCompleteFromPlace)).setText("mash");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Asserted again after the wait, so a count that never reached one still fails the test.
        assertEquals(1, list.getAdapter().getItemCount());
        layout(list);
        // The rows exist only after layout, so the first holder is fetched after layout runs, then
        // clicked to pick that station.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(100300, shadow.getResultCode());
        TrainStationData station = shadow.getResultIntent().getParcelableExtra(TrainStationData.class.getName());
        assertEquals(161, station.getCode());
        assertEquals(false, shadow.getResultIntent().getBooleanExtra("INTENT_HAS_TAKE_OFF", true));
    }

    /** The result screen lists the trains that run between the stations on the day. */
    @Test
    public void searchListsTrains() throws Exception {
        TrainSearchRequest request = new TrainSearchRequest();
        request.setFrom(1);
        request.setTo(161);
        // TemporalAdjusters.next gives the first Friday strictly after today, never today itself,
        // so the date is always in the future.
        request.setDateEng(LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.FRIDAY)).toString());
        request.setAdult(2);
        Intent intent = new Intent().putExtra(TrainSearchRequest.class.getName(), request);
        ActivityDirectSearchMainTrain screen = Robolectric.buildActivity(ActivityDirectSearchMainTrain.class, intent).setup().get();
        // Waits for both the list view and its adapter, since either can be missing until results
        // arrive.
        waitFor(() -> {
            RecyclerView list = screen.findViewById(R.id.rvResult);
            return list != null && list.getAdapter() != null;
        });
        RecyclerView list = screen.findViewById(R.id.rvResult);
        assertTrue(list.getAdapter().getItemCount() >= 1);
        layout(list);
        String first = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtCountry)).getText().toString();
        // The first train listed must show 371 followed by a space in its txtCountry field.
        assertTrue(first, first.startsWith("371 "));
        // Two passengers: the price shown is for both.
        String price = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtMoreDetail)).getText().toString();
        assertTrue(price, price.endsWith(" 8300000"));
    }
}
