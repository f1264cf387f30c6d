/*
 * Declares a single public integer constant for other code to reference.
 */
package app.resources2;

public abstract class ResourceIds {
    public static final int resourceId = 2131820544;
}
