/*
 * Declares a one-argument Kotlin Function type whose invoke maps a T to an R.
 */
package app.callbacks;

import kotlin.Function;

public interface Function1<T, R> extends Function {
    R invoke(T input);
}
