/*
 * Requires exactly two evaluated operands and returns the first one as it is, ignoring the second.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzkz extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(values.length == 2);
        return values[0];
    }
}
