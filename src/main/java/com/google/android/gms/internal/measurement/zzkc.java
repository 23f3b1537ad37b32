/*
 * Folds an ArrayValue from right to left through a callback that receives the accumulator, the
 * element, its index as a NumberValue and the array. An optional third operand seeds the
 * accumulator; otherwise the last present element seeds it and the fold starts just below that
 * element.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class zzkc extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        RuntimeValue<?> accumulator;
        int k;
        Preconditions.checkNotNull(values);
        Preconditions.checkArgument(values.length == 2 || values.length == 3);
        Preconditions.checkArgument(values[0] instanceof ArrayValue);
        Preconditions.checkArgument(values[1] instanceof FunctionValue);
        ArrayValue array = (ArrayValue) values[0];
        FunctionValue callback = (FunctionValue) values[1];
        List<RuntimeValue<?>> inputs = array.getValue();
        int n = inputs.size();
        if (values.length != 3) {
            // Without an initial value, start from the last present element.
            Preconditions.checkState(n > 0);
            int i = n - 1;
            accumulator = array.getElement(i);
            // Starting value for k, replaced in the scan below once a present element is found.
            k = n - 2;
            boolean foundLastNonEmptyIndex = false;
            int i3 = i;
            while (true) {
                if (i3 >= 0) {
                    if (array.hasElement(i3)) {
                        foundLastNonEmptyIndex = true;
                        accumulator = array.getElement(i3);
                        // The fold starts one below the seed; e.g. size 4 with index 3 missing:
                        // element 2 seeds, and indices 1 and 0 are folded in that order.
                        k = i3 - 1;
                        break;
                    }
                    i3--;
                } else {
                    break;
                }
            }
            Preconditions.checkState(foundLastNonEmptyIndex);
        } else {
            accumulator = values[2];
            k = n - 1;
        }
        // The loop bound is only k2 >= 0; the list size is not rechecked between callback calls,
        // and missing indices are skipped.
        for (int k2 = k; k2 >= 0; k2--) {
            if (array.hasElement(k2)) {
                accumulator = callback.getValue().call(context, accumulator, inputs.get(k2), new NumberValue((double) k2), array);
            }
        }
        return accumulator;
    }
}
