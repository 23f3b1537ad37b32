/*
 * Only holds a lock. Because it is a static final Object, every user synchronizes on the same
 * instance.
 */
package com.google.android.gms.internal.measurement;

/**
 * LOCK is the lock under which messages build their shared empty arrays (zzk.emptyArray()).
 */
public final class LazyInit {
    public static final Object LOCK = new Object();
}
