/*
 * Holds one public static integer constant in an abstract holder class.
 */
package app.resids;

public abstract class ItemLayoutIds {

    public static final int itemLayoutId = 2130969591;
}
