/*
 * Looks up one variable by name in the execution context and returns its value, rejecting
 * statement values and most internal markers.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlm implements RuntimeFunction {
    @Override
    public final RuntimeValue<?> call(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(operands != null);
        Preconditions.checkArgument(operands.length == 1);
        Preconditions.checkArgument(operands[0] instanceof StringValue);

        // The single operand must be a StringValue holding the variable name, and the value found
        // is checked before it is handed back.
        RuntimeValue<?> value = executionContext.get(((StringValue) operands[0]).getValue());
        // Only InternalType.UNDEFINED and InternalType.NULL may come back among InternalType values, and a Statement value or any other
        // InternalType throws IllegalStateException
        if (value instanceof Statement)
            throw new IllegalStateException("Illegal Statement type encountered in Get.");
        if (value instanceof InternalType) {
            if (value != InternalType.UNDEFINED && value != InternalType.NULL)
                throw new IllegalStateException("Illegal InternalType encountered in Get.");
        }
        // Ordinary values and the two allowed markers pass through unchanged.
        return value;
    }
}
