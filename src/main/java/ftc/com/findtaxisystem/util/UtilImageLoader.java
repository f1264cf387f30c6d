/*
 * Loads remote images into ImageViews. It uses either one shared, lazily built Picasso instance or
 * Glide requests tied to the given context with a chosen disk cache strategy.
 */
package ftc.com.findtaxisystem.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

public class UtilImageLoader {

    /**
     * Built on the first loadImage call and reused afterwards. It is built from the application
     * context, so it does not keep an activity alive.
     */
    private static Picasso sPicasso;

    public static void loadImage(Context context, final ImageView imageView, String url, int resId) {
        if (context != null && imageView == null)
            return;

        // The listener only prints load failures; the view still falls back to the resId image.
        if (sPicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    exception.printStackTrace();
                }
            });

            sPicasso = builder.build();
        }
        Picasso built = sPicasso;
        // The url is trimmed before loading, so a null url throws here. resId is shown both while
        // loading and when the load fails.
        built.load(url.trim())
                .error(resId)
                .placeholder(resId)
                .into(imageView);
    }

    /**
     * DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk;
     * imageNone is shown if the load fails.
     */
    public static void loadImageWithCacheGlid(Context context, String url, ImageView imageView,int imageNone) {
        Glide.with(context)
                .load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                .error(imageNone))
                .into(imageView);
    }

    /**
     * AUTOMATIC lets Glide choose what to keep on disk based on where the data comes from.
     */
    public static void loadImageWithCacheGlid2(Context context, String url, ImageView imageView,int imageNone) {
        Glide.with(context)
                .load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
                .error(imageNone))
                .into(imageView);
    }

    public static void loadImageWithCacheGlid(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(imageView);
    }
}
