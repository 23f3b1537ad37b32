package com.google.android.gms.internal.measurement;

/**
 * The runtime's internal values: undefined (e), null (d), the break (b) and continue (c) signals,
 * and the return signal made by the constructor, which carries the returned value in b().
 */
public final class zzqv extends RuntimeValue<RuntimeValue<?>> {
    public static final zzqv b = new zzqv("break", null, false);
    public static final zzqv c = new zzqv("continue", null, false);
    public static final zzqv d = new zzqv("null", null, false);
    public static final zzqv e = new zzqv("undefined", null, false);

    private final String f;
    private final RuntimeValue<?> g;
    private final boolean h;

    public zzqv(RuntimeValue<?> returned) {
        this("return", returned, true);
    }

    private zzqv(String name, RuntimeValue<?> value, boolean isReturn) {
        this.f = name;
        this.g = value;
        this.h = isReturn;
    }

    @Override
    public final RuntimeValue<?> b() {
        return this.g;
    }

    /**
     * Whether this is a return signal.
     */
    public final boolean d() {
        return this.h;
    }

    @Override
    public final String toString() {
        return this.f;
    }
}
