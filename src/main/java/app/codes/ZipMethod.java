/*
 * Maps method codes 1 to 4 to constant names; any other code yields the literal text "null", not a
 * null reference.
 */
package app.codes;

public abstract class ZipMethod {
    public static String nameOf(int method) {
        if (method == 1) return "NONE";
        if (method == 2) return "ZIP_STANDARD";
        if (method == 3) return "ZIP_STANDARD_VARIANT_STRONG";
        if (method == 4) return "AES";
        return "null";
    }
}
