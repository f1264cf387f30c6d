/*
 * Passes codes 1 and 2 through unchanged; anything else throws a NullPointerException.
 */
package app.codes;

public abstract class Selection {
    public static int toChoice(int value) {
        if (value == 1) return 1;
        if (value == 2) return 2;
        throw null;
    }
}
