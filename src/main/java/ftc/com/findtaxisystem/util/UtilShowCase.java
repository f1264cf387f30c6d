/*
 * Shows a spotlight overlay from the SpotlightView library that highlights one view with a
 * heading, a description and animations. It is styled with the app's light font and accent color,
 * and the listener passed in receives the library's callbacks. Touch or Back dismisses it.
 */
package ftc.com.findtaxisystem.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.utils.SpotlightListener;

import ftc.com.findtaxisystem.R;

public class UtilShowCase {
    /**
     * The activity hosts the builder and supplies the font asset and the colors.
     */
    private Activity context;

    public UtilShowCase(Activity context) {
        this.context = context;
    }

    /**
     * usageId is what the library uses to remember which spotlights were already shown, so callers
     * choose it per highlight. The font file is loaded from assets on every call. The grey mask
     * uses alpha 200 of 255, about 78% opaque.
     */
    public void show(View v, String usageId, String title, String desc, SpotlightListener event){
        new SpotlightView.Builder(context)
                .introAnimationDuration(400)
                .setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"))
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(context.getResources().getColor(android.R.color.black))
                .headingTvSize(32)
                .headingTvText(title)
                .subHeadingTvColor(context.getResources().getColor(android.R.color.white))
                .subHeadingTvSize(16)
                .subHeadingTvText(desc)
                .maskColor(Color.argb(200, 101, 101, 101))
                .target(v)
                .setListener(event)
                .lineAnimDuration(400)
                .lineAndArcColor(context.getResources().getColor(R.color.colorAccent))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(usageId)
                .show();
    }

    /**
     * Derives the usage id from the target view's id, so the view should have a distinct id. Views
     * without one all share View.NO_ID, giving the same "-1" usage id.
     */
    public void show(View v, String title, String desc, SpotlightListener event){
        new SpotlightView.Builder(context)
                .introAnimationDuration(400)
                .setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf"))
                .enableRevealAnimation(true)
                .performClick(true)
                .fadeinTextDuration(400)
                .headingTvColor(context.getResources().getColor(android.R.color.black))
                .headingTvSize(32)
                .headingTvText(title)
                .subHeadingTvColor(context.getResources().getColor(android.R.color.white))
                .subHeadingTvSize(16)
                .dismissOnBackPress(true)
                .subHeadingTvText(desc)
                .maskColor(Color.argb(200, 101, 101, 101))
                .target(v)
                .setListener(event)
                .lineAnimDuration(400)
                .lineAndArcColor(context.getResources().getColor(R.color.colorAccent))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId(String.valueOf(v.getId()))
                .show();
    }
}
