/*
 * Inflates the layout again on every call and fills its optional icon and label. It then measures
 * and lays the layout out at its natural size and draws it once onto a new ARGB bitmap that is
 * returned to the caller. Nothing is cached, so each marker costs one inflation and one bitmap.
 */
package app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ftc.com.findtaxisystem.R;

/**
 * Draws a marker layout into a bitmap for the map. The layout's marker_icon image shows the given
 * drawable and its marker_text label the given text; a layout without one of them skips that part.
 */
public class MarkerBitmapFactory {
    private final Context context;

    public MarkerBitmapFactory(Context context) {
        this.context = context;
    }

    public Bitmap create(int layoutRes, int drawableRes, String text) {
        // Inflated with no parent, so the root's layout params from the XML are not applied; the
        // measure pass below decides the size.
        View view = LayoutInflater.from(context).inflate(layoutRes, null, false);
        ImageView icon = view.findViewById(R.id.marker_icon);
        if (icon != null) {
            icon.setImageResource(drawableRes);
        }
        TextView label = view.findViewById(R.id.marker_text);
        if (label != null) {
            label.setText(text);
            // A null or empty text takes the label out of the measurement, so the bitmap shrinks
            // to the icon alone.
            label.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Measured without limits, so the bitmap is exactly as large as the layout wants.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // Bitmap.createBitmap rejects a zero width or height, so an empty layout still gives a 1×1
        // bitmap.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // layout must follow measure so the children have positions before draw.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
