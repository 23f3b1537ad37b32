package com.google.android.gms.internal.measurement;

/**
 * Writes a message into a byte array in the protocol buffer wire format; writing past the end of
 * the array throws OutOfSpaceException.
 */
public final class ProtoWriter {
    private final byte[] a;
    private int b;

    public ProtoWriter(byte[] buffer) {
        this.a = buffer;
    }

    /**
     * Writes an int32 field: its tag (wire type 0), then the value as a varint; a negative value
     * is sign-extended to ten bytes.
     */
    public final void a(int field, int value) throws OutOfSpaceException {
        a((long) (field << 3) & 0xFFFFFFFFL);
        a((long) value);
    }

    /**
     * Writes bytes as they are.
     */
    public final void a(byte[] bytes) throws OutOfSpaceException {
        if (bytes.length > this.a.length - this.b) {
            throw new OutOfSpaceException(this.b, this.a.length);
        }
        System.arraycopy(bytes, 0, this.a, this.b, bytes.length);
        this.b += bytes.length;
    }

    private void a(long value) throws OutOfSpaceException {
        while ((value & ~0x7FL) != 0) {
            a((byte) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        a((byte) value);
    }

    private void a(byte value) throws OutOfSpaceException {
        if (this.b == this.a.length) {
            throw new OutOfSpaceException(this.b, this.a.length);
        }
        this.a[this.b++] = value;
    }

    /**
     * The bytes that a(field, value) writes.
     */
    public static int b(int field, int value) {
        return c(field << 3) + (value >= 0 ? c(value) : 10);
    }

    private static int c(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
