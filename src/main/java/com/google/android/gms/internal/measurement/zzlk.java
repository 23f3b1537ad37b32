/*
 * Yields the last of its operands, such as C for operands A, B, C, and needs at least one operand.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlk extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        boolean hasOperands = true;
        Preconditions.checkArgument(true);
        if (operands.length <= 0) {
            hasOperands = false;
        }
        Preconditions.checkArgument(hasOperands);

        // The index is at least 0 here because an empty operand array fails the check above.
        return operands[operands.length - 1];
    }
}
