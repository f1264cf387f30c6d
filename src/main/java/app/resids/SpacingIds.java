/*
 * Holds three public static integer constants named for spacing sizes.
 */
package app.resids;

public abstract class SpacingIds {
    public static final int spacingSmallId = 2131165270;
    public static final int spacingMediumId = 2131165271;
    public static final int spacingLargeId = 2131165274;
}
