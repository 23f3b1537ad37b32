package com.google.android.gms.internal.measurement;

/**
 * Base of the messages: read from a zzxz, written to a zzya, b() is the number of bytes written.
 */
public abstract class zzyi {
    /**
     * The written size once known; -1 until then.
     */
    protected volatile int M = -1;

    public abstract zzyi a(zzxz input);

    public void a(zzya output) throws zztv.zzc, zzyb {
    }

    protected int b() {
        return 0;
    }
}
