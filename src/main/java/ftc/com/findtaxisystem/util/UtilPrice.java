/*
 * Formats prices for display. It converts rial amounts to toman by dividing by ten and groups
 * digits with US-style commas. Each method falls back to its input when parsing fails.
 */
package ftc.com.findtaxisystem.util;

import java.text.NumberFormat;
import java.util.Locale;

public class UtilPrice {

    /**
     * Commas are stripped, the value is rounded up, and it is integer-divided by 10, which
     * truncates. For example, "12,345.5" becomes 12346, then 1234, shown as "1,234" with the toman
     * suffix. Unparseable text comes back with a rial suffix instead.
     */
    public static String convertToToman(String price) {
        try {
            long i = Math.round(Math.ceil(Double.valueOf(price.replace(",", ""))));
            return NumberFormat.getNumberInstance(Locale.US).format(i / 10) + " تومان";
        } catch (Exception e) {
            return price + " " + "ریال";
        }
    }

    public static String convertToTomanWithoutType(String price) {
        try {
            long i = Math.round(Math.ceil(Double.valueOf(price.replace(",", ""))));
            return NumberFormat.getNumberInstance(Locale.US).format(i / 10);
        } catch (Exception e) {
            return price;
        }
    }

    /**
     * Same rounding and division but without grouping, so "12,345" gives "1234".
     */
    public static String convertToTomanWithoutTypeAndFormat(String price) {
        try {
            long i = Math.round(Math.ceil(Double.valueOf(price.replace(",", ""))));
            return String.valueOf(i / 10);
        } catch (Exception e) {
            return price;
        }
    }

    public static String convertToToman(double price) {
        try {
            long i = Math.round(Math.ceil(price));
            return NumberFormat.getNumberInstance(Locale.US).format(i / 10) + " تومان";
        } catch (Exception e) {
            return price + " " + "ریال";
        }
    }

    /**
     * Multiplies by 10 to go from toman to rial: "1234.2" rounds up to 1235 and shows "12,350".
     * Commas are not stripped here, so "1,234" fails to parse and is returned unchanged.
     */
    public static String convertToRialWithoutTypeAndFormat(String price) {
        try {
            long i = Math.round(Math.ceil(Double.parseDouble(price)));
            return NumberFormat.getNumberInstance(Locale.US).format(i * 10);
        } catch (Exception e) {
            return price;
        }
    }

    /**
     * Long.valueOf rejects decimals, so "1234.5" is returned as given, while "1234567" becomes
     * "1,234,567".
     */
    public static String getFinalPrice(String price) {
        try {

            long originalPrice = Long.valueOf(price.replace(",", ""));
            return NumberFormat.getNumberInstance(Locale.US).format(originalPrice);

        } catch (Exception e) {
            return price;

        }
    }

    public static String getFinalPriceWithoutFormat(String price) {
        try {

            return price.replace(",", "");

        } catch (Exception e) {
            return price;

        }
    }

    public static String getFinalPrice(long price) {
        try {
            return NumberFormat.getNumberInstance(Locale.US).format(price);
        } catch (Exception e) {
            return String.valueOf(price);
        }
    }
}
