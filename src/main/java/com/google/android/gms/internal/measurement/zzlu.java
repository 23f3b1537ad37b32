package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlu extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(operands.length == 3);

        RuntimeValue objectV = operands[0];
        RuntimeValue fieldV = operands[1];
        RuntimeValue valueV = operands[2];
        double n;

        Preconditions.checkArgument(objectV != InternalType.NULL);
        Preconditions.checkArgument(objectV != InternalType.UNDEFINED);

        Preconditions.checkArgument(!Evaluator.isControlSignal(objectV));
        Preconditions.checkArgument(!Evaluator.isControlSignal(fieldV));
        Preconditions.checkArgument(!Evaluator.isControlSignal(valueV));

        // When Evaluator.isPrimitive holds for the object, nothing is stored and the value is just returned
        if (Evaluator.isPrimitive(objectV))
            return valueV;
        String fieldName = ValueOperations.toString(fieldV);
        if ((objectV instanceof ObjectValue)) {
            ObjectValue objectValue = (ObjectValue) objectV;

            // Assignment to a ObjectValue is skipped without error when its isReadOnly() holds
            if (!objectValue.isReadOnly()) {
                objectValue.setField(fieldName, valueV);
            }
        } else {
            if ((objectV instanceof ArrayValue)) {
                ArrayValue arrayValue = (ArrayValue) objectV;

                // Setting "length" on a list needs a finite whole number such as 2.0, which is
                // passed to setLength(int)
                if ("length".equals(fieldName)) {
                    n = ValueOperations.toNumber(valueV);

                    Preconditions.checkArgument((!Double.isInfinite(n)) && (n == Math.floor(n)));

                    arrayValue.setLength((int) n);
                    return valueV;
                }
                n = ValueOperations.toNumber(fieldV);
                // Only a non-negative field name in integer form is treated as an array index
                if ((!Double.isInfinite(n)) && (n >= 0.0D) && (fieldName.equals(Integer.toString((int) n)))) {
                    arrayValue.setElement((int) n, valueV);
                    return valueV;
                }
            }
            // Lists reach here for names that are not indexes, such as "-1" or "x"
            objectV.setField(fieldName, valueV);
        }
        return valueV;
    }
}
