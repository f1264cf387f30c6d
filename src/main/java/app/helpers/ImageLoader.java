/*
 * Loads remote images into views with Picasso or Glide. Most public methods are aliases of two
 * Glide loaders that differ only in whether a placeholder is set; loadGlideImageFit changes the
 * disk strategy and loadCircleImage adds a circle crop. The Glide paths and the Picasso entry
 * point loadImage catch exceptions, so an error raised while starting a load is not passed on.
 */
package app.helpers;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

/**
 * Simple image loading helpers using Picasso / Glide with consistent defaults.
 */
public abstract class ImageLoader {

    /**
     * Returns silently when context or img is null. A null url throws at trim. A single Picasso
     * instance is built on first use and shared by all calls. The listener only
     * prints failures.
     */
    private static Picasso picasso;

    public static void loadPicassoImage(Context context, ImageView img, String url, int placeholderImage) {
        if (context == null || img == null)
            return;

        // Locking on the class means two first calls racing here still build only one instance.
        synchronized (ImageLoader.class) {
            if (picasso == null) {
                Picasso.Builder builder = new Picasso.Builder(context);
                builder.listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        exception.printStackTrace();
                    }
                });
                picasso = builder.build();
            }
        }
        // The same drawable serves as placeholder and error image, so a failed load leaves the
        // placeholder showing.
        picasso.load(url.trim())
                .placeholder(placeholderImage)
                .error(placeholderImage)
                .into(img);
    }

    /**
     * DiskCacheStrategy.ALL caches both the fetched data and the decoded result, so a later
     * request for the same url at another size can be served from disk.
     */
    public static void loadGlideImage(Context context, String url, ImageView img) {
        try {
            Glide
                    .with(context)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(img);
        } catch (Exception ex) {
        }
    }

    public static void loadGlideImageWithPlaceholder(Context context, String url, ImageView img,
            int placeholderImage) {
        try {
            Glide
                    .with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(placeholderImage))
                    .into(img);
        } catch (Exception ignore) {
        }
    }

    /**
     * Makes the same request as loadGlideImageWithPlaceholder, typed for AppCompatImageView.
     */
    public static void loadGlideImageIntoAppCompat(Context context, String url, AppCompatImageView img,
            int placeholderImage) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderImage);
            Glide.with(context).load(url)
                    .apply(requestOptions)
                    .into(img);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * No sizing transform is applied. The only difference from loadGlideImageWithPlaceholder is
     * DiskCacheStrategy.AUTOMATIC, which lets Glide choose what to cache based on where the data
     * comes from.
     */
    public static void loadGlideImageFit(Context context, String url, ImageView img, int placeholderImage) {
        try {
            Glide
                    .with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(placeholderImage))
                    .into(img);
        } catch (Exception ignore) {
        }
    }

    /**
     * Glide with the full disk cache, as loadGlideImage.
     */
    public static void load(Context context, String url, ImageView img) {
        loadGlideImage(context, url, img);
    }

    /**
     * This overload, loadWithPlaceholder and loadImageWithPlaceholder all delegate to
     * loadGlideImageWithPlaceholder, so changing that method changes all three.
     */
    public static void load(Context context, String url, ImageView img, int placeholderImage) {
        loadGlideImageWithPlaceholder(context, url, img, placeholderImage);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView img, int placeholderImage) {
        loadGlideImageWithPlaceholder(context, url, img, placeholderImage);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView img, int placeholderImage) {
        loadGlideImageWithPlaceholder(context, url, img, placeholderImage);
    }

    /**
     * Same as the three-argument load.
     */
    public static void loadImage(Context context, String url, ImageView img) {
        loadGlideImage(context, url, img);
    }

    /**
     * Picasso, as loadPicassoImage; a failure to start the load leaves the image as it is.
     */
    public static void loadImage(Context context, String url, ImageView img, int placeholderImage) {
        // This also catches the NullPointerException that loadPicassoImage throws for a null url.
        try {
            loadPicassoImage(context, img, url, placeholderImage);
        } catch (Exception ignore) {
        }
    }

    /**
     * The picture cropped to a circle, with the placeholder while it loads.
     */
    public static void loadCircleImage(Context context, String url, ImageView img, int placeholderImage) {
        // circleCrop is a transformation, so with DiskCacheStrategy.ALL the cropped result is
        // cached on disk alongside the source.
        try {
            Glide
                    .with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(placeholderImage)
                            .circleCrop())
                    .into(img);
        } catch (Exception ignore) {
        }
    }
}
