/*
 * Converts the single operand with ValueOperations.toNumber and returns its negation as a
 * NumberValue.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzkv extends EvaluatedOperandsFunction {
    @Override
    protected final RuntimeValue<?> callEvaluated(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(values.length == 1);
        // Multiplying by -1.0 flips the sign; e.g. 3 gives -3, and a NaN from toNumber stays NaN.
        return new NumberValue(ValueOperations.toNumber(values[0]) * -1.0d);
    }
}
