/*
 * Implements an append on an ArrayValue operand: the array grows through setLength, then
 * setElement writes each extra operand, and the new length is returned.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Appends values[1..] to the end and returns the new length as a NumberValue.
 */
public final class zzka extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkNotNull(values);
        Preconditions.checkArgument(values.length > 0);
        Preconditions.checkArgument(values[0] instanceof ArrayValue);
        ArrayValue array = (ArrayValue) values[0];
        int nextIndex = array.getValue().size();
        // Length is set first so every index written below exists; e.g. size 2 with three operands
        // gives length 4, and indices 2 and 3 get values[1] and values[2].
        array.setLength((values.length + nextIndex) - 1);
        for (int i = 1; i < values.length; i++) {
            array.setElement(nextIndex, values[i]);
            nextIndex++;
        }
        // After the loop nextIndex equals the new length; with only the array operand nothing is
        // added and the old size comes back.
        return new NumberValue((double) nextIndex);
    }
}
