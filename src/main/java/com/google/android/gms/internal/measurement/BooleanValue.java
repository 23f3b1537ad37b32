/*
 * Wraps a Boolean as a runtime value and returns the wrapped object exactly as it was given.
 */
package com.google.android.gms.internal.measurement;

/**
 * Boolean value.
 */
public final class BooleanValue extends RuntimeValue<Boolean> {
    private final Boolean value;

    public BooleanValue(Boolean value) {
        this.value = value;
    }

    @Override
    public final Boolean getValue() {
        return this.value;
    }
}
