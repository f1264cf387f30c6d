/*
 * Three static helpers that share no state. encode makes a new UtilSecurity on each call and
 * returns its encrypt result. The two token helpers show a toast, and the second also clears the
 * stored session.
 */
package ftc.com.findtaxisystem.util;

import android.app.Activity;

import app.helpers.ToastHelper;
import app.storage.UserProfileStore;

/**
 * The backend's parameter encoding (UtilSecurity's: ROT13 over Base64), used for the redirect
 * parameters and the map key of a price request; and the notice shown when the session token
 * has expired.
 */
public class StringEncoder {

    public static String encode(String text) {
        return new UtilSecurity().encrypt(text);
    }

    /**
     * Tells the user, with the given message, that the session has expired.
     */
    public static void showExpireToken(Activity activity, int messageRes) {
        // Any failure to show the toast, such as an unknown resource id, is ignored so the caller
        // carries on.
        try {
            ToastHelper.showToast(activity, activity.getString(messageRes));
        } catch (Exception ignored) {
        }
    }

    /**
     * Tells the user the session has expired and drops the stored session (token, profile,
     * mobile), so the next start asks them to sign in again.
     */
    public static void handleExpireToken(Activity activity, int messageRes) {
        showExpireToken(activity, messageRes);
        // The session is cleared even when the toast failed, and failures in clearing are ignored
        // too.
        try {
            new UserProfileStore(activity).clearSession();
        } catch (Exception ignored) {
        }
    }
}
