/*
 * Tests the wallet screens: the invoice and transaction lists, paying an invoice from credit,
 * topping up credit through the browser, and the profile sync that uploads saved addresses. A
 * fresh StandInServer is started before every test, and the user is signed in by storing the
 * mobile and a verified token, so each test begins with a session. The list tests lay out the
 * RecyclerView by hand before searching its rows for text. The payment test sets the server
 * account's credit directly and reads it back to see what the app charged.
 */
package ftc.com.findtaxisystem.baseapp.activity;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import app.storage.UserProfileStore;
import app.wallet.dialog.InvoiceDetailFragment;
import ftc.com.findtaxisystem.MasterMainActivity;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.view.browser.BrowserActivity;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /** The stand-in's data holds invoices and transactions for this number. */
    static final String MOBILE = "+989121234567";

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        // Unlike the other classes, the server starts per test, so the accounts it holds do not
        // carry over between tests.
        server = StandInServer.start();
        signIn(server, MOBILE);
    }

    static void signIn(StandInServer server, String mobile) {
        // sendCode records a code for the number, codeSentTo reads it back, and verify turns it
        // into the token stored below.
        server.accounts.sendCode(mobile);
        String token = server.accounts.verify(mobile, server.accounts.codeSentTo(mobile));
        Context context = RuntimeEnvironment.getApplication();
        UserProfileStore store = new UserProfileStore(context);
        store.setMobile(mobile);
        store.setToken(token);
    }

    /**
     * Depth-first over the view tree; it returns true at the first TextView whose text contains
     * the string. Other leaf views are never matched.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void invoiceHistoryListsTheUsersInvoices() throws Exception {
        ActivityController<ActivityListInvoice> screen = Robolectric.buildActivity(ActivityListInvoice.class).setup();
        ActivityListInvoice activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The stored data yields exactly two invoices for this number.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates and binds its rows only during layout, so a fixed 1000 by 2000
        // measure and layout is needed before hasText can see any row.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertTrue(hasText(list, "1,200"));
        // Closed, the screen no longer listens for wallet changes.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("INTENT_ACTION_CHANGE_WALLET")));
    }

    @Test
    public void transactionsListTheUsersPayments() throws Exception {
        ActivityController<ActivityListTransaction> screen = Robolectric.buildActivity(ActivityListTransaction.class).setup();
        ActivityListTransaction activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter may still be null until the response arrives, so it is checked before the
        // row count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertTrue(hasText(list, "P-1000"));
        // Closed, the screen no longer listens for wallet changes.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("INTENT_ACTION_CHANGE_WALLET")));
    }

    /** Opens the invoice list with the profile fetched anew and taps the open invoice (1001: 1,200 Toman). */
    private static InvoiceDetailFragment openInvoice(Context context) throws Exception {
        java.util.concurrent.atomic.AtomicBoolean fetched = new java.util.concurrent.atomic.AtomicBoolean();
        // The profile is fetched first, so the invoice dialog has one to fill in; see the
        // no-profile test below. Only success sets the flag, so a failed fetch ends in waitFor's
        // timeout.
        new user.network.UserApi(context).getProfile(new ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork() {
            @Override
            public void onSuccess(Object data) {
                fetched.set(true);
            }
        });
        waitFor(fetched::get);
        ActivityListInvoice activity = Robolectric.buildActivity(ActivityListInvoice.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // Position 0 is invoice 1001. findViewHolderForAdapterPosition returns a holder only for
        // rows bound by the layout above.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits for a created view, not just the fragment, because callers look up buttons in
        // getView().
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InvoiceDetailFragment && f.getView() != null));
        return (InvoiceDetailFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InvoiceDetailFragment).findFirst().get();
    }

    /** With no profile stored the invoice can't be filled in: the dialog closes, and the list is not fetched again as after a payment. */
    @Test
    public void anInvoiceThatCannotBeFilledInIsNotReportedAsPaid() throws Exception {
        ActivityListInvoice activity = Robolectric.buildActivity(ActivityListInvoice.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // Invoice-list fetches so far; after the tap the count must stay the same, since no paid
        // invoice should trigger a reload.
        long fetches = server.received().stream().filter(c -> c.path.endsWith("user/getInvoiceHistory")).count();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idles a fixed ten times instead of using waitFor, because the expected result is that
        // nothing happens, so there is no condition to wait for.
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof InvoiceDetailFragment));
        assertEquals(fetches, server.received().stream().filter(c -> c.path.endsWith("user/getInvoiceHistory")).count());
    }

    @Test
    public void anInvoiceIsPaidFromTheWalletOnlyWhenTheCreditCoversIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The account is looked up by the stored token, so changing its credit changes what the
        // server sees when the app pays.
        server.Accounts.User user = server.accounts.byToken(new UserProfileStore(context).getToken());
        // With 5000 the payment is refused and the credit is left as it was; with 20000 the
        // invoice's 1200 is taken, leaving 18800.
        user.credit = 5000;
        InvoiceDetailFragment poor = openInvoice(context);
        poor.getView().findViewById(R.id.bt_credit).findViewById(R.id.card_button_360).performClick();
        waitFor(() -> context.getString(R.string.txt_not_enough_credit).equals(SignUpActivityTest.toast()));
        assertEquals(5000, user.credit);

        user.credit = 20000;
        InvoiceDetailFragment rich = openInvoice(context);
        rich.getView().findViewById(R.id.bt_credit).findViewById(R.id.card_button_360).performClick();
        waitFor(() -> context.getString(R.string.txt_payment_complete).equals(SignUpActivityTest.toast()));
        assertEquals(20000 - 1200, user.credit);
        ActivityListTransaction transactions = Robolectric.buildActivity(ActivityListTransaction.class).setup().get();
        RecyclerView list = transactions.findViewById(R.id.recyclerView);
        // At least two rows now, and one of them must be the payment P-1001 for the invoice just
        // paid.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertTrue(hasText(list, "P-1001"));
        user.credit = 0;
    }

    @Test
    public void creditTopUpOpensTheChargePageForTheAmount() throws Exception {
        ActivityMainCredit activity = Robolectric.buildActivity(ActivityMainCredit.class).setup().get();
        ((TextView) activity.findViewById(R.id.edtChargeAmount)).setText("50000");
        activity.findViewById(R.id.btnChargeCredit).findViewById(R.id.card_btn_progress).performClick();
        // peekNextStartedActivityForResult leaves the intent queued; the getNext call below takes
        // it off the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent browser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        String url = browser.getStringExtra("intent_url");
        // The URL is checked by prefix and suffix only, and it is passed as the message so a
        // failure shows it. The typed 50000 must end up as amount=50000.
        assertTrue(url, url.startsWith("https://ride-app.example/charge/") && url.endsWith("amount=50000"));
    }

    @Test
    public void syncProfileUploadsTheFavouritesAndOpensHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One saved address under the getlatlng key, in the JSON form UserWarehouse stores.
        new UserWarehouse(context).setAddressList(
                "{\"getlatlng\":[{\"name\":\"Home\",\"placeName\":\"Valiasr St\",\"lat\":\"35.7\",\"lng\":\"51.4\"}]}");
        int before = server.received().size();
        Intent intent = new Intent(context, SyncProfileActivity.class).putExtra("INTENT_LEVEL_SIGNIN", 1);
        SyncProfileActivity activity = Robolectric.buildActivity(SyncProfileActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MasterMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // First addFavoritePlace request made after before; orElse(null) lets assertNotNull report
        // a missing upload.
        StandInServer.Call upload = server.received().subList(before, server.received().size()).stream()
                .filter(c -> c.path.endsWith("user/addFavoritePlace")).findFirst().orElse(null);
        assertNotNull(upload);
        assertTrue(upload.body, upload.body.contains("Valiasr St"));
        // The local address list is empty after a successful upload.
        assertTrue(new UserWarehouse(context).getAddressList().isEmpty());
    }
}
