package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Collections;
import java.util.List;

/**
 * Sorts the array's list in place with an optional comparator callback and returns the same zzqw.
 */
public final class zzkh extends zzjq {
    @Override
    protected final RuntimeValue<?> a(zzia context, RuntimeValue<?>... values) {
        Preconditions.checkNotNull(values);
        boolean includeComparator = false;
        if (values.length == 1 || values.length == 2) {
            includeComparator = true;
        }
        Preconditions.checkArgument(includeComparator);
        Preconditions.checkArgument(values[0] instanceof zzqw);
        zzqu comparator;
        if (values.length == 2) {
            Preconditions.checkArgument(values[1] instanceof zzqu);
            comparator = (zzqu) values[1];
        } else {
            // Default ordering compares the string forms.
            comparator = new zzqu(new zzkk());
        }
        List<RuntimeValue<?>> array = (List) ((zzqw) values[0]).b();
        // Collections.sort is stable, so elements the comparator ranks as 0 keep their order. zzkj
        // places nulls last, so the callback never sees null.
        Collections.sort(array, new zzkj(this, comparator, context));
        return values[0];
    }
}
