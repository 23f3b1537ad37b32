package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class zzls implements zzjo {
    @Override
    public final zzqp<?> b(zzia executionContext, zzqp<?>... operands) {
        Preconditions.checkArgument(operands != null);

        // Operands are copied in order into a new list, so a call without operands yields an empty
        // zzqw
        List<zzqp<?>> elems = new ArrayList(operands.length);
        for (zzqp<?> value : operands) {
            elems.add(value);
        }

        return new zzqw(elems);
    }
}
