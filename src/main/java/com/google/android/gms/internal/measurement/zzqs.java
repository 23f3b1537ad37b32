package com.google.android.gms.internal.measurement;

/**
 * Boolean value.
 */
public final class zzqs extends RuntimeValue<Boolean> {
    private final Boolean b;

    public zzqs(Boolean value) {
        this.b = value;
    }

    @Override
    public final Boolean b() {
        return this.b;
    }
}
