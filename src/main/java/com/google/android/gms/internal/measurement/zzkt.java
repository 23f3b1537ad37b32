/*
 * Returns a BooleanValue holding ValueOperations.lessThan of the first operand against the second.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzkt extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkArgument(true);
        // Exactly two operands are required; any other count fails here.
        Preconditions.checkArgument(values.length == 2);
        // Order matters: ValueOperations.lessThan gets values[0] first.
        return new BooleanValue(ValueOperations.lessThan(values[0], values[1]));
    }
}
