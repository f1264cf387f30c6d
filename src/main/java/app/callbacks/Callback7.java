/*
 * Declares a marker interface extending Kotlin's Function and declaring no methods.
 */
package app.callbacks;

import kotlin.Function;

public interface Callback7 extends Function {
}
