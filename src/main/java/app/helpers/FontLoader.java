/*
 * Returns the Typeface for a font resource id through ResourcesCompat.getFont and keeps no cache
 * of its own.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public abstract class FontLoader {
    public static Typeface getFont(Context context, int resId) {
        return ResourcesCompat.getFont(context, resId);
    }
}
