/*
 * Links two provider accounts directly through their API clients, then opens the hub's
 * linked-accounts page to check each provider row's state and the logout of one account.
 * linkSnappAndMaxim reads the one-time codes from the server's account records, as a user would
 * read them from an SMS. linked treats a row as logged in when its delete button is shown and its
 * login button is hidden. The test logs out of the other service, then checks that only that
 * stored login is gone while the Snapp login and the row count stay.
 */
package app.delivery.ui;

import maprenderer.MapRenderer;

import static app.delivery.ui.TaxiScreensTest.rowShowing;
import static app.delivery.ui.TaxiScreensTest.texts;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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

import api.SnapApiClient;
import app.delivery.TaxiSteps;
import app.delivery.TaxiSteps.Outcome;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceSignInRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.LoginResponseSnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnapMobileRequest;
import otherservice.OtherServiceApi;
import preferences.AppPreferences;
import server.StandInServer;

/** The linked accounts page: which providers hold a login, and logging out of one. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LinkedAccountsScreenTest {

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
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MapRenderer.install();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** Logs in to Snapp and to the other service by the codes they sent, as their dialogs do. */
    private void linkSnappAndMaxim() throws Exception {
        Outcome<Boolean> otp = new Outcome<>();
        // The code is requested first; loginWithSms then uses the code the server recorded under
        // "snapp:" followed by the number.
        new SnapApiClient(app).requestOtp(new SnapMobileRequest("+989121111501"), otp);
        assertTrue(otp.await().success.get());
        Outcome<LoginResponseSnapp> snapp = new Outcome<>();
        new SnapApiClient(app).loginWithSms("+989121111501", server.accounts.codeSentTo("snapp:+989121111501"), snapp);
        assertTrue(snapp.await().succeeded);

        OtherServiceApi other = new OtherServiceApi(app);
        Outcome<Boolean> code = new Outcome<>();
        // A sign-in with an empty code makes the server send one; the second call sends that code
        // and saves the login into the service item.
        other.signInOnly(new OtherServiceSignInRequest("maxim", "+989121111502", ""), code);
        assertTrue(code.await().succeeded);
        Outcome<Boolean> maxim = new Outcome<>();
        other.signInAndSaveItem(new OtherServiceSignInRequest("maxim", "+989121111502",
                server.accounts.codeSentTo("other:maxim:+989121111502")), new AppPreferences(app).getServiceItem("maxim"), maxim);
        assertTrue(maxim.await().succeeded);
    }

    private static boolean linked(View row) {
        // Both buttons are checked: a row counts as linked only when its delete button is shown
        // and its login button is also hidden.
        return row.findViewById(R.id.btnDelete).isShown() && !row.findViewById(R.id.btnLogin).isShown();
    }

    @Test
    public void thePageShowsWhichProvidersHoldALoginAndLogsOutOfOne() throws Exception {
        linkSnappAndMaxim();
        MainActivityTaxi360 hub = Robolectric.buildActivity(MainActivityTaxi360.class, new Intent(app, MainActivityTaxi360.class)).setup().get();
        // Page index 2 holds the linked accounts. The list is looked up inside the wait because it
        // can be null until the page's view exists.
        hub.selectPage(2);
        waitFor("the linked accounts", () -> hub.findViewById(R.id.rvServiceItems) != null
                && texts(hub.findViewById(R.id.rvServiceItems)).contains("ماکسیم"));
        RecyclerView list = hub.findViewById(R.id.rvServiceItems);

        assertTrue(linked(rowShowing(list, "اسنپ")));
        assertTrue(texts(rowShowing(list, "اسنپ")).contains("+989121111501"));
        // تپسی was never linked in this test, so its row still offers a login.
        assertFalse(linked(rowShowing(list, "تپسی")));
        assertTrue(linked(rowShowing(list, "ماکسیم")));
        assertTrue(texts(rowShowing(list, "ماکسیم")).contains("+989121111502"));

        // The row count is kept to show that logging out changes a row's state rather than
        // removing the row.
        int rows = list.getAdapter().getItemCount();
        rowShowing(list, "ماکسیم").findViewById(R.id.btnDelete).performClick();
        // Once logged out, the row's text includes "ورود به ماکسیم".
        waitFor("the other service's row offers a login again", () -> texts(list).contains("ورود به ماکسیم"));
        assertFalse(linked(rowShowing(list, "ماکسیم")));
        // The other service's stored login is gone, while SnappWarehouse still returns Snapp's.
        assertNull(new OtherServiceWarehouse(app).getServiceInfoByName("maxim"));
        assertTrue("Snapp stays linked", linked(rowShowing(list, "اسنپ")));
        assertNotNull(new SnappWarehouse(app).getLoginResponseSnapp());
        assertEquals(rows, list.getAdapter().getItemCount());
    }
}
