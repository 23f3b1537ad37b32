package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class zzls implements RuntimeFunction {
    @Override
    public final RuntimeValue<?> call(ExecutionContext executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(operands != null);

        // Operands are copied in order into a new list, so a call without operands yields an empty
        // ArrayValue
        List<RuntimeValue<?>> elems = new ArrayList(operands.length);
        for (RuntimeValue<?> value : operands) {
            elems.add(value);
        }

        return new ArrayValue(elems);
    }
}
