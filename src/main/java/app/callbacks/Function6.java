/*
 * Declares a six-argument Kotlin Function type whose single method apply6 returns an R.
 */
package app.callbacks;

import kotlin.Function;

public interface Function6<T1, T2, T3, T4, T5, T6, R> extends Function {
    R apply6(T1 first, T2 second, T3 third, T4 fourth, T5 fifth, T6 sixth);
}
