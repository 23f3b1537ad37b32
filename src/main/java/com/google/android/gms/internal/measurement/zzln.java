package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzln implements zzjo {
    private final zzhu a;

    public zzln(zzhu resolver) {
        // The resolver lives in an instance field, so each instance keeps its own
        // resolver
        this.a = resolver;
    }

    @Override
    public final zzqp<?> b(zzia executionContext, zzqp<?>... operands) {
        Preconditions.checkArgument(operands != null);
        Preconditions.checkArgument(operands.length == 1);
        Preconditions.checkArgument(operands[0] instanceof zzrb);

        return a.a((String) ((zzrb) operands[0]).b());
    }
}
