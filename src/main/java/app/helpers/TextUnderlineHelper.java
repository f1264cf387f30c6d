/*
 * Builds SpannableStrings underlined across their full length, from either a string resource or a
 * given text.
 */
package app.helpers;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

public abstract class TextUnderlineHelper {
   public static SpannableString underlined(Context context, int stringResId) {
      String text = context.getString(stringResId);
      SpannableString content = new SpannableString(text);

      try {
         // A failure in setSpan is swallowed, so the caller then gets the text without the
         // underline.
         content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
      } catch (Exception ignored) {
      }

      return content;
   }

   public static SpannableString underlineText(Context context, String text) {
      SpannableString content = new SpannableString(text);

      try {
         content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
      } catch (Exception ignored) {
      }

      return content;
   }
}
