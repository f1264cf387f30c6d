/*
 * Declares four consecutive integer constants, named as drawable identifiers, for other code to
 * reference.
 */
package app.resources2;

public abstract class DrawableIds {
    public static final int drawableFirst = 2130837535;
    public static final int drawableSecond = 2130837536;
    public static final int drawableThird = 2130837537;
    public static final int drawableFourth = 2130837538;
}
