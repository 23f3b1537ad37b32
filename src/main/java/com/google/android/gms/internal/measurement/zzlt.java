package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlt extends zzjq {
    @Override
    protected final RuntimeValue<?> a(zzia executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(operands.length <= 1);

        RuntimeValue result;
        // With no operand zzqv.e is wrapped, and more than one operand fails the check above
        if (operands.length <= 0) {
            result = zzqv.e;
        } else {
            result = operands[0];
        }
        return new zzqv(result);
    }
}
