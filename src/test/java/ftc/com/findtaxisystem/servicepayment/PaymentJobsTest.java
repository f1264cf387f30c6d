/*
 * Exercises each job of the payment menu: a mobile top-up, the wallet offer threshold, an internet
 * package, and a bill lookup with its refusal cases. Every test calls open() with its own mobile,
 * which signs a fresh account in on the shared StandInServer, stores a profile with the given
 * credit and taps one menu card. The tests then type into fields and click buttons through
 * press(), and wait with shown() for the resulting dialog fragment. They check the last recorded
 * request body with last() and the bank-page intent with assertOpensBankPage.
 */
package ftc.com.findtaxisystem.servicepayment;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PaymentJobsTest {

    /**
     * Started once for the class and shared; its received() log is read by last() and counted in
     * the refusal test.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** Signs a new user in (credit as given) and opens the payment menu on one of its cards. */
    private static BackUpPaymentAndChargeActivity open(String mobile, String credit, int card) {
        // Accounts are created per mobile, so each test passes a different number to keep server
        // state apart.
        String token = server.accounts.verify(mobile, server.accounts.sendCode(mobile));
        UserProfileStore store = new UserProfileStore(RuntimeEnvironment.getApplication());
        store.setToken(token);
        store.setMobile(mobile);
        // Only credit is set on the profile; it decides whether the top-up sheet shows the wallet
        // button (see the wallet test: 10000 shows it, 9999 hides it).
        store.setProfile(new Gson().fromJson("{\"credit\":\"" + credit + "\"}", GetProfileResult.class));
        // Token, mobile and profile are stored before the activity is built, so the activity
        // starts already signed in.
        BackUpPaymentAndChargeActivity activity = Robolectric.setupActivity(BackUpPaymentAndChargeActivity.class);
        activity.findViewById(card).performClick();
        // Lets the card click's fragment transaction commit so the chosen job's views exist when
        // open() returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static void type(BackUpPaymentAndChargeActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void press(View button) {
        // Buttons with a progress state take their click on the inner card_btn_progress view;
        // other buttons take it on card_button_360.
        View card = button.findViewById(R.id.card_btn_progress);
        (card != null ? card : button.findViewById(R.id.card_button_360)).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(BackUpPaymentAndChargeActivity activity, Class<T> type) throws InterruptedException {
        // Polls until a fragment of the type exists anywhere in the fragment tree, then looks it
        // up again to return it; the cast holds because find only returns fragments that pass
        // type.isInstance.
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), type) != null);
        return (T) find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        // Pre-order search: each fragment is tested before its child fragments, and the walk
        // descends into children before moving to the next sibling.
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return fragment;
            Fragment child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The text of the latest toast (the app's toasts carry it in their own view). */
    private static String toast() {
        // Null when no toast has been shown in the current test.
        android.widget.Toast latest = ShadowToast.getLatestToast();
        return latest == null ? null : text(latest.getView());
    }

    private static String text(View view) {
        // At the top level a TextView's text is returned even when empty; while scanning children,
        // empty results are skipped so the first non-empty text wins.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String found = text(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null && !found.isEmpty()) return found;
            }
        }
        return null;
    }

    private static StandInServer.Call last(String path) {
        StandInServer.Call found = null;
        // The last matching call wins, so a path requested twice reports its newest body; null if
        // never requested.
        for (StandInServer.Call call : server.received()) {
            if (call.path.equals(path)) found = call;
        }
        return found;
    }

    private static void assertOpensBankPage(BackUpPaymentAndChargeActivity activity) {
        // getNextStartedActivity removes the intent from the queue, so each call checks a newly
        // started activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("https://ride-app.example/payment/bank/"));
    }

    @Test
    public void aTopUpIsOrderedForTheNormalisedNumberAndPaidAtTheBank() throws Exception {
        // Credit 0 keeps the wallet hidden, so only the gateway path is offered.
        BackUpPaymentAndChargeActivity activity = open("+989121110101", "0", R.id.CardView_Payment_Service_Charge);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.servicePaymentRec)).getAdapter() != null);
        // The top-up list is expected to hold three items once its adapter is set.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.servicePaymentRec)).getAdapter().getItemCount());

        type(activity, R.id.edt_mobile, "+989121234567");
        press(activity.findViewById(R.id.btn_charge));
        DialogFragment sheet = shown(activity, FragmentPaymentServiceFinalBookingChargeDialogBottomSheet.class);

        StandInServer.Call call = last("/api1/payment/runCharge");
        // The number is typed as +989121234567 and must be sent as 09121234567, the leading +98
        // replaced by 0.
        assertTrue(call.body, call.body.contains("\"mobile\":\"09121234567\"") && call.body.contains("\"name_english\":\"MCI_10000\""));
        // The normalised number, not the typed one, becomes the newest recent mobile.
        assertEquals("09121234567", new ProfileRepository(activity).getRecentMobiles().get(0));
        View view = sheet.getView();
        assertEquals(View.GONE, view.findViewById(R.id.btn_run_wallet).getVisibility());
        assertTrue(((TextView) view.findViewById(R.id.tv_service_desc)).getText().toString().contains("09121234567"));

        press(view.findViewById(R.id.btn_run_gateway));
        assertOpensBankPage(activity);
    }

    @Test
    public void theWalletIsOfferedOnlyWhenTheCreditCoversTheTopUp() throws Exception {
        // The boundary lies between 9999 and 10000: credit equal to 10000 counts as covering this
        // top-up, one less does not.
        BackUpPaymentAndChargeActivity rich = open("+989121110102", "10000", R.id.CardView_Payment_Service_Charge);
        waitFor(() -> ((RecyclerView) rich.findViewById(R.id.servicePaymentRec)).getAdapter() != null);
        type(rich, R.id.edt_mobile, "09121234567");
        press(rich.findViewById(R.id.btn_charge));
        assertEquals(View.VISIBLE, shown(rich, FragmentPaymentServiceFinalBookingChargeDialogBottomSheet.class)
                .getView().findViewById(R.id.btn_run_wallet).getVisibility());

        BackUpPaymentAndChargeActivity poor = open("+989121110103", "9999", R.id.CardView_Payment_Service_Charge);
        waitFor(() -> ((RecyclerView) poor.findViewById(R.id.servicePaymentRec)).getAdapter() != null);
        type(poor, R.id.edt_mobile, "09121234567");
        press(poor.findViewById(R.id.btn_charge));
        assertEquals(View.GONE, shown(poor, FragmentPaymentServiceFinalBookingChargeDialogBottomSheet.class)
                .getView().findViewById(R.id.btn_run_wallet).getVisibility());
    }

    @Test
    public void anInternetPackageIsChosenByKindAndPeriodAndBookedAtTheBank() throws Exception {
        BackUpPaymentAndChargeActivity activity = open("+989121110104", "0", R.id.CardView_Internet_Package);
        waitFor(() -> ((android.widget.Spinner) activity.findViewById(R.id.spBase)).getAdapter() != null);
        type(activity, R.id.edtMobile, "09127654321");
        press(activity.findViewById(R.id.btnAdd));

        FragmentPaymentServiceInternetPackageStep2Content page = shown(activity, FragmentPaymentServiceInternetPackageStep2Content.class);
        RecyclerView list = page.getView().findViewById(R.id.recycleInternetPackage);
        assertEquals(2, list.getAdapter().getItemCount());
        // The RecyclerView must be measured and laid out before it creates view holders; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Position 1 is the package whose ids (SID 1, GID 11, id 1102) the booking request is
        // checked for.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        DialogFragment sheet = shown(activity, FragmentPaymentServiceInternetPackageFinalBookingDialog.class);
        assertEquals("Hamrah-e Aval(Prepaid)", ((TextView) sheet.getView().findViewById(R.id.tv_internet_title)).getText().toString());
        press(sheet.getView().findViewById(R.id.btn_run_gateway));
        // Booking is asynchronous; peek does not consume the intent, so assertOpensBankPage can
        // still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        StandInServer.Call call = last("/api1/payment/bookInternetPackage");
        assertTrue(call.body, call.body.contains("\"SID\":\"1\"") && call.body.contains("\"GID\":\"11\"")
                && call.body.contains("\"id\":\"1102\"") && call.body.contains("\"mobile\":\"09127654321\""));
        assertOpensBankPage(activity);
    }

    @Test
    public void aBillIsLookedUpByItsIdsAndPaidAtTheBank() throws Exception {
        BackUpPaymentAndChargeActivity activity = open("+989121110105", "0", R.id.CardView_Payment_Bill);
        // A valid bill needs all three fields; the bill and payment ids here are a pair the server
        // accepts.
        type(activity, R.id.EditText_Mobile, "09121234567");
        type(activity, R.id.EditText_Bill_ID, "123456726");
        type(activity, R.id.EditText_Payment_Code, "12530180");
        press(activity.findViewById(R.id.ButtonWithProgress_Payment_Service_Bill));

        DialogFragment sheet = shown(activity, FragmentPaymentServiceBillFinalBookingDialog.class);
        assertEquals(activity.getString(R.string.number_bill) + " Electricity",
                ((TextView) sheet.getView().findViewById(R.id.txtTitle)).getText().toString());
        // The debit is shown with a thousands separator followed by a unit, so 12500 renders as
        // "12,500 ".
        assertTrue(((TextView) sheet.getView().findViewById(R.id.txtDebit)).getText().toString().startsWith("12,500 "));
        press(sheet.getView().findViewById(R.id.btnGetWay));
        assertOpensBankPage(activity);
    }

    @Test
    public void aBillWithAMissingOrWrongIdIsRefused() throws Exception {
        BackUpPaymentAndChargeActivity activity = open("+989121110106", "0", R.id.CardView_Payment_Bill);
        type(activity, R.id.EditText_Mobile, "09121234567");
        // The request count taken before the press lets the next assertion prove that the missing
        // ids stopped any request.
        int before = server.received().size();
        press(activity.findViewById(R.id.ButtonWithProgress_Payment_Service_Bill));
        assertEquals(activity.getString(R.string.enter_bill_service_code), toast());
        assertEquals(before, server.received().size());

        type(activity, R.id.EditText_Bill_ID, "123456726");
        // The payment code differs by its last digit from the accepted one, so the request is sent
        // but the server's refusal message is shown as a toast.
        type(activity, R.id.EditText_Payment_Code, "12530181");
        press(activity.findViewById(R.id.ButtonWithProgress_Payment_Service_Bill));
        waitFor(() -> "The payment ID is not valid".equals(toast()));
        assertEquals("The payment ID is not valid", toast());
        // Non-null confirms this refusal came from the server rather than from the local check
        // above.
        assertNotNull(last("/api1/payment/requestBill"));
    }
}
