package com.google.android.gms.internal.measurement;

/**
 * The runtime's internal values: undefined (e), null (d), the break (b) and continue (c) signals,
 * and the return signal made by the constructor, which carries the returned value in b().
 */
public final class InternalType extends RuntimeValue<RuntimeValue<?>> {
    public static final InternalType b = new InternalType("break", null, false);
    public static final InternalType c = new InternalType("continue", null, false);
    public static final InternalType d = new InternalType("null", null, false);
    public static final InternalType e = new InternalType("undefined", null, false);

    private final String f;
    private final RuntimeValue<?> g;
    private final boolean h;

    public InternalType(RuntimeValue<?> returned) {
        this("return", returned, true);
    }

    private InternalType(String name, RuntimeValue<?> value, boolean isReturn) {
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
