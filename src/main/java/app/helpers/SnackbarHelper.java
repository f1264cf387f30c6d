/*
 * Shows a BannerAlert at the bottom of the activity with the iran_sans font, a pulsing alert icon,
 * swipe-to-dismiss, vibration and a black background. The argument order is message before title,
 * the reverse of the setTitle and setText calls.
 */
package app.helpers;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;

import alerts.BannerAlert;
import app.R;

public abstract class SnackbarHelper {
    public static void showSnackbar(Activity activity, String message, String title) {
        BannerAlert.create(activity)
                .setTypeface(FontLoader.getFont(activity, R.font.iran_sans))
                .setTitle(title).setText(message)
                .setIcon(R.mipmap.ic_alert)
                .enableSwipeToDismiss()
                .enableIconPulse(true)
                .enableVibration(true)
                .setLayoutGravity(Gravity.BOTTOM)
                .setBackgroundColorInt(Color.BLACK)
                .show();
    }

}
