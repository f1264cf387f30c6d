/*
 * Checks the background trip follower. Booking a trip through the API layer signs in, requests a
 * ride and starts QueueService. Its polling posts a notification and a status broadcast that move
 * from searching to an assigned driver. A second test destroys the service and feeds the restart
 * broadcast it sends back through its receiver. The server is shared by the class, config is
 * stored before each test, and the static poll timer is cancelled after each test so polling does
 * not carry over.
 */
package ftc.com.findtaxisystem.servicetaxi.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import app.delivery.TaxiSteps;
import app.helpers.ChecksumUtils;
import app.delivery.TaxiSteps.Outcome;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model.OtherServiceSignInRequest;
import otherservice.OtherServiceApi;
import preferences.AppPreferences;
import server.StandInServer;
import storage.QueueStore;

/** A trip booked through the app's own server is followed by QueueService while the app is away. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QueueServiceTest {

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
    }

    /** The service's poll timer is static and outlives the service; stop it so no later test sees it. */
    @After
    public void stopPolling() throws Exception {
        // The timer field is static, so it is read with a null instance; it is null when no test
        // started polling.
        Field timer = QueueService.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        if (timer.get(null) != null) {
            ((Timer) timer.get(null)).cancel();
        }
    }

    /**
     * Polls in 100 ms rounds, each advancing the main looper's clock and also sleeping for real so
     * background threads make progress; 5 seconds gives at most 50 rounds, after which the
     * assertion fails with the given message if the condition still does not hold.
     */
    private static void waitUntil(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The title and text the notification posted for the service shows, or null. */
    private String notified(String service) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id looked up is ChecksumUtils.checksum of the service name; null means nothing was
        // posted under that id.
        Notification n = shadowOf(manager).getNotification(ChecksumUtils.checksum(service));
        if (n == null) {
            return null;
        }
        // The text line lives in a custom content view, so it is inflated into a throwaway
        // FrameLayout to read it; the result is the title, a newline, then that text.
        View shown = n.contentView.apply(app, new FrameLayout(app));
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\n"
                + ((TextView) shown.findViewById(R.id.notification_text)).getText();
    }

    /**
     * True once any recorded broadcast has the status action and names this service; recorded
     * broadcasts are not cleared, so an earlier one still counts.
     */
    private boolean statusBroadcast(String service) {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "INTENT_ACTION_TAXI_STATUS".equals(i.getAction())
                && service.equals(i.getStringExtra("INTENT_SERVICE_NAME")));
    }

    /** Signs in to the service and books a trip, as the taxi screen does; returns the service start it asked for. */
    private Intent bookTrip(String service, String mobile) throws Exception {
        OtherServiceApi api = new OtherServiceApi(app);
        Outcome<Object> signIn = new Outcome<>();
        api.signInWithServiceItem(new OtherServiceSignInRequest(service, mobile, "secret1"),
                new AppPreferences(app).getServiceItem(service), signIn);
        // await blocks for the outcome; on failure its error becomes the assertion message.
        assertTrue(signIn.await().error, signIn.succeeded);
        Outcome<Object> trip = new Outcome<>();
        api.requestRide("Azadi", service, TaxiSteps.AZADI, TaxiSteps.VANAK, null, trip);
        assertTrue(trip.await().error, trip.succeeded);
        // getNextStartedService removes the intent from Robolectric's queue, so the caller gets
        // the start the booking made and a later call sees only newer ones.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aBookedTripIsFollowedFromSearchingToTheDriverByNotificationAndBroadcast() throws Exception {
        Intent start = bookTrip("maxim", "09121110801");
        assertEquals(QueueService.class.getName(), start.getComponent().getClassName());
        // The booking must already have switched queueing on in QueueStore before the service
        // runs.
        assertTrue(new QueueStore(app).isQueueEnabled());

        // The service is built with the same intent the booking started, then given start id 1, as
        // the system would deliver it.
        Robolectric.buildService(QueueService.class, start).create().startCommand(0, 1);
        waitUntil("searching is notified", 5, () -> notified("maxim") != null && statusBroadcast("maxim"));
        assertEquals("maxim\n" + app.getString(R.string.finding_driver), notified("maxim"));

        // A later poll (one each 8 s) finds the driver the stand-in assigned 12 s after the booking, with the trip's price.
        waitUntil("the driver is notified", 20, () -> notified("maxim").contains("Reza Ahmadi"));
        // (?s) lets . match the newline between title and text; the title must be the service
        // name, then a parenthesised group opening with five or more digits, and the whole text
        // must contain the expected driver string and end with "(accepted)", since matches anchors
        // both ends.
        assertTrue(notified("maxim"), notified("maxim").matches("(?s)maxim\\(\\d{5,} .+\\).*12 B 345.*\\(accepted\\)"));
    }

    @Test
    public void aDestroyedServiceIsStartedAgainByItsReceiver() throws Exception {
        ServiceController<QueueService> service = Robolectric.buildService(QueueService.class).create();
        // Destroying the service must broadcast a restart intent addressed explicitly to
        // AutoStartQueueStatus.
        service.destroy();
        Intent restart = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "INTENT_ACTION_RESTART_SERVICE".equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(restart);
        assertEquals(AutoStartQueueStatus.class.getName(), restart.getComponent().getClassName());

        // The receiver is called directly with that intent in place of the system's delivery, and
        // it must start QueueService again.
        new AutoStartQueueStatus().onReceive(app, restart);
        assertEquals(QueueService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
