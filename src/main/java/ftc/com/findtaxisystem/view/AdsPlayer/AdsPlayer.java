/*
 * Stacks an image view and a video view in the same frame and keeps only one of them visible.
 * showImage and showVideo each switch to their own view, set the click listener on the whole frame
 * and make the frame visible. hide stops playback and hides the frame. Each show call replaces the
 * previous listener.
 */
package ftc.com.findtaxisystem.view.AdsPlayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;

import app.helpers.ImageLoader;

/**
 * The ad slot of a taxi service screen: shows the ad's picture, or plays its video silently in a
 * loop; a tap on it runs the given listener (which opens the ad's page).
 */
public class AdsPlayer extends FrameLayout {

    private final AppCompatImageView imageView;
    private final VideoView videoView;

    public AdsPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoView = new VideoView(context);
        // Added last, so the video view lies on top. It starts gone, so only the image area shows
        // until showVideo is called.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setVisibility(GONE);
    }

    public void showImage(String url, View.OnClickListener onClickListener) {
        // Stops any playing video first, so switching from a video ad to a picture ends playback.
        videoView.stopPlayback();
        videoView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        ImageLoader.loadGlideImage(getContext(), url, imageView);
        setOnClickListener(onClickListener);
        setVisibility(VISIBLE);
    }

    public void showVideo(String url, View.OnClickListener onClickListener) {
        imageView.setVisibility(GONE);
        videoView.setVisibility(VISIBLE);
        // Looping and volume are set on the MediaPlayer, which the prepared listener receives. The
        // listener is set before the URI so it is in place when preparation finishes.
        videoView.setOnPreparedListener(player -> {
            player.setLooping(true);
            player.setVolume(0f, 0f);
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        setOnClickListener(onClickListener);
        setVisibility(VISIBLE);
    }

    public void hide() {
        videoView.stopPlayback();
        // The image view keeps its last picture and visibility, and the next show call resets
        // them.
        setVisibility(GONE);
    }
}
