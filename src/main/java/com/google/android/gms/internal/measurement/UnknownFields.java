package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fields of a message that its class does not handle, each kept as read (tag and value bytes)
 * and written back unchanged.
 */
final class UnknownFields {
    private final List<byte[]> a = new ArrayList();

    final void a(byte[] field) {
        this.a.add(field);
    }

    /**
     * Whether no field is kept.
     */
    final boolean b() {
        return this.a.isEmpty();
    }

    final int c() {
        int size = 0;
        for (byte[] field : this.a) {
            size += field.length;
        }
        return size;
    }

    final void a(ProtoWriter output) throws OutOfSpaceException {
        for (byte[] field : this.a) {
            output.a(field);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof UnknownFields)) {
            return false;
        }
        List<byte[]> other = ((UnknownFields) o).a;
        if (other.size() != this.a.size()) {
            return false;
        }
        for (int i = 0; i < this.a.size(); i++) {
            if (!Arrays.equals(this.a.get(i), other.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 17;
        for (byte[] field : this.a) {
            hash = (hash * 31) + Arrays.hashCode(field);
        }
        return hash;
    }
}
