/*
 * Hosts FragmentListDetailsBookingTrain for one fixed Raja train in a bare FragmentActivity and
 * walks the passenger flow: adding a passenger through ActivityRegisterPassengerTrain, picking a
 * stored passenger and filling in the final booking sheet. Taps go through clickable, which finds
 * the first view in the tree that has a listener, then idle the main looper so that posted work
 * runs before the assertions. Toasts are read through findText on the latest toast's view, and the
 * passenger list is measured and laid out by hand so its view holders exist. DataSaver is the
 * store that both the screens and the assertions read, so a passenger or contact saved by the UI
 * shows up there.
 */
package ftc.com.findtaxisystem.servicetrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.DataSaver;
import ftc.com.findtaxisystem.servicetrain.fragment.ActivityRegisterPassengerTrain;
import ftc.com.findtaxisystem.servicetrain.fragment.FinalBookingTrainBottomSheetDialogFragment;
import ftc.com.findtaxisystem.servicetrain.fragment.FragmentListDetailsBookingTrain;
import ftc.com.findtaxisystem.servicetrain.model.raja.RajaTrainResponseItem;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TrainBookingJobsTest {

    /**
     * Parsed from JSON so the test train carries exactly these fields; "Tehran" in from is the
     * text the sheet's title check looks for later.
     */
    private static final RajaTrainResponseItem TRAIN = new Gson().fromJson(
            "{\"from\":\"Tehran\",\"to\":\"Mashhad\",\"ownerName\":\"Raja\",\"trainNumber\":\"375\",\"exitTime\":\"13:10\",\"movedate\":\"1405/10/01\",\"avail\":12,\"price\":\"238000\"}",
            RajaTrainResponseItem.class);

    private FragmentActivity host;
    private FragmentListDetailsBookingTrain booking;

    @Before
    public void openBooking() throws Exception {
        // Runs before each test, ahead of building the fragment that talks to it.
        StandInServer.start();
        host = Robolectric.setupActivity(FragmentActivity.class);
        booking = FragmentListDetailsBookingTrain.newInstance(TRAIN, null);
        // commitNow attaches the fragment synchronously, so getView is ready as soon as the test
        // begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, booking).commitNow();
    }

    /**
     * Saves first, then swaps in a fresh fragment instance, so the new fragment starts with the
     * stored passenger in its list.
     */
    private void reopenWithStored(DomesticPassengerInfo passenger) {
        new DataSaver(host).addPassenger(passenger);
        host.getSupportFragmentManager().beginTransaction().remove(booking).commitNow();
        booking = FragmentListDetailsBookingTrain.newInstance(TRAIN, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, booking).commitNow();
    }

    /**
     * Depth-first, with the root before its children; it returns null when nothing in the tree has
     * a listener, and tap then throws a NullPointerException.
     */
    private static View clickable(View root) {
        if (root.hasOnClickListeners()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Idling after the click runs whatever the click posted to the main thread, such as toasts,
     * started activities and fragment commits.
     */
    private static void tap(View button) {
        clickable(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects a toast to have been shown with a TextView in its view; otherwise getLatestToast or
     * findText gives null and this throws.
     */
    private static String toast() {
        return findText(ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static TextView findText(View root) {
        if (root instanceof TextView) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * RecyclerView creates view holders only during layout, so the list is measured at exactly
     * 1000 by 4000 pixels before any position is looked up.
     */
    private RecyclerView passengers() {
        RecyclerView list = booking.getView().findViewById(R.id.rv_passenger_train_details);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Uses the same national code that the form test accepts, and sets both birthday forms.
     */
    private static DomesticPassengerInfo storedPassenger() {
        DomesticPassengerInfo passenger = new DomesticPassengerInfo();
        passenger.setFirstName("علی");
        passenger.setLastName("رضایی");
        passenger.setMeliCode("0012345679");
        passenger.setBirthday("1990-05-01");
        passenger.setBirthdayPersian("1369/02/11");
        passenger.setNationality(1);
        return passenger;
    }

    @Test
    public void aPassengerRegisteredInTheFormJoinsTheListAndIsStored() {
        tap(booking.getView().findViewById(R.id.ll_add_passenger));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ActivityRegisterPassengerTrain.class.getName(), started.intent.getComponent().getClassName());
        ActivityRegisterPassengerTrain form = Robolectric.buildActivity(ActivityRegisterPassengerTrain.class, started.intent).setup().get();

        ((EditText) form.findViewById(R.id.edtFnameFarsi)).setText("سارا");
        ((EditText) form.findViewById(R.id.edtLNameFarsi)).setText("احمدی");
        ((EditText) form.findViewById(R.id.edtNationalCode)).setText("0012345678");
        // The first national code is rejected: the validation toast shows and the form stays open.
        tap(form.findViewById(R.id.btnRegister));
        assertEquals(form.getString(R.string.validateNationalCode), toast());
        assertTrue(!form.isFinishing());

        ((EditText) form.findViewById(R.id.edtNationalCode)).setText("0012345679");
        // With the second code the form finishes, with result code 101 and its result intent.
        tap(form.findViewById(R.id.btnRegister));
        assertTrue(form.isFinishing());
        assertEquals(101, shadowOf(form).getResultCode());
        // Robolectric doesn't route the result back on its own, so receiveResult hands the form's
        // code and intent to the host and its fragment.
        shadowOf(host).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = passengers();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("سارا احمدی", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtFullName)).getText().toString());
        // The passenger is saved as well as listed, so it survives outside the fragment.
        assertEquals("0012345679", new DataSaver(host).getPassengers().get(0).getMeliCode());
    }

    @Test
    public void aSelectedPassengerOpensTheSheetThatChecksAndSavesTheContact() {
        reopenWithStored(storedPassenger());
        View register = booking.getView().findViewById(R.id.cbRegistration);
        tap(register);
        // With no passenger selected, registering is refused with msgSelectNotPassenger, and no
        // sheet opens yet.
        assertEquals(host.getString(R.string.msgSelectNotPassenger), toast());

        // The row view itself is clicked to select the passenger, then the looper is idled, as tap
        // would do.
        passengers().findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(register);

        FinalBookingTrainBottomSheetDialogFragment sheet = null;
        // Searches the host's fragments for the sheet; if several matched, the last one would be
        // kept.
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof FinalBookingTrainBottomSheetDialogFragment) sheet = (FinalBookingTrainBottomSheetDialogFragment) f;
        }
        assertNotNull(sheet);
        View content = sheet.getView();
        assertTrue(((TextView) content.findViewById(R.id.tvTitle)).getText().toString().contains("Tehran"));

        ((EditText) content.findViewById(R.id.edt_cellphoneNumber)).setText("091234");
        ((EditText) content.findViewById(R.id.edt_Email)).setText("sara@example.com");
        // A short cellphone is rejected first; then a valid phone with a bad email is rejected;
        // only when both are valid are they saved through DataSaver.
        tap(content.findViewById(R.id.btnBooking));
        assertEquals(host.getString(R.string.msgInvalidCellPhone), toast());

        ((EditText) content.findViewById(R.id.edt_cellphoneNumber)).setText("09123456789");
        ((EditText) content.findViewById(R.id.edt_Email)).setText("sara@");
        tap(content.findViewById(R.id.btnBooking));
        assertEquals(host.getString(R.string.msgInvalidEmail), toast());

        ((EditText) content.findViewById(R.id.edt_Email)).setText("sara@example.com");
        tap(content.findViewById(R.id.btnBooking));
        assertEquals("09123456789", new DataSaver(host).getMobile());
        assertEquals("sara@example.com", new DataSaver(host).getEmail());
    }
}
