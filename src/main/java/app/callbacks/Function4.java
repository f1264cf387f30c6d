/*
 * Declares a four-argument Kotlin Function type whose single method apply4 returns an R.
 */
package app.callbacks;

import kotlin.Function;

public interface Function4<T1, T2, T3, T4, R> extends Function {
    R apply4(T1 first, T2 second, T3 third, T4 fourth);
}
