/*
 * Walks a byte array with a single cursor. readTag marks where each field starts, the value
 * readers move past it, and bytesSinceTag returns the whole field for keeping.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Arrays;

/**
 * Reads a message from bytes in the protocol buffer wire format (base-128 varints, tags of field
 * number << 3 | wire type). Input that ends inside a value gives IllegalArgumentException.
 */
public final class ProtoReader {
    private final byte[] buffer;
    private int position;
    private int tagStart;

    public ProtoReader(byte[] data) {
        this.buffer = data;
    }

    /**
     * The next tag, or 0 at the end of the input.
     */
    public final int readTag() {
        this.tagStart = this.position;
        // Field numbers start at 1, so tag 0 cannot be a real tag and serves as the end marker.
        if (this.position == this.buffer.length) {
            return 0;
        }
        return (int) readVarint();
    }

    /**
     * A varint of up to 64 bits.
     */
    public final long readVarint() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            Preconditions.checkArgument(this.position < this.buffer.length, "Truncated message");
            byte next = this.buffer[this.position++];
            // Each byte carries seven payload bits, least significant group first. Example: bytes
            // 0xAC 0x02 give 44 | 2 << 7 = 300.
            result |= ((long) (next & 0x7F)) << shift;
            if ((next & 0x80) == 0) {
                return result;
            }
        }
        // Ten bytes that all have the high bit set use up the 64-bit range and are rejected.
        throw new IllegalArgumentException("Malformed varint");
    }

    /**
     * An int32 value.
     */
    public final int readInt32() {
        // Narrowing keeps the low 32 bits, so a ten-byte negative varint comes back as the
        // negative int.
        return (int) readVarint();
    }

    /**
     * Skips count bytes.
     */
    public final void skip(int count) {
        Preconditions.checkArgument(count >= 0 && count <= this.buffer.length - this.position, "Truncated message");
        this.position += count;
    }

    /**
     * The bytes read since the start of the last tag.
     */
    public final byte[] bytesSinceTag() {
        return Arrays.copyOfRange(this.buffer, this.tagStart, this.position);
    }
}
