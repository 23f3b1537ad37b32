package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlz extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(operands.length == 2);

        RuntimeValue leftOperand = operands[0];
        RuntimeValue rightOperand = operands[1];

        // Any InternalType operand other than InternalType.UNDEFINED and InternalType.NULL is rejected with IllegalArgumentException
        if (((((leftOperand instanceof InternalType)) && (leftOperand != InternalType.UNDEFINED) && (leftOperand != InternalType.NULL)) || (((rightOperand instanceof InternalType)) && (rightOperand != InternalType.UNDEFINED) && (rightOperand != InternalType.NULL))))
            throw new IllegalArgumentException("Illegal InternalType passed to Add.");
        // Values of ObjectValue, ArrayValue or FunctionValue are turned into their ValueOperations.toString text before adding
        if (((leftOperand instanceof ObjectValue)) || ((leftOperand instanceof ArrayValue)) || ((leftOperand instanceof FunctionValue))) {
            String value = ValueOperations.toString(leftOperand);
            leftOperand = new StringValue(value);
        }
        if (((rightOperand instanceof ObjectValue)) || ((rightOperand instanceof ArrayValue)) || ((rightOperand instanceof FunctionValue))) {
            String value = ValueOperations.toString(rightOperand);
            rightOperand = new StringValue(value);
        }
        // If either side is now a StringValue, both texts are joined in order, otherwise both go to
        // ValueOperations.add and the result is a NumberValue
        if (((leftOperand instanceof StringValue)) || ((rightOperand instanceof StringValue))) {
            return new StringValue(String.valueOf(ValueOperations.toString(leftOperand)).concat(String.valueOf(ValueOperations.toString(rightOperand))));
        } else {
            Double result = ValueOperations.add(leftOperand, rightOperand);
            return new NumberValue(result);
        }
    }
}
