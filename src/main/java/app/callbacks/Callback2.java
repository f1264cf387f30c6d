package app.callbacks;

import app.functions.FunctionType;

/**
 * Declares no method; only tags the type as a FunctionType.
 */
public interface Callback2 extends FunctionType {
}
