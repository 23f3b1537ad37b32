package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Iterator;
import java.util.List;

public final class zzll extends EvaluatedOperandsFunction {
    @Override
    public final RuntimeValue<?> callEvaluated(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkNotNull(operands);
        Preconditions.checkArgument(operands.length == 3);

        Preconditions.checkArgument(operands[0] instanceof StringValue);
        String varName = ((StringValue) operands[0]).getValue();

        Preconditions.checkArgument(executionContext.isDeclared(varName));

        RuntimeValue listV = operands[1];
        Preconditions.checkNotNull(listV);

        RuntimeValue bodyV = operands[2];
        Preconditions.checkArgument(bodyV instanceof ArrayValue);
        List body = ((ArrayValue) bodyV).getValue();

        // Each element is bound to varName before the body runs, so later elements
        // overwrite the binding
        Iterator<RuntimeValue<?>> itor = listV.keys();
        while (itor.hasNext()) {
            executionContext.assign(varName, itor.next());

            InternalType result = Evaluator.execute(executionContext, body);
            // An InternalType.BREAK result stops the loop and yields InternalType.UNDEFINED, while any other result whose isReturn()
            // holds is returned as is
            if (result == InternalType.BREAK) {
                return InternalType.UNDEFINED;
            } else if (result.isReturn()) {
                return result;
            }
        }

        return InternalType.UNDEFINED;
    }
}
