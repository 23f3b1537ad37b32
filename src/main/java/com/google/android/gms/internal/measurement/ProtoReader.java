package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Arrays;

/**
 * Reads a message from bytes in the protocol buffer wire format (base-128 varints, tags of field
 * number << 3 | wire type). Input that ends inside a value gives IllegalArgumentException.
 */
public final class ProtoReader {
    private final byte[] a;
    private int b;
    private int c;

    public ProtoReader(byte[] data) {
        this.a = data;
    }

    /**
     * The next tag, or 0 at the end of the input.
     */
    public final int a() {
        this.c = this.b;
        if (this.b == this.a.length) {
            return 0;
        }
        return (int) b();
    }

    /**
     * A varint of up to 64 bits.
     */
    public final long b() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            Preconditions.checkArgument(this.b < this.a.length, "Truncated message");
            byte next = this.a[this.b++];
            result |= ((long) (next & 0x7F)) << shift;
            if ((next & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("Malformed varint");
    }

    /**
     * An int32 value.
     */
    public final int d() {
        return (int) b();
    }

    /**
     * Skips count bytes.
     */
    public final void a(int count) {
        Preconditions.checkArgument(count >= 0 && count <= this.a.length - this.b, "Truncated message");
        this.b += count;
    }

    /**
     * The bytes read since the start of the last tag.
     */
    public final byte[] c() {
        return Arrays.copyOfRange(this.a, this.c, this.b);
    }
}
