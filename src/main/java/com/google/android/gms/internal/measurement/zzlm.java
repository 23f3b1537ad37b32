package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzlm implements zzjo {
    @Override
    public final RuntimeValue<?> b(zzia executionContext, RuntimeValue<?>... operands) {
        Preconditions.checkArgument(operands != null);
        Preconditions.checkArgument(operands.length == 1);
        Preconditions.checkArgument(operands[0] instanceof StringValue);

        RuntimeValue<?> value = executionContext.b((String) ((StringValue) operands[0]).b());
        // Only zzqv.e and zzqv.d may come back among zzqv values, and a zzra value or any other
        // zzqv throws IllegalStateException
        if (value instanceof zzra)
            throw new IllegalStateException("Illegal Statement type encountered in Get.");
        if (value instanceof zzqv) {
            if (value != zzqv.e && value != zzqv.d)
                throw new IllegalStateException("Illegal InternalType encountered in Get.");
        }
        return value;
    }
}
