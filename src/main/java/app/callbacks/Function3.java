/*
 * Declares a three-argument Kotlin Function type whose single method apply3 returns an R.
 */
package app.callbacks;

import kotlin.Function;

public interface Function3<T1, T2, T3, R> extends Function {
    R apply3(T1 first, T2 second, T3 third);
}
