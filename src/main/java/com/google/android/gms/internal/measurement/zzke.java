package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public final class zzke extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkNotNull(values);
        Preconditions.checkArgument(values.length == 1);
        Preconditions.checkArgument(values[0] instanceof ArrayValue);
        // An empty array yields InternalType.UNDEFINED; otherwise the first element is removed and the rest shift
        // down by one.
        RuntimeValue<?> value = InternalType.UNDEFINED;
        List<RuntimeValue<?>> arrayValue = ((ArrayValue) values[0]).getValue();
        if (!arrayValue.isEmpty()) {
            value = arrayValue.remove(0);
        }
        return value;
    }
}
