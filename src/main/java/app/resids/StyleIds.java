/*
 * Holds two public static integer constants named for button and text styles.
 */
package app.resids;

public abstract class StyleIds {
    public static final int buttonStyleId = 2131558432;
    public static final int textStyleId = 2131558433;
}
