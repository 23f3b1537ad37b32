/*
 * Tests whether a value has a property and returns a BooleanValue. Lists and strings report true
 * for "length" and for any in-range integer index, and other targets use their own hasField check.
 * INSTANCE is a shared instance, and the class holds no state.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlp extends EvaluatedOperandsFunction {
    public static final zzlp INSTANCE = new zzlp();

    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(operands.length == 2);

        RuntimeValue targetV = operands[0];
        RuntimeValue fieldV = operands[1];
        double n;

        // Primitive targets are not rejected here, so those that are not strings reach hasField at
        // the end.
        Preconditions.checkArgument(!Evaluator.isControlSignal(targetV));
        Preconditions.checkArgument(!Evaluator.isControlSignal(fieldV));

        String fieldName = ValueOperations.toString(fieldV);
        if (targetV instanceof ArrayValue) {
            if ("length".equals(fieldName))
                return new BooleanValue(true);
            n = ValueOperations.toNumber(fieldV);
            // For a list of size 3 the field "2" is true, while "3", "-1" and "1.5" fail the range
            // or whole-number tests and fall through to hasField.
            if ((n == Math.floor(n)) && (fieldName.equals(Integer.toString((int) n))) && (n >= 0.0D) && (n < ((ArrayValue) targetV).getValue().size()))
                return new BooleanValue(true);
        } else if ((targetV instanceof StringValue)) {
            if ("length".equals(fieldName))
                return new BooleanValue(true);
            n = ValueOperations.toNumber(fieldV);
            // The same test uses the string's length, so for "abc" only the fields "0" through "2"
            // pass.
            if ((n == Math.floor(n)) && (fieldName.equals(Integer.toString((int) n))) && (n >= 0.0D) && (n < ((StringValue) targetV).getValue().length()))
                return new BooleanValue(true);
            // Strings never fall through to targetV.hasField, so any other field name is false, while
            // lists do fall through
            return new BooleanValue(false);
        }
        return new BooleanValue(targetV.hasField(fieldName));
    }
}
