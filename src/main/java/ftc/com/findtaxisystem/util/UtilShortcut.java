/*
 * Creates home-screen shortcuts that reopen the app at SplashActivity with data attached. One
 * overload pins a location shortcut through ShortcutManagerCompat, and the other sends a CheckTaxi
 * through a launcher install broadcast.
 */
package ftc.com.findtaxisystem.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.gms.maps.model.LatLng;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.SplashActivity;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;

public class UtilShortcut {

    public static final String PREFS_NAME = "PREFS_NAME";
    private static final String PREF_KEY_SHORTCUT_ADDED = "PREF_KEY_SHORTCUT_ADDED";

    /**
     * The address string is both the shortcut id and its visible label. The title goes into the
     * intent's "address" extra.
     */
    public static void createShortcutIcon(Context context, String address, LatLng latLng, String title) {
        try {
            Intent shortcutIntent = new Intent(context, SplashActivity.class);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Pinned shortcut intents must carry an action, so ACTION_VIEW is set even though
            // SplashActivity is targeted explicitly.
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            shortcutIntent.putExtra("lng", latLng.longitude);
            shortcutIntent.putExtra("lat", latLng.latitude);
            shortcutIntent.putExtra("address", title);

            ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(context, address)
                    .setIntent(shortcutIntent)
                    .setShortLabel(address)
                    .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_icon_shortcut))
                    .build();
            // Passing null as the callback means the code never learns whether the user accepted
            // the pin.
            ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, null);
        } catch (Exception ex) {
            // Any failure here, including a null latLng, becomes a toast instead of a crash.
            UtilToast.Toast(context, context.getString(R.string.errAddShortCut));
        }
    }

    public static void createShortcutIcon(Context context, String title, CheckTaxi checkTaxi) {
        Intent shortcutIntent = new Intent(context, SplashActivity.class);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The class name is the key, so the receiver must read the extra with that same key.
        shortcutIntent.putExtra(CheckTaxi.class.getName(), checkTaxi);

        Intent addIntent;
        addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_icon_shortcut));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // The broadcast returns no result, so success or refusal is not reported back.
        context.sendBroadcast(addIntent);
    }
}
