/*
 * Holds a fixed array of four integer ids, with named constants giving positions 0 to 3 within it.
 */
package app.attrs;

public abstract class AttrIds {
    // Indexes into ATTR_IDS
    public static final int FIRST_INDEX = 0;
    public static final int SECOND_INDEX = 1;
    public static final int THIRD_INDEX = 2;
    public static final int FOURTH_INDEX = 3;

    public static final int[] ATTR_IDS = new int[] {
            2130968814,
            2130968815,
            2130968816,
            2130968817
    };
}
