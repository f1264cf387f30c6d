package app.callbacks;

import app.functions.FunctionType;

/**
 * Single-argument function; its only method is invoke, returning R.
 */
public interface Function1<T, R> extends FunctionType {
    R invoke(T input);
}
