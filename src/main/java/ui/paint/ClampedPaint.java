/*
 * A Paint whose setAlpha clamps its input to the range 0 to 255 and whose setTextLocales ignores
 * its argument. The mode constructors also install a Porter-Duff transfer mode.
 */
package ui.paint;

import androidx.core.math.MathUtils;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public class ClampedPaint extends Paint {
    public ClampedPaint() {
        super();
    }

    public ClampedPaint(int flags) {
        super(flags);
    }

    public ClampedPaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public ClampedPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a) {
        // Below Android R the clamped alpha is packed into the top byte of the current color,
        // keeping its RGB: alpha 300 on 0x80FF0000 gives 0xFFFF0000.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int c = getColor();
            setColor(MathUtils.clamp(a, 0, 255) << 24 | (c & 0x00FFFFFF));
        } else {
            super.setAlpha(MathUtils.clamp(a, 0, 255));
        }
    }

    // Text locales are deliberately not applied.
    @Override
    public void setTextLocales(LocaleList locales) {
    }
}
