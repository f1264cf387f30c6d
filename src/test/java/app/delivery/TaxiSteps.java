/*
 * Shared helpers for the taxi tests: fixed points to ride between, a sign-in that ends with a
 * fetched profile, a BaseResponseNetwork that records what it heard, and controls over the app's
 * clock and refreshes. Outcome.await and refreshUntil both poll through waitFor, and
 * signInWithPackage talks to the server object through its accounts. Tests whose rides should move
 * only with their waits call framesWaitForTheClock before they start.
 */
package app.delivery;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import preferences.AppPreferences;
import server.StandInServer;
import user.network.UserApi;

/** What the taxi tests share: the places they ride between, the stored config, and the outcome of a client call. */
public final class TaxiSteps {

    private TaxiSteps() {
    }

    public static final LatLng AZADI = new LatLng(35.6997, 51.3380);
    public static final LatLng TAJRISH = new LatLng(35.8040, 51.4343);
    public static final LatLng VANAK = new LatLng(35.7575, 51.4100);

    /** A signed-in user whom the test gave a VIP package, the profile fetched as the app does. */
    public static void signInWithPackage(Context context, StandInServer server, String mobile) throws Exception {
        UserProfileStore store = new UserProfileStore(context);
        // The code from sendCode is fed straight to verify, and the returned token is stored
        // before getProfile, so that call is made as this user.
        store.setToken(server.accounts.verify(mobile, server.accounts.sendCode(mobile)));
        server.accounts.givePackage(mobile);
        Outcome<Object> out = new Outcome<>();
        new UserApi(context).getProfile(out);
        // Expects getProfile to have succeeded and to have stored a profile whose package status
        // is on.
        assertTrue(out.await().succeeded && store.getProfile().getPackageStatus());
    }

    /** What a BaseResponseNetwork heard, once onFinish came. */
    public static final class Outcome<T> implements BaseResponseNetwork<T> {
        public final AtomicReference<T> success = new AtomicReference<>();
        /**
         * Volatile because the client's callbacks may set these on another thread while await
         * polls them.
         */
        public volatile String error;
        public volatile boolean succeeded;
        public volatile boolean finished;

        @Override
        public void onSuccess(T data) {
            success.set(data);
            succeeded = true;
        }

        @Override
        public void onError(String message) {
            // Does not set finished; await still waits for onFinish.
            error = message;
        }

        @Override
        public void onExpireToken() {
            error = "expired";
        }

        @Override
        public void onNoData(String message) {
            error = "no data";
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        public Outcome<T> await() throws InterruptedException {
            // Waits on finished alone, so succeeded and error are read only after onFinish.
            waitFor("the call finished", () -> finished);
            return this;
        }
    }

    /**
     * Taps the refresh button about once a second of the app's clock, with which the stand-in's rides
     * move on, until the condition holds.
     */
    public static void refreshUntil(String what, View refresh, BooleanSupplier condition) throws InterruptedException {
        // An array, so the lambda can count its calls. Taps happen on calls 0, 10, 20 and so on,
        // so the first check always taps once.
        int[] waited = {0};
        waitFor(what, () -> {
            if (waited[0]++ % 10 == 0) {
                refresh.performClick();
            }
            return condition.getAsBoolean();
        });
    }

    /**
     * Frames wait for the app's clock (left alone, each one moves it on), so the clock, and with it
     * the stand-in's rides, moves on only as far as the test's waits take it.
     */
    public static void framesWaitForTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** The app stores the config service's answer at start; the taxi jobs read it. */
    public static void storeConfig(Context context) throws Exception {
        // The path is relative to the test process's working directory.
        new AppPreferences(context).setConfig(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), StandardCharsets.UTF_8));
    }
}
