package com.google.android.gms.internal.measurement;

/**
 * A function whose operands are evaluated (zzrd.a) before a() gets them.
 */
public abstract class zzjq implements zzjo {
    protected abstract zzqp<?> a(zzia context, zzqp<?>... values);

    @Override
    public zzqp<?> b(zzia context, zzqp<?>... values) {
        zzqp<?>[] evaluated = new zzqp<?>[values.length];
        for (int i = 0; i < values.length; i++) {
            evaluated[i] = zzrd.a(context, values[i]);
        }
        return a(context, evaluated);
    }
}
