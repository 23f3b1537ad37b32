/*
 * A call node of the interpreted program: a function name and its raw operands. The operands may
 * themselves be statements, which the called function evaluates if it needs to.
 */
package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * A statement: calls the function named getValue() with the operands getOperands(); Evaluator.evaluate runs it.
 */
public final class Statement extends RuntimeValue<String> {
    private final String function;
    private final List<RuntimeValue<?>> operands;

    public Statement(String function, List<RuntimeValue<?>> operands) {
        this.function = function;
        this.operands = operands;
    }

    @Override
    public final String getValue() {
        return this.function;
    }

    public final List<RuntimeValue<?>> getOperands() {
        return this.operands;
    }
}
