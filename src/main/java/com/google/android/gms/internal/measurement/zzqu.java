package com.google.android.gms.internal.measurement;

/**
 * Function value: wraps the zzjo that a call runs.
 */
public final class zzqu extends RuntimeValue<zzjo> {
    private final zzjo b;

    public zzqu(zzjo function) {
        this.b = function;
    }

    @Override
    public final zzjo b() {
        return this.b;
    }
}
