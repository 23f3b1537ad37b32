package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class zzjz extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkNotNull(values);
        Preconditions.checkArgument(values.length == 1);
        Preconditions.checkArgument(values[0] instanceof ArrayValue);
        List<RuntimeValue<?>> array = ((ArrayValue) values[0]).getValue();
        // An empty array is left unchanged and yields InternalType.UNDEFINED; otherwise the last element is
        // removed from the list and returned.
        RuntimeValue<?> value = InternalType.UNDEFINED;
        if (!array.isEmpty()) {
            value = array.remove(array.size() - 1);
        }
        return value;
    }
}
