/*
 * Calls a callback on the present elements of an ArrayValue in index order, passing element, index
 * and the array, and folds the results into one BooleanValue.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

/**
 * Returns true at the first index whose callback result passes ValueOperations.toBoolean; an empty array gives false.
 */
public final class zzkg extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkNotNull(values);
        Preconditions.checkArgument(values.length == 2);
        Preconditions.checkArgument(values[0] instanceof ArrayValue);
        Preconditions.checkArgument(values[1] instanceof FunctionValue);
        ArrayValue array = (ArrayValue) values[0];
        FunctionValue callback = (FunctionValue) values[1];
        List<RuntimeValue<?>> inputs = array.getValue();
        int n = inputs.size();
        boolean contains = false;
        int i = 0;
        // The loop stops once contains turns true, so later elements never reach the callback; it
        // also stops if the callback shrinks the list to i or fewer elements.
        while (!contains && i < n && i < array.getValue().size()) {
            // Missing elements are skipped and cannot make the result true.
            if (array.hasElement(i)) {
                contains |= ValueOperations.toBoolean(callback.getValue().call(context, inputs.get(i), new NumberValue(Double.valueOf((double) i)), array));
            }
            i++;
        }
        return new BooleanValue(contains);
    }
}
