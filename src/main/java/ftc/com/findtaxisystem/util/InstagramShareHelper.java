/*
 * Builds one intent per call and sends it straight to the Instagram app package.
 */
package ftc.com.findtaxisystem.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares an image to Instagram: to the story composer when toStory is set, else as a post.
 */
public class InstagramShareHelper {

    private static final String PACKAGE = "com.instagram.android";

    public static void shareImage(Activity activity, Uri imageUri, boolean toStory) {
        Intent intent;
        // The story action takes the image as the intent's data. The post path uses ACTION_SEND
        // with the image in EXTRA_STREAM.
        if (toStory) {
            intent = new Intent("com.instagram.share.ADD_TO_STORY");
            intent.setDataAndType(imageUri, "image/*");
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        // Pinning the package skips the system chooser. If the app is absent, startActivity throws
        // ActivityNotFoundException, so callers can check AppInstallChecker first.
        intent.setPackage(PACKAGE);
        // Lets the receiving app read a content URI it has no permission of its own for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
