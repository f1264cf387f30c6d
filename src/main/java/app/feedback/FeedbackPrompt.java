/*
 * Shows a rating dialog whose positive button tries the store app's details page and falls back to
 * the store's web page in a custom tab. Both addresses are filled from activity.getPackageName(),
 * so each build opens its own listing.
 */
package app.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.helpers.BrowserLauncher;
import ftc.com.findtaxisystem.R;

/**
 * Asks the user to rate the app in the Cafe Bazaar store, the same store page the home screen's
 * rating prompt opens. Without the store app the page opens in the browser.
 */
public class FeedbackPrompt {

    private final Activity activity;

    public FeedbackPrompt(Activity activity) {
        this.activity = activity;
    }

    /**
     * cancelable: whether back or a touch outside closes the prompt.
     */
    public void show(boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.str_please_rate_us)
                .setMessage(R.string.str_feedback_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.str_rate_now, (dialog, which) -> openStorePage())
                .setNegativeButton(R.string.str_close, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Any failure of the store intent, such as no app being able to handle it, is caught, and the
     * web page opens instead.
     */
    private void openStorePage() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_EDIT);
            rateIntent.setData(Uri.parse("bazaar://details?id=" + activity.getPackageName()));
            // Restricting the intent to this package means no other app can answer it. Without
            // that app installed, startActivity throws and the catch takes over.
            rateIntent.setPackage("com.farsitel.bazaar");
            activity.startActivity(rateIntent);
        } catch (Exception e) {
            new BrowserLauncher(activity).openInCustomTab("https://cafebazaar.ir/app/" + activity.getPackageName());
        }
    }
}
