package com.google.android.gms.internal.measurement;

/**
 * Function value: wraps the zzjo that a call runs.
 */
public final class FunctionValue extends RuntimeValue<zzjo> {
    private final zzjo b;

    public FunctionValue(zzjo function) {
        this.b = function;
    }

    @Override
    public final zzjo b() {
        return this.b;
    }
}
