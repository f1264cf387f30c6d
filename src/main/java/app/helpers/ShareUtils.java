/*
 * Both methods wrap an ACTION_SEND intent in an untitled chooser and start it from the given
 * activity, so the user picks the receiving app each time.
 */
package app.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a text or a picture to the apps that share (the system chooser).
 */
public class ShareUtils {

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareImage(Activity activity, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The read grant lets the chosen app open the picture's content URI. Without it, the
        // receiver could not read a content URI that belongs to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
