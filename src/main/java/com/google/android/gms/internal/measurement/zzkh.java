package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Collections;
import java.util.List;

/**
 * Sorts the array's list in place with an optional comparator callback and returns the same ArrayValue.
 */
public final class zzkh extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkNotNull(values);
        boolean validOperandCount = false;
        if (values.length == 1 || values.length == 2) {
            validOperandCount = true;
        }
        Preconditions.checkArgument(validOperandCount);
        Preconditions.checkArgument(values[0] instanceof ArrayValue);
        FunctionValue comparator;
        if (values.length == 2) {
            Preconditions.checkArgument(values[1] instanceof FunctionValue);
            comparator = (FunctionValue) values[1];
        } else {
            // Default ordering compares the string forms.
            comparator = new FunctionValue(new StringOrderFunction());
        }
        List<RuntimeValue<?>> array = ((ArrayValue) values[0]).getValue();
        // Collections.sort is stable, so elements the comparator ranks as 0 keep their order. CallbackComparator
        // places nulls last, so the callback never sees null.
        Collections.sort(array, new CallbackComparator(this, comparator, context));
        return values[0];
    }
}
