/*
 * Inserts values[1..] at the front of an ArrayValue, keeping the order they were given in, and
 * returns the new length as a NumberValue.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class zzkm extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkNotNull(values);
        Preconditions.checkArgument(values.length > 0);
        Preconditions.checkArgument(values[0] instanceof ArrayValue);
        ArrayValue array = (ArrayValue) values[0];
        List<RuntimeValue<?>> added = new ArrayList();
        for (int i = 1; i < values.length; i++) {
            added.add(values[i]);
        }
        // Inserting as one block keeps operand order; e.g. [c] with operands a and b becomes [a,
        // b, c] and 3 is returned.
        array.getValue().addAll(0, added);
        return new NumberValue((double) array.getValue().size());
    }
}
