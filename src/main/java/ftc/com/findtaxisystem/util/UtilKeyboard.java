/*
 * Two static renames: closeKeyboard calls the inherited hideKeyboard for the activity, and
 * convertPersianNumberToEngNumber returns the inherited convert of the text.
 */
package ftc.com.findtaxisystem.util;

import android.app.Activity;

import app.helpers.KeyboardHelper;

/**
 * KeyboardHelper under the name the flight controller and place picker use.
 */
public class UtilKeyboard extends KeyboardHelper {

    public static void closeKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static String convertPersianNumberToEngNumber(String text) {
        return convert(text);
    }
}
