/*
 * Maps mode code 1 to "r" and 2 to "rw"; any other code throws a NullPointerException.
 */
package app.codes;

public abstract class FileMode {
    public static final String getModeName(int type) { return toModeString(type); }
    public static String toModeString(int type) {
        if (type == 1) return "r";
        if (type == 2) return "rw";
        throw null;
    }
}
