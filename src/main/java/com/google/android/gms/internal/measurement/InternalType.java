/*
 * Provides sentinel values for the interpreter. Four shared singletons are compared by identity,
 * and return signals are built fresh by the public constructor, which is the only way to get
 * isReturn() true.
 */
package com.google.android.gms.internal.measurement;

/**
 * The runtime's internal values: UNDEFINED, NULL, the BREAK and CONTINUE signals,
 * and the return signal made by the constructor, which carries the returned value in getValue().
 */
public final class InternalType extends RuntimeValue<RuntimeValue<?>> {
    public static final InternalType BREAK = new InternalType("break", null, false);
    public static final InternalType CONTINUE = new InternalType("continue", null, false);
    public static final InternalType NULL = new InternalType("null", null, false);
    /**
     * These singletons carry no value, so getValue() on them gives null.
     */
    public static final InternalType UNDEFINED = new InternalType("undefined", null, false);

    private final String name;
    private final RuntimeValue<?> value;
    private final boolean isReturn;

    public InternalType(RuntimeValue<?> returned) {
        // Example: new InternalType(v) is named "return", so toString() prints "return" while
        // getValue() gives v.
        this("return", returned, true);
    }

    private InternalType(String name, RuntimeValue<?> value, boolean isReturn) {
        this.name = name;
        this.value = value;
        this.isReturn = isReturn;
    }

    @Override
    public final RuntimeValue<?> getValue() {
        return this.value;
    }

    /**
     * Whether this is a return signal.
     */
    public final boolean isReturn() {
        return this.isReturn;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
