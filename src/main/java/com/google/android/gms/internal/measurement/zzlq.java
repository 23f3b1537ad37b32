/*
 * Runs one of two statement lists depending on the truth of the first operand, with the third
 * operand as an optional list for the false case.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class zzlq extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(true);
        // Two operands give a plain conditional and three add the list for the false case, and
        // each list given must be an ArrayValue.
        Preconditions.checkArgument((operands.length == 2) || (operands.length == 3));

        Preconditions.checkArgument(operands[1] instanceof ArrayValue);
        if (operands.length == 3) {
            Preconditions.checkArgument(operands[2] instanceof ArrayValue);
        }

        // An empty list is executed when the condition is false and no list for the false case was
        // given.
        List branch = new ArrayList();

        // The condition goes through ValueOperations.toBoolean, so values that are not booleans
        // are accepted and converted.
        boolean condition = ValueOperations.toBoolean(operands[0]);
        if (condition) {
            branch = ((ArrayValue) operands[1]).getValue();
        } else if (operands.length > 2) {
            branch = ((ArrayValue) operands[2]).getValue();
        }

        InternalType result = Evaluator.execute(executionContext, branch);
        // Only a result passing Evaluator.isControlSignal is passed on, and every other result becomes InternalType.UNDEFINED
        return (result instanceof InternalType) && (Evaluator.isControlSignal(result)) ? result : InternalType.UNDEFINED;
    }
}
