package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

public final class zzkq extends zzjq {
    @Override
    protected final RuntimeValue<?> a(zzia context, RuntimeValue<?>... values) {
        boolean isContainer;
        Preconditions.checkArgument(true);
        Preconditions.checkArgument(values.length == 2);
        RuntimeValue lval = values[0];
        RuntimeValue rval = values[1];
        // Objects, arrays and functions are compared by their string form.
        if (lval instanceof zzqz) {
            isContainer = true;
        } else {
            isContainer = lval instanceof zzqw;
        }
        // After this, only zzrb and other non-container values reach the comparison.
        if (isContainer || (lval instanceof zzqu)) {
            lval = new zzrb(zzjp.d(lval));
        }
        if (rval instanceof zzqz) {
            isContainer = true;
        } else {
            isContainer = rval instanceof zzqw;
        }
        if (isContainer || (rval instanceof zzqu)) {
            rval = new zzrb(zzjp.d(rval));
        }
        // True only if both sides are zzrb or neither zzjp.b is NaN, and zzjp.b(lval, rval) is
        // false.
        return new zzqs((((lval instanceof zzrb) && (rval instanceof zzrb)) || (!Double.isNaN(zzjp.b(lval)) && !Double.isNaN(zzjp.b(rval)))) && !zzjp.b(lval, rval));
    }
}
