package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class zzlv extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(operands.length == 3);

        Preconditions.checkArgument(operands[1] instanceof ArrayValue);
        Preconditions.checkArgument(operands[2] instanceof ArrayValue);
        RuntimeValue input = operands[0];
        List<RuntimeValue<?>> caseV = ((ArrayValue) operands[1]).getValue();
        List<RuntimeValue<?>> actionV = ((ArrayValue) operands[2]).getValue();

        // At most one action beyond the cases is allowed, and it is the default branch
        Preconditions.checkArgument(actionV.size() <= caseV.size() + 1);

        // Once a case has matched, the following actions run too until a break or return
        boolean fallThrough = false;
        for (int i = 0; i < caseV.size(); i++) {
            // Case expressions are evaluated in order only until one matches, after which fallThrough
            // skips evaluating them
            if ((fallThrough) || (ValueOperations.strictEquals(input, Evaluator.evaluate(executionContext, caseV.get(i))))) {
                RuntimeValue result = Evaluator.evaluate(executionContext, actionV.get(i));
                if ((result instanceof InternalType)) {
                    // An InternalType.CONTINUE result or one whose isReturn() holds leaves the switch at once
                    if ((result == InternalType.CONTINUE) || (((InternalType) result).isReturn())) {
                        return result;
                    }
                    if (result == InternalType.BREAK) {
                        return InternalType.UNDEFINED;
                    }
                }
                // Any other result, UNDEFINED from a body that ends normally included, runs the following actions too
                fallThrough = true;
            }
        }
        // An extra trailing action is the default branch
        if (caseV.size() < actionV.size()) {
            RuntimeValue result = Evaluator.evaluate(executionContext, actionV.get(actionV.size() - 1));
            if (((result instanceof InternalType)) && ((result == InternalType.CONTINUE) || (((InternalType) result).isReturn()))) {
                return result;
            }
        }
        return InternalType.UNDEFINED;
    }
}
