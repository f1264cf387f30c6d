package app.callbacks;

import app.functions.FunctionType;

/**
 * Takes no input; each call to invoke yields one value of T.
 */
public interface Supplier<T> extends FunctionType {
    T invoke();
}
