package com.google.android.gms.internal.measurement;

/**
 * Number value; every number is a double.
 */
public final class zzqt extends RuntimeValue<Double> {
    private final Double b;

    public zzqt(Double value) {
        this.b = value;
    }

    @Override
    public final Double b() {
        return this.b;
    }
}
