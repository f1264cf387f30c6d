/*
 * Sends analytics calls to the Android log under one tag. Events and pages go out at info level,
 * and errors at warning level; track is a plain alias of logEvent.
 */
package analytics;

import android.util.Log;

/**
 * The app's one analytics facade. The analytics SDK (Yandex AppMetrica) isn't available, so
 * events and errors go to the log under the tag "Analytics".
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void track(String eventName) {
        logEvent(eventName);
    }

    /**
     * A page the in-app browser opened, for the given service.
     */
    public static void trackPage(String serviceName, String url) {
        Log.i(TAG, "page " + serviceName + " " + url);
    }

    public static void logError(String name, String message) {
        Log.w(TAG, "error " + name + ": " + message);
    }
}
