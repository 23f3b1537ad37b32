package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzkq extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        boolean isContainer;
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(values.length == 2);
        RuntimeValue lval = values[0];
        RuntimeValue rval = values[1];
        // Objects, arrays and functions are compared by their string form.
        if (lval instanceof ObjectValue) {
            isContainer = true;
        } else {
            isContainer = lval instanceof ArrayValue;
        }
        // After this, only StringValue and other non-container values reach the comparison.
        if (isContainer || (lval instanceof FunctionValue)) {
            lval = new StringValue(ValueOperations.toString(lval));
        }
        if (rval instanceof ObjectValue) {
            isContainer = true;
        } else {
            isContainer = rval instanceof ArrayValue;
        }
        if (isContainer || (rval instanceof FunctionValue)) {
            rval = new StringValue(ValueOperations.toString(rval));
        }
        // True only if both sides are StringValue or neither ValueOperations.toNumber is NaN, and ValueOperations.lessThan(lval, rval) is
        // false.
        return new BooleanValue((((lval instanceof StringValue) && (rval instanceof StringValue)) || (!Double.isNaN(ValueOperations.toNumber(lval)) && !Double.isNaN(ValueOperations.toNumber(rval)))) && !ValueOperations.lessThan(lval, rval));
    }
}
