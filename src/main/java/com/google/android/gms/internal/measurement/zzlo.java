/*
 * Reads a property from an already evaluated target. Lists and strings answer "length" and integer
 * indexes themselves, and other targets use their own getField lookup. The field operand is turned
 * to text once, and turned to a number for the index test.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlo extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(operands.length == 2);

        RuntimeValue targetV = operands[0];
        RuntimeValue fieldV = operands[1];
        double n;

        // Targets must be strings or non-primitive values, and neither operand may be a control
        // signal.
        Preconditions.checkArgument((targetV instanceof StringValue) || !Evaluator.isPrimitive(targetV));
        Preconditions.checkArgument(!Evaluator.isControlSignal(targetV));
        Preconditions.checkArgument(!Evaluator.isControlSignal(fieldV));

        String fieldName = ValueOperations.toString(fieldV);
        if (targetV instanceof ArrayValue) {
            ArrayValue arrayValue = (ArrayValue) targetV;

            // For a list of three elements, the field "length" gives NumberValue 3.0.
            if ("length".equals(fieldName))
                return new NumberValue((double) arrayValue.getValue().size());
            n = ValueOperations.toNumber(fieldV);
            // A field counts as an index only if its number is whole and its integer text equals
            // the field name, so "2" matches index 2 while "2.0" or "02" does not.
            if (n == Math.floor(n)) {
                int index = (int) n;
                if (fieldName.equals(Integer.toString(index))) {
                    RuntimeValue<?> value = arrayValue.getElement(index);
                    // An InternalType.UNDEFINED element falls through to targetV.getField(fieldName) instead of being
                    // returned
                    if (value != InternalType.UNDEFINED)
                        return value;
                }
            }
        } else if ((targetV instanceof StringValue)) {
            StringValue stringValue = (StringValue) targetV;

            if ("length".equals(fieldName))
                return new NumberValue((double) stringValue.getValue().length());
            n = ValueOperations.toNumber(fieldV);
            if (n == Math.floor(n)) {
                int index = (int) n;
                if (fieldName.equals(Integer.toString(index)))
                    return stringValue.charAt(index);
            }
            // A string with no matching index yields InternalType.UNDEFINED rather than a field lookup
            return InternalType.UNDEFINED;
        }
        // Lists reach this point when the field is not a usable index, and every target that is
        // neither a list nor a string always does.
        return targetV.getField(fieldName);
    }
}
