/*
 * Declares one or more variables by name in the execution context, each starting as UNDEFINED, and
 * itself yields UNDEFINED.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlx implements RuntimeFunction {
    @Override
    public final RuntimeValue<?> call(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(operands != null);
        Preconditions.checkArgument(operands.length > 0);

        // Names are checked and declared one at a time, so a bad operand fails after the earlier
        // names are already declared.
        for (RuntimeValue<?> key : operands) {
            Preconditions.checkNotNull(key);
            Preconditions.checkArgument(key instanceof StringValue);

            executionContext.declare(((StringValue) key).getValue(), InternalType.UNDEFINED);
        }
        return InternalType.UNDEFINED;
    }
}
