/*
 * Compares two evaluated operands with ValueOperations.looseEquals and wraps the outcome in a
 * BooleanValue.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzko extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkArgument(true);
        // Exactly two operands are required; any other count fails this check.
        Preconditions.checkArgument(values.length == 2);
        // Order matters: ValueOperations.looseEquals gets values[0] first.
        return new BooleanValue(ValueOperations.looseEquals(values[0], values[1]));
    }
}
