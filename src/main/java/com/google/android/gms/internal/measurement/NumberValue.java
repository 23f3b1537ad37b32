/*
 * Wraps a Double, so integers, NaN and infinities all travel in the same form; ValueOperations
 * performs the conversions.
 */
package com.google.android.gms.internal.measurement;

/**
 * Number value; every number is a double.
 */
public final class NumberValue extends RuntimeValue<Double> {
    private final Double value;

    public NumberValue(Double value) {
        this.value = value;
    }

    @Override
    public final Double getValue() {
        return this.value;
    }
}
