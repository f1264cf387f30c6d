/*
 * Tints colours from theme settings: the Context constructor reads the enable flag, strength, tint
 * colour, alpha target and screen density. Only tintIfEnabled checks the flag and the alpha match.
 * applyTint derives a scale from the value through computeScale, blends with that scale and
 * overlays the tint colour when both are non-zero.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.c_2;

import app.color2.ColorUtils;
import app.resources2.ThemeAttrs;
import app.theme.FeatureFlags;

public class TintAdjuster {
    /**
     * Math.round(5.1000000000000005) is 5, so this is the constant 5 passed to c_2.k for the
     * overlay.
     */
    private static final int ROUND_LIMIT = (int) Math.round(5.1000000000000005d);
    private final boolean enabled;
    private final int strength;
    private final int tintColor;
    private final int alphaTarget;
    private final float density;

    /**
     * density must be positive for computeScale to return anything other than 0.
     */
    public TintAdjuster(boolean enabled, int strength, int tintColor, int alphaTarget, float density) {
        this.enabled = enabled;
        this.strength = strength;
        this.tintColor = tintColor;
        this.alphaTarget = alphaTarget;
        this.density = density;
    }

    public TintAdjuster(Context context) {
        this(
                FeatureFlags.readFlag(context, ThemeAttrs.TINT_ENABLED, false),
                ColorUtils.getThemeColorOrDefault(context, ThemeAttrs.TINT_STRENGTH, 0),
                ColorUtils.getThemeColorOrDefault(context, ThemeAttrs.TINT_COLOR, 0),
                ColorUtils.getThemeColorOrDefault(context, ThemeAttrs.ALPHA_TARGET, 0),
                context.getResources().getDisplayMetrics().density
        );
    }

    /**
     * Compares c_2.k(color, 255) with alphaTarget, the same first transformation applyTint applies
     * to its base colour.
     */
    private boolean matchesAlpha(int color) {
        return c_2.k(color, 255) == alphaTarget;
    }

    // Grows logarithmically with value relative to density, capped at 1.
    public float computeScale(float value) {
        // A density or value of 0 or below yields scale 0, so applyTint then blends with 0 and
        // skips the overlay.
        if (density <= 0.0f || value <= 0.0f) return 0.0f;

        // Example with density 2 and value 2: log1p(1) ≈ 0.693, so base ≈ 2 + 3.12 = 5.12 and the
        // result is about 0.051. Reaching the cap of 1 needs base of at least 100, so log1p must
        // be about 21.8.
        float base = 2.0f + 4.5f * (float) Math.log1p(value / density);
        return Math.min(base / 100.0f, 1.0f);
    }

    public int applyTint(int baseColor, float value) {
        float scale = computeScale(value);
        // The original alpha is read before any transformation and passed back to c_2.k at the
        // end.
        int origAlpha = Color.alpha(baseColor);

        int c0 = c_2.k(baseColor, 255);
        int blended = ColorUtils.blendColors(c0, strength, scale);

        // A tintColor of 0, which the Context constructor passes as the fallback argument, skips
        // the overlay even when scale is positive.
        if (scale > 0.0f && tintColor != 0) {
            int overlay = c_2.k(tintColor, ROUND_LIMIT);
            blended = ColorUtils.compositeOver(blended, overlay);
        }

        return c_2.k(blended, origAlpha);
    }

    /**
     * When disabled or the alpha does not match, the input colour is returned untouched, without
     * calling computeScale.
     */
    public int tintIfEnabled(int color, float value) {
        return (enabled && matchesAlpha(color)) ? applyTint(color, value) : color;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
