/*
 * Root of the message types. mergeFrom must be supplied, while writeTo and computeSerializedSize
 * default to writing nothing and reporting zero bytes.
 */
package com.google.android.gms.internal.measurement;

/**
 * Base of the messages: read from a ProtoReader, written to a ProtoWriter, computeSerializedSize() is the number of bytes written.
 */
public abstract class Message {
    /**
     * The written size once known; -1 until then.
     */
    protected volatile int cachedSize = -1;

    public abstract Message mergeFrom(ProtoReader input);

    public void writeTo(ProtoWriter output) throws zztv.zzc, OutOfSpaceException {
    }

    protected int computeSerializedSize() {
        return 0;
    }
}
