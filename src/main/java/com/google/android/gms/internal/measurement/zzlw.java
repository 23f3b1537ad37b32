/*
 * Supplies the UNDEFINED marker without touching the execution context, and any operand makes the
 * count check fail.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlw implements RuntimeFunction {
    @Override
    public final RuntimeValue<?> call(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(operands != null);
        Preconditions.checkArgument(operands.length == 0);

        return InternalType.UNDEFINED;
    }
}
