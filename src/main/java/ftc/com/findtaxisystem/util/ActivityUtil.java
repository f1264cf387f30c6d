package ftc.com.findtaxisystem.util;

import android.app.Activity;

import app.helpers.KeyboardHelper;
import app.helpers2.BroadcastSender;

/**
 * Screen helpers: hiding the keyboard (KeyboardHelper), and, after a purchase, asking the screens
 * that show the profile and the wallet to load them again (the profile and wallet broadcasts).
 */
public class ActivityUtil extends KeyboardHelper {

    public static void refresh(Activity activity) {
        BroadcastSender.sendChangeProfile(activity);
    }

    public static void refreshAfterPurchase(Activity activity) {
        BroadcastSender.sendChangeProfile(activity);
        BroadcastSender.sendChangeWallet(activity);
    }
}
