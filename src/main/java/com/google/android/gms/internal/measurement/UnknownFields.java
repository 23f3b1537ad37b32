/*
 * Keeps raw field bytes in read order. byteSize and writeTo walk the same list, so the reported
 * size matches what writeTo emits.
 */
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fields of a message that its class does not handle, each kept as read (tag and value bytes)
 * and written back unchanged.
 */
final class UnknownFields {
    private final List<byte[]> fields = new ArrayList();

    final void add(byte[] field) {
        // The array is stored without copying; ExtendableMessage passes in a fresh copy from
        // bytesSinceTag.
        this.fields.add(field);
    }

    /**
     * Whether no field is kept.
     */
    final boolean isEmpty() {
        return this.fields.isEmpty();
    }

    final int byteSize() {
        int size = 0;
        for (byte[] field : this.fields) {
            size += field.length;
        }
        return size;
    }

    final void writeTo(ProtoWriter output) throws OutOfSpaceException {
        for (byte[] field : this.fields) {
            output.writeBytes(field);
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Equality depends on both content and order, so the same fields in a different order are
        // not equal.
        if (!(o instanceof UnknownFields)) {
            return false;
        }
        List<byte[]> other = ((UnknownFields) o).fields;
        if (other.size() != this.fields.size()) {
            return false;
        }
        for (int i = 0; i < this.fields.size(); i++) {
            if (!Arrays.equals(this.fields.get(i), other.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 17;
        for (byte[] field : this.fields) {
            // Hashing each field with Arrays.hashCode matches the content-based equals, so equal
            // instances hash alike.
            hash = (hash * 31) + Arrays.hashCode(field);
        }
        return hash;
    }
}
