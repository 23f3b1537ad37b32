package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzkn implements RuntimeFunction {
    @Override
    public final RuntimeValue<?> call(ExecutionContext context, RuntimeValue<?>... values) {
        Preconditions.checkArgument(values != null);
        Preconditions.checkArgument(values.length == 2);
        // Evaluator.evaluate is applied to the second operand only when ValueOperations.toBoolean is true for the first.
        RuntimeValue<?> lhs = Evaluator.evaluate(context, values[0]);
        if (!ValueOperations.toBoolean(lhs)) {
            return lhs;
        }
        return Evaluator.evaluate(context, values[1]);
    }
}
