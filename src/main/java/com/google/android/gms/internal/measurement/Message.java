package com.google.android.gms.internal.measurement;

/**
 * Base of the messages: read from a ProtoReader, written to a ProtoWriter, b() is the number of bytes written.
 */
public abstract class Message {
    /**
     * The written size once known; -1 until then.
     */
    protected volatile int M = -1;

    public abstract Message a(ProtoReader input);

    public void a(ProtoWriter output) throws zztv.zzc, OutOfSpaceException {
    }

    protected int b() {
        return 0;
    }
}
