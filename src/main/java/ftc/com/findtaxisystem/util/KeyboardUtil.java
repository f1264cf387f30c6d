/*
 * clean and normalizeInput behave the same: both return the inherited convert of the text.
 */
package ftc.com.findtaxisystem.util;

import app.helpers.KeyboardHelper;

/**
 * KeyboardHelper under the name the booking and place screens use; clean and normalizeInput turn
 * Persian and Arabic digits into ASCII ones.
 */
public class KeyboardUtil extends KeyboardHelper {

    public static String clean(String text) {
        return convert(text);
    }

    public static String normalizeInput(String text) {
        return convert(text);
    }
}
