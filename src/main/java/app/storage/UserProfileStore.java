/*
 * Persists the signed-in user's session and app flags in one private SharedPreferences file:
 * token, push token, mobile number, profile, per-meter ride flags, recent places and an alert
 * flag. Objects are written as their toString() text and read back through Gson, so those toString
 * methods must emit JSON that Gson maps back to the same class. Readers mostly swallow failures
 * and return a default (null, false, an empty string or an empty list). Writers wrapped in try
 * blocks drop errors silently, so their callers cannot tell a failed write from a successful one.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.RecentlyPlaceResponse;

import java.util.ArrayList;

public class UserProfileStore {

    private final Context context;
    private static final String Mobile = "mobile";
    private static final String TOKEN = "token";
    private static final String TOKEN_GCM_SERVER = "tokenGCM";

    private static final String KEY_RECENTLY_ADDRESS = "KEY_RECENTLY_ADDRESS";

    private static final String KEY_SHOW_MODAL_ALERT_ADD_CREDIT = "KEY_SHOW_MODAL_ALERT_ADD_CREDIT";
    /**
     * Name of the single preferences file that every method here reads and writes.
     */
    private static final String PROFILE = "UserProfileWarehouse";

    private static final String KEY_IS_ASSIGN_RIDE = "KEY_IS_ASSIGN_RIDE";
    private static final String KEY_IS_STARTED_RIDE = "KEY_IS_STARTED_RIDE";

    public UserProfileStore(Context context) {
        this.context = context;
    }

    public void setProfile(GetProfileResult profile) {
        SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        // The key is the fully qualified class name, so moving or renaming GetProfileResult
        // orphans any profile already saved.
        editor.putString(GetProfileResult.class.getName(), profile.toString());
        editor.apply();
        editor.commit();

    }

    public GetProfileResult getProfile() {
        try {
            SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);

            // With nothing saved, the empty default makes Gson return null, and a malformed string
            // is caught below, so callers must handle null in both cases.
            String dataProfile = preferences.getString(GetProfileResult.class.getName(), "");
            Gson gson = new Gson();

            GetProfileResult profile = gson.fromJson(dataProfile, GetProfileResult.class);
            return profile;
        } catch (Exception e) {
            return null;
        }
    }

    public void clearSession() {
        try {
            SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Only the token, profile and mobile are removed; the push token, ride flags, recent
            // places and credit-alert flag survive a session clear.
            editor.remove(TOKEN);
            editor.remove(GetProfileResult.class.getName());
            editor.remove(Mobile);
            editor.apply();
            editor.commit();
        } catch (Exception ex) {

        }

    }

    public boolean isStartedRide(String onMeter) {
        try {
            // The flag is scoped per meter by appending the id: onMeter "7" reads
            // KEY_IS_STARTED_RIDE7, and a null id becomes the literal suffix null.
            String key = String.format("%s%s", KEY_IS_STARTED_RIDE, onMeter);
            SharedPreferences sp = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
            return sp.getBoolean(key, false);
        } catch (Exception ex) {
            return false;
        }
    }

    public void setStartedRide(boolean value, String onMeter) {
        try {
            // Uses the same key format as isStartedRide, so both must receive the identical
            // onMeter string to see each other's value.
            String key = String.format("%s%s", KEY_IS_STARTED_RIDE, onMeter);

            SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
            editor.commit();
        } catch (Exception ex) {
        }

    }

    public void setAssignRide(boolean value, String onMeter) {
        try {
            // Built the same way as in isAssignRide; the assign and started flags use different
            // prefixes, so one id can hold both independently.
            String key = String.format("%s%s", KEY_IS_ASSIGN_RIDE, onMeter);

            SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
            editor.commit();

        } catch (Exception ex) {
        }

    }

    public boolean isAssignRide(String onMeter) {
        try {
            String key = String.format("%s%s", KEY_IS_ASSIGN_RIDE, onMeter);

            SharedPreferences sp = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
            return sp.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public void addRecentPlace(BaseFavoritePlace place) {
        try {
            SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // The whole list is read, extended and rewritten as one JSON string; nothing trims it,
            // so it grows with each new place.
            ArrayList<BaseFavoritePlace> list = getRecentPlaces();
            if (list != null) {
                boolean isUnique = containsPlace(list, place);
                if (!isUnique)
                    list.add(place);
            }
            RecentlyPlaceResponse response = new RecentlyPlaceResponse();
            response.setPlace(list);

            editor.putString(KEY_RECENTLY_ADDRESS, response.toString());
            editor.apply();
            editor.commit();
        } catch (Exception e) {

        }
    }

    // True when a place with the same coordinates or the same name is already in the list.
    private boolean containsPlace(ArrayList<BaseFavoritePlace> list, BaseFavoritePlace place) {
        try {
            for (BaseFavoritePlace r : list) {
                // Coordinates are compared as strings, so "35.70" and "35.7" count as different
                // places.
                if (r.getLat().contentEquals(place.getLat()) && r.getLng().contentEquals(place.getLng()))
                    return true;

                if (r.getName().contentEquals(place.getName()))
                    return true;
            }
            return false;
        } catch (Exception ex) {
            // A null field on either place throws inside the loop, and returning false lets
            // addRecentPlace store the new place anyway.
            return false;
        }
    }

    public void removeRecentPlace(int index) {
        try {

            SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            ArrayList<BaseFavoritePlace> list = getRecentPlaces();
            // An index outside the list throws and is swallowed below, leaving the stored list
            // unchanged.
            list.remove(index);

            RecentlyPlaceResponse response = new RecentlyPlaceResponse();
            response.setPlace(list);

            editor.putString(KEY_RECENTLY_ADDRESS, response.toString());
            editor.apply();
            editor.commit();

        } catch (Exception e) {

        }
    }

    public ArrayList<BaseFavoritePlace> getRecentPlaces() {
        try {
            SharedPreferences sp = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
            String jsonRecentPlaces = sp.getString(KEY_RECENTLY_ADDRESS, "");

            Gson gson = new Gson();
            // When nothing is stored, the empty string makes Gson return null and the dereference
            // below throws, which lands in the catch and yields an empty list.
            RecentlyPlaceResponse entries = gson.fromJson(jsonRecentPlaces, RecentlyPlaceResponse.class);
            return entries.getPlace();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void setMobile(String mobile) {
        SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Mobile, mobile);
        editor.apply();
        editor.commit();
    }

    public void setToken(String token) {
        SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TOKEN, token);
        editor.apply();
        editor.commit();
    }

    public void setTokenGcm(String token) {
        SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TOKEN_GCM_SERVER, token);
        editor.apply();
        editor.commit();
    }

    public String getToken() {
        SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);

        // Returns an empty string when no token has been saved, including after clearSession.
        return preferences.getString(TOKEN, "");
    }

    public String getTokenGcm() {
        SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);

        return preferences.getString(TOKEN_GCM_SERVER, "");
    }

    public String getMobileNumber() {
        try {
            // Prefers the profile's number, normalized to start with 0; if no profile is stored,
            // the null dereference falls into the catch, which returns the separately saved mobile
            // value.
            String mobileNumber = getProfile().getMobile();
            mobileNumber = mobileNumber.replaceAll("\\+98", "");
            mobileNumber = mobileNumber.replaceAll("\\+980", "");

            // Example: "123" has no leading 0 and becomes "0123"; an empty number makes substring
            // throw, so the stored mobile is returned instead.
            String zero = mobileNumber.substring(0, 1);
            if (!zero.contentEquals("0")) {
                mobileNumber = String.format("0%s", mobileNumber);

            }
            return mobileNumber;
        } catch (Exception ex) {
            SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
            return preferences.getString(Mobile, "");
        }
    }

    public boolean isAddCreditAlertShown() {
        try {
            SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);

            // Defaults to false until markAddCreditAlertShown runs; nothing in this class sets it
            // back to false.
            boolean alertShown = preferences.getBoolean(KEY_SHOW_MODAL_ALERT_ADD_CREDIT, false);

            return alertShown;
        } catch (Exception ex) {
            return false;
        }
    }

    public void markAddCreditAlertShown() {
        try {
            SharedPreferences preferences = this.context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_SHOW_MODAL_ALERT_ADD_CREDIT, true);
            editor.apply();
            editor.commit();
        } catch (Exception ex) {
        }
    }
}
