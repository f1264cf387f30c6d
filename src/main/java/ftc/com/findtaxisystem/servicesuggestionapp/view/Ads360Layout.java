/*
 * An ad slot that inflates a single image view and lets callers show a picture from a URL with a
 * click action, or hide it again. Loading goes through Glide in loadWithGlide and through the
 * app's ImageLoader helper in showImage. Each public method catches any exception and only logs it
 * under the LogTx360 tag.
 */
package ftc.com.findtaxisystem.servicesuggestionapp.view;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.helpers.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import ftc.com.findtaxisystem.R;

public class Ads360Layout extends RelativeLayout {


    /**
     * Set once in inflateLayout from the inflated layout_ads_360 layout; every public method works
     * on this view.
     */
    private AppCompatImageView image;

    public Ads360Layout(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Passing this as root attaches the inflated views as children, which is why findViewById
        // on the next step can find image_360.
        LayoutInflater.from(context)
                .inflate(R.layout.layout_ads_360, this);

        image = findViewById(R.id.image_360);

        image.setVisibility(VISIBLE);
    }

    private void resetState() {

    }

    public void loadWithGlide(String url, OnClickListener listener) {
        try {
            image.setVisibility(VISIBLE);
            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
            // disk; back_square fills the view while loading and again if the load fails.
            Glide.with(getContext()).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.back_square).error(R.drawable.back_square)).into(image);
            image.setOnClickListener(listener);

        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }

    public void showImage(String imageUrl, OnClickListener listener) {
        try {
            image.setVisibility(VISIBLE);

            // Same display and click behaviour as loadWithGlide, but the image comes through
            // ImageLoader, with back_square as its fallback.
            ImageLoader.loadPicassoImage(getContext(), image, imageUrl
                    , R.drawable.back_square);
            image.setOnClickListener(listener);

        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }

    public void hide(String name) {
        try {
            resetState();
            image.setVisibility(GONE);

            // Clearing the listener leaves a hidden ad with no tap action until the next show call
            // sets one.
            image.setOnClickListener(null);

        } catch (Exception ex) {
            Log.e("LogTx360", ex.getMessage());
        }
    }
}
