package app.delivery;

import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import preferences.AppPreferences;

/** What the taxi tests share: the places they ride between, the stored config, and the outcome of a client call. */
public final class TaxiSteps {

    private TaxiSteps() {
    }

    public static final LatLng AZADI = new LatLng(35.6997, 51.3380);
    public static final LatLng TAJRISH = new LatLng(35.8040, 51.4343);
    public static final LatLng VANAK = new LatLng(35.7575, 51.4100);

    /** What a BaseResponseNetwork heard, once onFinish came. */
    public static final class Outcome<T> implements BaseResponseNetwork<T> {
        public final AtomicReference<T> success = new AtomicReference<>();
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
            waitFor("the call finished", () -> finished);
            return this;
        }
    }

    /** The app stores the config service's answer at start; the taxi jobs read it. */
    public static void storeConfig(Context context) throws Exception {
        new AppPreferences(context).setConfig(new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), StandardCharsets.UTF_8));
    }
}
