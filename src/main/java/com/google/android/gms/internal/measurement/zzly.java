/*
 * Runs a general loop. Operand 0 is the condition, operand 1 is the step, operand 2 is a flag for
 * one pass before the first test, and operand 3 evaluates to the body's statement list. BREAK ends
 * the loop with UNDEFINED, and a result whose isReturn() holds leaves it at once.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class zzly implements RuntimeFunction {
    @Override
    public final RuntimeValue<?> call(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(operands != null);
        Preconditions.checkArgument(operands.length == 4);

        // Only the body operand is evaluated up front, while the condition and the step are
        // evaluated again on every pass.
        RuntimeValue processV = Evaluator.evaluate(executionContext, operands[3]);
        Preconditions.checkArgument(processV instanceof ArrayValue);
        List processStatements = ((ArrayValue) processV).getValue();

        RuntimeValue doRunFirstV = operands[2];
        Preconditions.checkArgument(doRunFirstV instanceof BooleanValue);
        // With the flag true the body runs once before the condition is first checked, and no step
        // follows that first pass.
        if (((BooleanValue) doRunFirstV).getValue().booleanValue()) {
            InternalType result = Evaluator.execute(executionContext, processStatements);
            if (result == InternalType.BREAK)
                return InternalType.UNDEFINED;
            if (result.isReturn())
                return result;
        }
        while (ValueOperations.toBoolean(Evaluator.evaluate(executionContext, operands[0]))) {
            InternalType result = Evaluator.execute(executionContext, processStatements);
            if (result == InternalType.BREAK) {
                return InternalType.UNDEFINED;
            }
            if (result.isReturn()) {
                return result;
            }
            // The step runs only after a pass that neither broke nor returned.
            Evaluator.evaluate(executionContext, operands[1]);
        }
        return InternalType.UNDEFINED;
    }
}
