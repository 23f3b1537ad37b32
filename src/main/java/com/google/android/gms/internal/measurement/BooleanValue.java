package com.google.android.gms.internal.measurement;

/**
 * Boolean value.
 */
public final class BooleanValue extends RuntimeValue<Boolean> {
    private final Boolean b;

    public BooleanValue(Boolean value) {
        this.b = value;
    }

    @Override
    public final Boolean getValue() {
        return this.b;
    }
}
