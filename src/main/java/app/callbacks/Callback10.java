/*
 * Declares a marker interface extending Kotlin's Function without adding any methods.
 */
package app.callbacks;

import kotlin.Function;

public interface Callback10 extends Function {

}
