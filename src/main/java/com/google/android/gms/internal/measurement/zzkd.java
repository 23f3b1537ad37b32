package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Collections;

public final class zzkd extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkNotNull(values);
        Preconditions.checkArgument(values.length == 1);
        Preconditions.checkArgument(values[0] instanceof ArrayValue);
        // Reverses the list in place; the argument itself is returned, not a new ArrayValue.
        Collections.reverse(((ArrayValue) values[0]).getValue());
        return values[0];
    }
}
