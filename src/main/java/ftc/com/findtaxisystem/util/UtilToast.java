/*
 * Shows custom toasts inflated from lib_ddtoast, centered on screen, with the app's light font and
 * optional text and background colors. A timed form keeps the toast up by showing it repeatedly.
 * The shorter overloads pass "" for any setting they leave at the layout's defaults.
 */
package ftc.com.findtaxisystem.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ftc.com.findtaxisystem.R;

public class UtilToast {

    /**
     * Filled by getFA on first use and shared by every toast afterwards.
     */
    protected static Typeface faFont;

    public static void Toast(Context context, String message) {
        Toast(context, message, "", "", "");
    }

    public static void Toast(Context context, String message, String FileNameFont) {
        Toast(context, message, FileNameFont, "", "");

    }

    public static void Toast(Context context, String message, String FileNameFont, String TextColor) {
        Toast(context, message, FileNameFont, TextColor, "");
    }

    /**
     * Colors go through Color.parseColor, which accepts forms such as "#RRGGBB" or "#AARRGGBB" and
     * throws on anything else; nothing here catches that.
     */
    public static void Toast(Context context, String message, String FileNameFont, String TextColor, String BackgroundColor) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Toast toast = null;

        View view = inflater.inflate(R.layout.lib_ddtoast, null);
        toast = new Toast(context);

        TextView txt1 = view.findViewById(R.id.textView1);

        txt1.setTypeface(getFA(context));

        txt1.setText(message);
        if (TextColor != "")
            txt1.setTextColor(Color.parseColor(TextColor));

        if (BackgroundColor != "") {
            LinearLayout lne = view.findViewById(R.id.lneLayout);
            // The cast requires lneLayout's background to be a GradientDrawable; setColor then
            // recolors that drawable.
            GradientDrawable gradientDrawable = (GradientDrawable) lne.getBackground();
            gradientDrawable.setColor(Color.parseColor(BackgroundColor));
        }

        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Runs a 1500 ms countdown with 1000 ms ticks. The finish cancels the toast, so it is hidden
     * when the countdown ends rather than after its own short duration.
     */
    public static void Toast(final Context context, String message, int duration) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Toast customtoast = new Toast(context);

        View view = inflater.inflate(R.layout.lib_ddtoast, null);

        TextView txt1 = view.findViewById(R.id.textView1);
        txt1.setTypeface(getFA(context));
        txt1.setText(message);
        if ("" != "")
            txt1.setTextColor(Color.parseColor(""));
        if ("" != "") {
            LinearLayout lne = view.findViewById(R.id.lneLayout);
            GradientDrawable gradientDrawable = (GradientDrawable) lne.getBackground();
            gradientDrawable.setColor(Color.parseColor(""));
        }

        customtoast.setView(view);
        customtoast.setGravity(Gravity.CENTER, 0, 0);
        customtoast.setDuration(Toast.LENGTH_SHORT);
        // re-show the toast on each tick to keep it visible for the timer's span
        new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {
                customtoast.show();
            }

            public void onFinish() {
                customtoast.cancel();
            }
        }.start();

    }

    /**
     * The first caller's context loads the font, and later calls reuse that Typeface whatever
     * context they pass.
     */
    public static Typeface getFA(Context context) {
        if (faFont == null) {
            faFont = Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf");
        }
        return faFont;
    }
}
