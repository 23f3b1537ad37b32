package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlr implements zzjo {
    @Override
    public final zzqp<?> b(zzia executionContext, zzqp<?>... operands) {
        Preconditions.b(operands != null);
        Preconditions.b(operands.length == 0);

        // Takes no operands and always returns zzqv.d
        return zzqv.d;
    }
}
