/*
 * Shows a short toast centred on screen using an inflated custom layout, optionally recoloring its
 * text and background; show and showToast both pass empty colors, so they keep the layout's own
 * colors.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public abstract class ToastHelper {
   public static void show(Context context, String message) {
      showToast(context, message);
   }

   public static void showToast(Context context, String message) {
      showStyledToast(context, message, "", "", "");
   }

   public static void showStyledToast(Context context, String message, String icon, String color, String backColor) {
      LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      View toastLayout = inflater.inflate(2131558654, null);
      Toast toast = new Toast(context);
      TextView toastText = toastLayout.findViewById(2131362740);
      toastText.setText(message);
      // An empty string keeps the layout's color; any other value goes to Color.parseColor, which
      // throws IllegalArgumentException for a string it cannot parse.
      if (!"".equals(color)) {
         toastText.setTextColor(Color.parseColor(color));
      }

      if (!"".equals(backColor)) {
         LinearLayout backgroundLayout = toastLayout.findViewById(2131362424);
         // The cast requires that layout's background to be a GradientDrawable.
         GradientDrawable drawable = (GradientDrawable)backgroundLayout.getBackground();
         drawable.setColor(Color.parseColor(backColor));
      }

      toast.setView(toastLayout);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.show();
   }
}
