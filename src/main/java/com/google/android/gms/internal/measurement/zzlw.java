package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlw implements zzjo {
    @Override
    public final zzqp<?> b(zzia executionContext, zzqp<?>... operands) {
        Preconditions.b(operands != null);
        Preconditions.b(operands.length == 0);

        return zzqv.e;
    }
}
