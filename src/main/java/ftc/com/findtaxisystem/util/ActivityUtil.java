/*
 * Static helpers for activities. navigateToMain starts MasterMainActivity with a plain intent. The
 * refresh methods only send BroadcastSender's change broadcasts and leave the reloading to the
 * screens that receive them. Keyboard hiding comes from the inherited KeyboardHelper.
 */
package ftc.com.findtaxisystem.util;

import android.app.Activity;
import android.content.Intent;

import app.helpers.KeyboardHelper;
import app.helpers2.BroadcastSender;
import ftc.com.findtaxisystem.MasterMainActivity;

/**
 * Screen helpers: hiding the keyboard (KeyboardHelper), opening the home screen, and, after a purchase, asking the screens
 * that show the profile and the wallet to load them again (the profile and wallet broadcasts).
 */
public class ActivityUtil extends KeyboardHelper {

    /**
     * Opens the home screen.
     */
    public static void navigateToMain(Activity activity) {
        activity.startActivity(new Intent(activity, MasterMainActivity.class));
    }

    /**
     * Sends only the profile broadcast; refreshAfterPurchase also sends the wallet one.
     */
    public static void refresh(Activity activity) {
        BroadcastSender.sendChangeProfile(activity);
    }

    public static void refreshAfterPurchase(Activity activity) {
        BroadcastSender.sendChangeProfile(activity);
        BroadcastSender.sendChangeWallet(activity);
    }
}
