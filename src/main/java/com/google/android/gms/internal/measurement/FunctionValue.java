package com.google.android.gms.internal.measurement;

/**
 * Function value: wraps the RuntimeFunction that a call runs.
 */
public final class FunctionValue extends RuntimeValue<RuntimeFunction> {
    private final RuntimeFunction b;

    public FunctionValue(RuntimeFunction function) {
        this.b = function;
    }

    @Override
    public final RuntimeFunction getValue() {
        return this.b;
    }
}
