package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzkw extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(values.length == 1);
        // Result is the boolean negation of ValueOperations.toBoolean, wrapped in a BooleanValue.
        return new BooleanValue(!ValueOperations.toBoolean(values[0]));
    }
}
