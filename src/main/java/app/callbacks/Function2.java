/*
 * Declares a two-argument Kotlin Function type whose invoke combines T1 and T2 into R.
 */
package app.callbacks;

import kotlin.Function;

public interface Function2<T1, T2, R> extends Function {
    R invoke(T1 first, T2 second);
}
