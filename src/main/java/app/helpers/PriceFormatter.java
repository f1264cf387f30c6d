/*
 * Every method delegates to one of three UtilPrice conversions: adding separators, removing them,
 * or turning rial into toman. Methods with the same body give each caller its own name for the
 * same result. The gateway and provider amounts chain the other helpers. KeyboardHelper.convert
 * first makes the typed digits ASCII, then the separators are removed. For providers, the number
 * is also multiplied by 10 to turn toman into rial.
 */
package app.helpers;

import ftc.com.findtaxisystem.util.UtilPrice;

/**
 * Price text as the screens show it and as the payment requests send it, on top of UtilPrice.
 * Prices the app shows and the user types are in toman with thousands separators
 * ("12,500"); the ride providers give and take rial.
 */
public class PriceFormatter {

    /**
     * Thousands separators: "12500" and "12,500" give "12,500". Text that is no whole number is
     * returned as it is.
     */
    public static String format(String price) {
        return UtilPrice.getFinalPrice(price);
    }

    public static String format(long price) {
        return UtilPrice.getFinalPrice(price);
    }

    public static String formatPrice(String price) {
        return format(price);
    }

    public static String formatPrice(long price) {
        return format(price);
    }

    public static String formatAmount(String price) {
        return format(price);
    }

    public static String formatCost(String price) {
        return format(price);
    }

    public static String formatCredit(String price) {
        return format(price);
    }

    public static String formatCredit(long price) {
        return format(price);
    }

    public static String formatMoney(String price) {
        return format(price);
    }

    /**
     * A provider's rial price as toman with separators: 125000 gives "12,500".
     */
    public static String formatPriceShort(long rial) {
        // The long is turned into its decimal text first, so both overloads take the same
        // UtilPrice path.
        return UtilPrice.convertToTomanWithoutType(String.valueOf(rial));
    }

    public static String formatPriceShort(String rial) {
        return UtilPrice.convertToTomanWithoutType(rial);
    }

    public static String formatTripPrice(long rial) {
        return formatPriceShort(rial);
    }

    public static String formatTripPrice(String rial) {
        return formatPriceShort(rial);
    }

    /**
     * The separators taken out: "12,500" gives "12500".
     */
    public static String toPlainNumber(String price) {
        return UtilPrice.getFinalPriceWithoutFormat(price);
    }

    public static String cleanPrice(String price) {
        return toPlainNumber(price);
    }

    public static String clearFormat(String price) {
        return toPlainNumber(price);
    }

    public static String normalize(String price) {
        return toPlainNumber(price);
    }

    public static String toDigits(String price) {
        return toPlainNumber(price);
    }

    public static String toNumericString(String price) {
        return toPlainNumber(price);
    }

    public static String toRawPrice(String price) {
        return toPlainNumber(price);
    }

    /**
     * A typed toman amount as the plain number the app's own payment gateway takes: "12,500"
     * gives "12500".
     */
    public static String toGatewayAmount(String toman) {
        // Digit conversion runs before separator removal, so an amount typed with Persian digits
        // also reaches UtilPrice as ASCII digits.
        return toPlainNumber(KeyboardHelper.convert(toman));
    }

    /**
     * A typed toman amount as the plain rial number a ride provider takes: "12,500" gives
     * "125000".
     */
    public static String toTap33Amount(String toman) {
        // Long.parseLong throws NumberFormatException when the plain text is empty or is not a
        // whole number; trim only removes surrounding spaces. Worked example: "12,500" becomes
        // "12500", then 12500 × 10 = 125000.
        return String.valueOf(Long.parseLong(toGatewayAmount(toman).trim()) * 10);
    }

    /**
     * Both providers take the same rial amount, so this shares toTap33Amount's parsing and its
     * exceptions.
     */
    public static String toSnappAmount(String toman) {
        return toTap33Amount(toman);
    }
}
