/*
 * Holds three public static integer constants in an abstract holder class.
 */
package app.ids;

public abstract class ResourceIds {

  public static final int firstResourceId = 2130968628;

  public static final int secondResourceId = 2130969219;

  public static final int thirdResourceId = 2130969487;
}
