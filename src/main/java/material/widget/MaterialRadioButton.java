/*
 * A radio button that tints its button either from an explicit buttonTint attribute or from a
 * color list built from theme colors. The constructor applies buttonTint when present and stores
 * the useMaterialThemeColors flag. onAttachedToWindow then applies the theme-based tint only if no
 * tint list is set by that time. The theme-based list is built on first use and cached, and
 * setUseMaterialThemeColors either installs that list or clears the tint.
 */
package material.widget;

import resources.MaterialResources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import app.resources2.StyleRes;
import app.resources2.StyleableAttrs;
import app.resources2.ThemeAttrs;
import app.color2.ColorUtils;
import app.theme.ThemeContextHelper;

public class MaterialRadioButton extends AppCompatRadioButton {
    private static final int defaultStyleRes = StyleRes.MaterialRadioButtonStyle;

    /**
     * Each row fixes both the enabled and the checked state, so exactly one row matches any
     * combination; the row order must stay in step with the colors array filled in
     * getMaterialThemeColorsTintList.
     */
    private static final int[][] enabledCheckedStates = new int[][] {
            new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
            new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
            new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked },
            new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked }
    };

    /**
     * Built on the first request and then kept, so later theme changes are not picked up.
     */
    private ColorStateList materialThemeTintList ;

    private boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, ThemeAttrs.radioButtonStyle);
    }

    public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass receives the context returned by ThemeContextHelper.wrapWithStyle, and
        // attributes are then read from getContext() rather than from the context argument.
        super(ThemeContextHelper.wrapWithStyle(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);
        Context context2 = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context2, attrs, StyleableAttrs.MaterialRadioButton,
                defStyleAttr, defaultStyleRes);

        if (attributes.hasValue(StyleableAttrs.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2,
                    attributes, StyleableAttrs.MaterialRadioButton_buttonTint));
        }

        useMaterialThemeColors = attributes.getBoolean(
                StyleableAttrs.MaterialRadioButton_useMaterialThemeColors, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialThemeTintList == null) {
            int colorControlNormal = ColorUtils.getViewThemeColor(this, ThemeAttrs.colorControlNormal);
            int colorControlActivated = ColorUtils.getViewThemeColor(this, ThemeAttrs.colorControlActivated);
            int colorSurface = ColorUtils.getViewThemeColor(this, ThemeAttrs.colorSurface);
            int[][] states = enabledCheckedStates;
            int[] colors = new int[states.length];
            int defaultThemeColor = ColorUtils.blendColors(
                    colorSurface, colorControlNormal, 1.0f);
            int checkedThemeColor = ColorUtils.blendColors(
                    colorSurface, colorControlActivated, 0.54f);
            int disabledThemeColor = ColorUtils.blendColors(
                    colorSurface, colorControlActivated, 0.38f);
            int disabledCheckedThemeColor = ColorUtils.blendColors(
                    colorSurface, colorControlActivated, 0.38f);
            // Index i pairs with row i of enabledCheckedStates: enabled+checked gets the 0.54
            // blend of the activated color, enabled+unchecked the 1.0 blend of the normal color,
            // and both disabled rows the 0.38 blend of the activated color.
            colors[0] = checkedThemeColor;
            colors[1] = defaultThemeColor;
            colors[2] = disabledThemeColor;
            colors[3] = disabledCheckedThemeColor;
            materialThemeTintList = new ColorStateList(states, colors);
        }
        return materialThemeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A buttonTint applied in the constructor makes the tint list non-null, so it wins over
        // the flag; once a tint is set, later attaches skip this.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the button tint entirely, including one that came from buttonTint.
        CompoundButtonCompat.setButtonTintList(
                this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
