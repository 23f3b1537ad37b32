package com.google.android.gms.internal.measurement;

import java.io.IOException;

/**
 * Thrown by zzya when its byte array has no room for what is written.
 */
public final class zzyb extends IOException {
    zzyb(int position, int limit) {
        super("Out of space: position " + position + ", limit " + limit);
    }
}
