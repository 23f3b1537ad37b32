/*
 * Supplies the NULL marker as a value and does not touch the execution context.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlr implements RuntimeFunction {
    @Override
    public final RuntimeValue<?> call(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(operands != null);
        // An extra operand is an error rather than being ignored.
        Preconditions.checkArgument(operands.length == 0);

        // Takes no operands and always returns InternalType.NULL
        return InternalType.NULL;
    }
}
