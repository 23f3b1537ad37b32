package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlt extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(operands.length <= 1);

        RuntimeValue result;
        // With no operand InternalType.UNDEFINED is wrapped, and more than one operand fails the check above
        if (operands.length <= 0) {
            result = InternalType.UNDEFINED;
        } else {
            result = operands[0];
        }
        return new InternalType(result);
    }
}
