/*
 * Builds a two-line text from the app name in resources and a store page link made from the
 * running package name, then passes it to ShareUtils.shareText with the held activity.
 */
package ftc.com.findtaxisystem.share;

import android.app.Activity;

import ftc.com.findtaxisystem.R;
import app.helpers.ShareUtils;

/**
 * Shares the app: its name and its store page, through the system share sheet.
 */
public class ShareSender {

    private final Activity activity;

    public ShareSender(Activity activity) {
        this.activity = activity;
    }

    public void send() {
        String text = String.format("%s\nhttps://play.google.com/store/apps/details?id=%s",
                activity.getString(R.string.app_name), activity.getPackageName());
        ShareUtils.shareText(activity, text);
    }
}
