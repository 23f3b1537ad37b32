/*
 * Returns a BooleanValue that is true when ValueOperations.looseEquals finds the two operands
 * unequal.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzkx extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkArgument(true);
        // Exactly two operands are accepted; any other count fails this check before the
        // comparison.
        Preconditions.checkArgument(values.length == 2);
        // Negated, with swapped operands: ValueOperations.looseEquals gets values[1] first.
        return new BooleanValue(!ValueOperations.looseEquals(values[1], values[0]));
    }
}
