package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each element through the callback into a new ArrayValue; the callback gets the element, its index
 * as a NumberValue, and the array itself.
 */
public final class zzjy extends EvaluatedOperandsFunction {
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
        List<RuntimeValue<?>> output = new ArrayList();
        // The bound is re-read from array.getValue() on every pass, so if a callback leaves fewer
        // elements the loop stops early.
        for (int i = 0; i < n && i < array.getValue().size(); i++) {
            RuntimeValue<?> element = null;
            // Missing elements stay empty in the result.
            if (array.hasElement(i)) {
                element = callback.getValue().call(context, inputs.get(i), new NumberValue((double) i), array);
                Preconditions.checkState(!Evaluator.isControlSignal(element));
            }
            // Null is added for skipped indices, so the result keeps every position up to where
            // the loop stopped.
            output.add(element);
        }
        return new ArrayValue(output);
    }
}
