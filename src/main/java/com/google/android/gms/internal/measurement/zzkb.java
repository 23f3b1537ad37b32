/*
 * Folds an ArrayValue from left to right through a callback that receives the accumulator, the
 * element, its index as a NumberValue and the array, and its result becomes the next accumulator.
 * An optional third operand is the starting accumulator; without it the first present element
 * seeds the fold, which then starts after that element.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class zzkb extends EvaluatedOperandsFunction {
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
            // Without an initial value, start from the first present element.
            Preconditions.checkState(n > 0);
            // Overwritten when an index with array.hasElement true is found; if none exists the check below
            // fails.
            accumulator = array.getElement(0);
            boolean foundFirstNonEmptyIndex = false;
            int i = 0;
            while (true) {
                if (i < n) {
                    if (array.hasElement(i)) {
                        foundFirstNonEmptyIndex = true;
                        accumulator = array.getElement(i);
                        // i moves past the seed so the fold below does not pass it to the
                        // callback; e.g. if indices 0 and 1 are missing and 2 is present, element
                        // 2 seeds and k becomes 3.
                        i++;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            Preconditions.checkState(foundFirstNonEmptyIndex);
            k = i;
        } else {
            accumulator = values[2];
            k = 0;
        }
        // The size is rechecked on each pass, so a callback that shrinks the array ends the fold
        // early; missing elements are skipped and leave the accumulator as it is.
        for (int k2 = k; k2 < n && k2 < array.getValue().size(); k2++) {
            if (array.hasElement(k2)) {
                accumulator = callback.getValue().call(context, accumulator, inputs.get(k2), new NumberValue((double) k2), array);
            }
        }
        // With an initial value and no present elements, that value is returned untouched.
        return accumulator;
    }
}
