/*
 * ViewPager calls transformPage for each page with its offset from the centre, and the page's
 * scale and alpha are set from that offset.
 */
package ftc.com.findtaxisystem.baseapp.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages beside the current one are drawn smaller and fainter as they move away from the centre.
 */
public class ZoomOutPageTransformer2 implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one width away are made fully transparent and are not rescaled.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        // Example: position 0.1 gives scale 0.9 and alpha 0.5 + 0.05/0.15 × 0.5 ≈ 0.67. From 0.15
        // outward, scale and alpha stay at 0.85 and 0.5.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
