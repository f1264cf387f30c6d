/*
 * load tries the main address and then the fallback through fetch, and stores the outcome in the
 * single field that getBitmap reads. Each load overwrites the field, so a later load that fails on
 * both addresses sets it back to null.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one picture (a driver's photo for a notification) into a Bitmap. load blocks while it
 * downloads, so it runs off the main thread; when the first address gives no picture the
 * fallback address is tried. getBitmap is null until a load succeeded.
 */
public class BitmapLoader {

    /**
     * Used as both the connect and the read timeout, so a stalled address fails after 15 seconds
     * in either phase instead of hanging.
     */
    private static final int TIMEOUT_MS = 15000;

    private final Context context;
    private Bitmap bitmap;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    public void load(String url, String fallbackUrl) {
        bitmap = fetch(url);
        if (bitmap == null) {
            bitmap = fetch(fallbackUrl);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private Bitmap fetch(String url) {
        // A null or empty address returns null without opening a connection, so an empty fallback
        // just ends load with no picture.
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 gives null, which lets load try the fallback.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, and that is treated
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // A bad URL, a timeout or an I/O error also becomes null.
            return null;
        } finally {
            // Runs on every path, including the early return, so the connection is always
            // disconnected.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
