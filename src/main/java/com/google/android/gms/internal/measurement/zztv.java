/*
 * Declares zzc, a checked exception that adds nothing to IOException, inside an otherwise empty
 * holder class.
 */
package com.google.android.gms.internal.measurement;

import java.io.IOException;

/**
 * Holds zzc, the other exception that writing a message (zzk.writeTo(ProtoWriter)) declares.
 */
public final class zztv {
    public static final class zzc extends IOException {
    }
}
