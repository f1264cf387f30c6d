/*
 * Applies a font file from the app's assets/fonts folder to every text view under a given view. It
 * walks view groups recursively and sets the typeface on each EditText or TextView leaf it
 * reaches.
 */
package ftc.com.findtaxisystem.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class UtilFonts {

    public static final String IRAN_SANS_WEB = "iran_sans_web.ttf";
    public static final String IRAN_SANS_NORMAL = "iran_sans_light.ttf";
    public static final String IRAN_SANS_BOLD = "iran_sans_light.ttf";
    public static final String IRAN_SANS_LIGHT = "iran_sans_light.ttf";

    public static final String SEGO_ESCB = "segoescb.ttf";

    /**
     * Each recursive call has its own try, so a missing or unreadable font file fails at each
     * leaf, is silently skipped, and the walk carries on. A new Typeface is loaded from the asset
     * for every leaf; nothing is cached. EditText extends TextView, so both branches set the same
     * font, and any other leaf view is left unchanged.
     */
    public static void overrideFonts(final Context context, final View v, String Name) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child, Name);
                }
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + Name));
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + Name));
            }
        } catch (Exception e) {
            // ignore
        }
    }

}
