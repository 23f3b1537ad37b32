/*
 * Lets a native RuntimeFunction sit in the context like any other value, so Evaluator can find it
 * by name and call it.
 */
package com.google.android.gms.internal.measurement;

/**
 * Function value: wraps the RuntimeFunction that a call runs.
 */
public final class FunctionValue extends RuntimeValue<RuntimeFunction> {
    private final RuntimeFunction function;

    public FunctionValue(RuntimeFunction function) {
        this.function = function;
    }

    @Override
    public final RuntimeFunction getValue() {
        return this.function;
    }
}
