/*
 * Reads a dimension in whole pixels and the top safe inset of a display cutout from a HostView,
 * and resolves a theme drawable for a Context.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import app.resids.HostView;
import app.resids.ItemLayoutIds;

public abstract class ResourceExtensionsKt
{
    public static final int getDimenPixelSize(HostView receiver, int dimenResId)
    {
        return receiver.getResources().getDimensionPixelSize(dimenResId);
    }

    public static final Drawable getRippleDrawable(Context context)
    {
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so resourceId ends on the final resource. If the theme does not
        // define the attribute, resourceId stays 0 from the fresh TypedValue.
        context.getTheme().resolveAttribute(ItemLayoutIds.itemLayoutId, typedValue, true);
        Drawable listSelectorDrawable = androidx.core.content.a_2.e(context, typedValue.resourceId);
        return listSelectorDrawable;
    }

    public static final int getNotchHeight(HostView receiver)
    {
        // Stays 0 when there are no window insets or no display cutout.
        int height = 0;

        WindowInsets windowInsets = receiver.getRootWindowInsets();
        if (windowInsets != null)
        {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout != null)
            {
                height = displayCutout.getSafeInsetTop();
            }
        }
        return height;
    }
}
