package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class zzlq extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument((operands.length == 2) || (operands.length == 3));

        Preconditions.checkArgument(operands[1] instanceof ArrayValue);
        if (operands.length == 3) {
            Preconditions.checkArgument(operands[2] instanceof ArrayValue);
        }

        // A false condition with no else list runs this empty list
        List toExan = new ArrayList();

        boolean ifOrElse = ValueOperations.toBoolean(operands[0]);
        if (ifOrElse) {
            toExan = ((ArrayValue) operands[1]).getValue();
        } else if (operands.length > 2) {
            toExan = ((ArrayValue) operands[2]).getValue();
        }

        InternalType result = Evaluator.execute(executionContext, toExan);
        // Only a result passing Evaluator.isControlSignal is passed on, and every other result becomes InternalType.UNDEFINED
        return (result instanceof InternalType) && (Evaluator.isControlSignal(result)) ? result : InternalType.UNDEFINED;
    }
}
