package com.google.android.gms.internal.measurement;

/**
 * b is the lock under which messages build their shared empty arrays (zzk.a()).
 */
public final class LazyInit {
    public static final Object b = new Object();
}
