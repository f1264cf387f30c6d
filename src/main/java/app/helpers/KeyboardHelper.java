/*
 * Static helpers with no state. The keyboard methods act on the window of the given activity. The
 * digit methods build new strings, so callers can normalize typed numbers before parsing or
 * sending them. hide and formatJson only forward to hideKeyboard and convert.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and typed-text helpers: hiding the keyboard, and turning the Persian and Arabic
 * digits a Persian keyboard types into ASCII digits before text is sent on.
 */
public class KeyboardHelper {

    /**
     * Hides the soft keyboard of the activity's focused view, if any. A null activity is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        // Every failure, such as a missing window or service, is swallowed, so hiding the keyboard
        // never throws to the caller.
        try {
            if (activity == null) {
                return;
            }
            View view = activity.getCurrentFocus();
            // Without a focused view, the decor view's window token is used, so the keyboard of
            // the activity's window is still hidden.
            if (view == null) {
                view = activity.getWindow().getDecorView();
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Replaces Persian (U+06F0..U+06F9) and Arabic-Indic (U+0660..U+0669) digits with 0..9; other
     * characters stay. For example "۰۹۱۲" gives "0912". Null stays null.
     */
    public static String convert(String text) {
        if (text == null) {
            return null;
        }
        // Sized to the input, because each char maps to exactly one char and the output has the
        // same length.
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each range is contiguous and starts at digit zero, so the offset from its first code
            // point is the digit: U+06F5 minus U+06F0 is 5, which gives '5'.
            if (c >= '\u06F0' && c <= '\u06F9') {
                c = (char) ('0' + (c - '\u06F0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + (c - '\u0660'));
            }
            out.append(c);
        }
        return out.toString();
    }

    /**
     * The same digit conversion, for a request's JSON text before it is sent.
     */
    public static String formatJson(String json) {
        // The whole text is scanned, so digits in keys and values alike are converted.
        return convert(json);
    }
}
