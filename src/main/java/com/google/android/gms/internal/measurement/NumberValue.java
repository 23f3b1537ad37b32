package com.google.android.gms.internal.measurement;

/**
 * Number value; every number is a double.
 */
public final class NumberValue extends RuntimeValue<Double> {
    private final Double b;

    public NumberValue(Double value) {
        this.b = value;
    }

    @Override
    public final Double getValue() {
        return this.b;
    }
}
