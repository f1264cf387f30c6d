/*
 * Offers one static method with an empty body that does nothing.
 */
package app.helpers;

public abstract class NoOpHelper {
   public static void noOp() {
   }
}
