/*
 * Holds at most one pending push message as a JSON string in its own private preferences file.
 * save overwrites it, getSavedMessage parses it on demand, and after clear getSavedMessage returns
 * null until the next save.
 */
package push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.baseapp.model.GcmDataResponse;

/**
 * Keeps the last push message (the JSON of a GcmDataResponse) until the home screen has shown it.
 */
public class GcmDataStore {

    private static final String PREFS_NAME = "gcm";
    private static final String KEY_MESSAGE = "message";

    private final SharedPreferences preferences;

    public GcmDataStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void save(String messageJson) {
        preferences.edit().putString(KEY_MESSAGE, messageJson).apply();
    }

    /**
     * The saved message, or null when none is saved or it cannot be read.
     */
    public GcmDataResponse getSavedMessage() {
        try {
            String json = preferences.getString(KEY_MESSAGE, "");
            // The explicit empty check returns null before Gson is asked to parse nothing.
            if (json == null || json.isEmpty()) {
                return null;
            }
            return new Gson().fromJson(json, GcmDataResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void clear() {
        preferences.edit().remove(KEY_MESSAGE).apply();
    }
}
