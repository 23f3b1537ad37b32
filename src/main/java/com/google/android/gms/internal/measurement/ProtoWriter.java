/*
 * Fills a caller-supplied array from position 0 forward and checks the remaining room on every
 * write. int32Size lets callers size the array before writing.
 */
package com.google.android.gms.internal.measurement;

/**
 * Writes a message into a byte array in the protocol buffer wire format; writing past the end of
 * the array throws OutOfSpaceException.
 */
public final class ProtoWriter {
    private final byte[] buffer;
    private int position;

    public ProtoWriter(byte[] buffer) {
        this.buffer = buffer;
    }

    /**
     * Writes an int32 field: its tag (wire type 0), then the value as a varint; a negative value
     * is sign-extended to ten bytes.
     */
    public final void writeInt32(int field, int value) throws OutOfSpaceException {
        // Wire type 0 leaves the low three bits clear, and the unsigned mask stops a large field
        // number from sign-extending. Example: field 1 gives tag byte 0x08.
        writeVarint((long) (field << 3) & 0xFFFFFFFFL);
        // The cast to long sign-extends, so -1 becomes ten bytes: nine 0xFF bytes and a final
        // 0x01.
        writeVarint((long) value);
    }

    /**
     * Writes bytes as they are.
     */
    public final void writeBytes(byte[] bytes) throws OutOfSpaceException {
        if (bytes.length > this.buffer.length - this.position) {
            throw new OutOfSpaceException(this.position, this.buffer.length);
        }
        System.arraycopy(bytes, 0, this.buffer, this.position, bytes.length);
        this.position += bytes.length;
    }

    private void writeVarint(long value) throws OutOfSpaceException {
        while ((value & ~0x7FL) != 0) {
            // The low seven bits go out first with the continuation bit set. Example: 300 becomes
            // 0xAC, then 0x02.
            writeByte((byte) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        writeByte((byte) value);
    }

    private void writeByte(byte value) throws OutOfSpaceException {
        if (this.position == this.buffer.length) {
            throw new OutOfSpaceException(this.position, this.buffer.length);
        }
        this.buffer[this.position++] = value;
    }

    /**
     * The bytes that writeInt32(field, value) writes.
     */
    public static int int32Size(int field, int value) {
        // This must match writeInt32, where negative values always take ten bytes. Example: field
        // 1 with value 300 gives 1 + 2 = 3.
        return varintSize(field << 3) + (value >= 0 ? varintSize(value) : 10);
    }

    private static int varintSize(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            size++;
            // The unsigned shift lets a negative input still end the loop, after five bytes.
            value >>>= 7;
        }
        return size;
    }
}
