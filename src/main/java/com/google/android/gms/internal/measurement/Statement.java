package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * A statement: calls the function named getValue() with the operands c(); Evaluator.evaluate runs it.
 */
public final class Statement extends RuntimeValue<String> {
    private final String b;
    private final List<RuntimeValue<?>> c;

    public Statement(String function, List<RuntimeValue<?>> operands) {
        this.b = function;
        this.c = operands;
    }

    @Override
    public final String getValue() {
        return this.b;
    }

    public final List<RuntimeValue<?>> c() {
        return this.c;
    }
}
