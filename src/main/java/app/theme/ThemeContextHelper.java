/*
 * Builds a Context themed by the materialThemeOverlay value found in a view's attributes or
 * default style. It then applies any android:theme or app theme attribute from the same attributes
 * on top of that overlay. The original context comes back unchanged when no overlay is set or when
 * it already uses that overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * خواندن attributeهای تم و استایل و پیچیدن Context در ContextThemeWrapper در صورت نیاز
 */
public abstract class ThemeContextHelper {
    private static final int[] themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

    private static int readThemeAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, themeAttrs);
        int tid = typedArray.getResourceId(0, 0);
        int otid = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // The android:theme value wins, and the app theme attribute is used only when the first
        // one resolves to 0.
        return tid == 0 ? otid : tid;
    }

    private static int readStyleAttr(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int styleId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return styleId;
    }

    public static Context wrapWithStyle(Context context, AttributeSet attrs,
                                        int defStyleAttr, int defStyleRes) {
        int styleId = readStyleAttr(context, attrs, defStyleAttr, defStyleRes);
        // A ContextThemeWrapper that already uses styleId is returned as is, so the same overlay
        // is not wrapped twice.
        boolean abort = context instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper) context).getThemeResId() == styleId;
        if (styleId != 0 && !abort) {
            Context wrapCtx = new ContextThemeWrapper(context, styleId);
            // The theme attribute is read from the original context and applied with force set to
            // true, so its values override those of the overlay.
            int themeId = readThemeAttr(context, attrs);
            if (themeId != 0) wrapCtx.getTheme().applyStyle(themeId, true);
            return wrapCtx;
        }
        return context;
    }
}
