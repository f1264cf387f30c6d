/*
 * Declares two public integer constants for other code to reference.
 */
package app.resources2;

public abstract class LayoutIds {
    public static final int layoutFirst = 2131427367;
    public static final int layoutSecond = 2131427379;
}
