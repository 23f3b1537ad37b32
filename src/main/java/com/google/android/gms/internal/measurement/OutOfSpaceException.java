/*
 * A checked IOException that reports the write position and the buffer length at the moment
 * ProtoWriter ran out of room.
 */
package com.google.android.gms.internal.measurement;

import java.io.IOException;

/**
 * Thrown by ProtoWriter when its byte array has no room for what is written.
 */
public final class OutOfSpaceException extends IOException {
    OutOfSpaceException(int position, int limit) {
        super("Out of space: position " + position + ", limit " + limit);
    }
}
