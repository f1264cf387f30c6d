/*
 * Reads colors and color state lists from theme attributes, and mixes colors by alpha. Each lookup
 * gets a TypedValue from b_2, where b_2.a may give null, and then prefers the value's resourceId
 * over its raw data. The blending methods build on one another: blendViewColors resolves two view
 * theme colors, blendColors scales the background's alpha, and compositeOver passes both colors to
 * c_2.g.
 */
package app.color2;

import G2.b_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.c_2;

public abstract class ColorUtils
{
    /**
     * Multiplies the color's own alpha by alpha/255 using integer division. For a color with alpha
     * 128 and an alpha argument of 128, (128 * 128) / 255 gives 64, which goes to c_2.k together
     * with the color.
     */
    public static int withAlpha(int color,
                                int alpha)
    {
        return c_2.k(color, (Color.alpha(color) * alpha) / 255);
    }

    public static int getThemeColorOrDefault(@NonNull Context context,
                                             int attributeRes,
                                             int defaultColorRes)
    {
        Integer color = resolveThemeColor(context, attributeRes);
        // When the attribute resolves to nothing, defaultColorRes is returned as given and is not
        // looked up as a resource.
        return color != null ? color : defaultColorRes;
    }

    public static int getNamedColor(@NonNull Context context,
                                    int attributeRes,
                                    @NonNull String name)
    {
        return resolveColorValue(context, b_2.e(context, attributeRes, name));
    }

    public static int getViewThemeColor(@NonNull View view, int attr)
    {
        return resolveColorValue(view.getContext(), b_2.f(view, attr));
    }

    public static int getViewThemeColorOrDefault(@NonNull View view, int attr, int defaultColorRes)
    {
        return getThemeColorOrDefault(view.getContext(), attr, defaultColorRes);
    }

    @Nullable
    public static Integer resolveThemeColor(@NonNull Context context, int attr)
    {
        TypedValue typedValue = b_2.a(context, attr);
        return typedValue != null ? Integer.valueOf(resolveColorValue(context, typedValue)) : null;
    }

    @Nullable
    public static ColorStateList getThemeColorStateListOrDefault(
            @NonNull Context context, int attr,
            @Nullable ColorStateList defaultList)
    {
        TypedValue typedValue = b_2.a(context, attr);
        ColorStateList colorStateList = typedValue != null ? resolveColorStateListValue(context, typedValue) : null;
        return colorStateList != null ? colorStateList : defaultList;
    }

    @Nullable
    public static ColorStateList resolveThemeColorStateList(@NonNull Context context, int attr)
    {
        int i;
        TypedValue typedValue = b_2.a(context, attr);
        if (typedValue == null)
            return null;
        // A resource reference wins over inline data. Inline data of 0 gives null here, whereas
        // resolveColorStateListValue wraps a 0 into a list.
        if ((i = typedValue.resourceId) != 0)
            return androidx.core.content.a_2.d(context, i);
        if ((i = typedValue.data) != 0)
            return ColorStateList.valueOf(i);
        return null;
    }

    public static boolean isColorLight(@ColorInt int color)
    {
        // A color value of exactly 0 is never treated as light, whatever c_2.d returns.
        return (color != 0 && c_2.d(color) > 0.5D);
    }

    @ColorInt
    public static int compositeOver(@ColorInt int fgColor, @ColorInt int bgColor)
    {
        // The arguments go to c_2.g in reverse order: background first, then foreground.
        return c_2.g(bgColor, fgColor);
    }

    @ColorInt
    public static int blendColors(
            @ColorInt int fgColor,
            @ColorInt int bgColor,
            float alpha)
    {
        // Only the background's alpha is scaled, with rounding: alpha 255 and a factor of 0.4 give
        // Math.round(102.0) = 102.
        int newBgColor = c_2.k(bgColor, Math.round(Color.alpha(bgColor) * alpha));
        return compositeOver(fgColor, newBgColor);
    }

    @ColorInt
    public static int blendViewColors(
            @NonNull View view,
            int fgColorAttr,
            int bgColorAttr,
            float alpha)
    {
        return blendColors(
                getViewThemeColor(view, fgColorAttr),
                getViewThemeColor(view, bgColorAttr),
                alpha);
    }

    @ColorInt
    private static int resolveColorValue(@NonNull Context context, @NonNull TypedValue typedValue)
    {
        // A nonzero resourceId is passed with the context to a_2.c; otherwise data already holds
        // the color.
        int i = typedValue.resourceId;
        return (i != 0) ? androidx.core.content.a_2.c(context, i) : typedValue.data;
    }

    @Nullable
    private static ColorStateList resolveColorStateListValue(@NonNull Context context, @NonNull TypedValue typedValue)
    {
        int i = typedValue.resourceId;
        return (i != 0) ? androidx.core.content.a_2.d(context, i) : ColorStateList.valueOf(typedValue.data);
    }
}
