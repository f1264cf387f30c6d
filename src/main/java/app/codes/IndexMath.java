/*
 * Returns the index one below its argument; zero throws a NullPointerException.
 */
package app.codes;

public abstract class IndexMath {
    public static final int previousIndex(final int index) {
        if (index == 0) throw null;
        return index - 1;
    }
}
