/*
 * Declares a no-argument Kotlin Function type whose invoke produces a T.
 */
package app.callbacks;

import kotlin.Function;

public interface Supplier<T> extends Function {
    T invoke();
}
