/*
 * Returns a BooleanValue that is true when ValueOperations.lessThan ranks the second operand below
 * the first.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzkp extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkArgument(true);
        // Exactly two operands are required; any other count fails here.
        Preconditions.checkArgument(values.length == 2);
        // Operands are swapped: ValueOperations.lessThan gets values[1] first.
        return new BooleanValue(ValueOperations.lessThan(values[1], values[0]));
    }
}
