package com.google.android.gms.internal.measurement;

/**
 * Message with two int fields, written as field numbers 1 and 2; whatever unknownFields holds also takes part
 * in equals and hashCode.
 */
public final class zzk extends ExtendableMessage<zzk> {
    private static volatile zzk[] emptyArray;
    public int a = 0;
    public int b = 0;

    /**
     * Builds one shared zero-length array under the LazyInit.LOCK lock; emptyArray is volatile so the unlocked
     * read sees the finished array.
     */
    public static zzk[] emptyArray() {
        if (emptyArray == null) {
            synchronized (LazyInit.LOCK) {
                if (emptyArray == null) {
                    emptyArray = new zzk[0];
                }
            }
        }
        return emptyArray;
    }

    public zzk() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof zzk)) {
            return false;
        }
        zzk other = (zzk) o;
        if (this.a != other.a) {
            return false;
        }
        if (this.b != other.b) {
            return false;
        }
        // Absent and empty unknown fields count as equal.
        if (this.unknownFields == null || this.unknownFields.isEmpty()) {
            return other.unknownFields == null || other.unknownFields.isEmpty();
        } else {
            return this.unknownFields.equals(other.unknownFields);
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same null-or-empty rule for unknownFields as equals, so messages that compare equal also
        // hash alike.
        return (((((((zzk.class.getName().hashCode() + 527) * 31) + this.a) * 31) + this.b) * 31) + ((this.unknownFields == null || this.unknownFields.isEmpty()) ? 0 : this.unknownFields.hashCode()));
    }

    @Override
    public final void writeTo(ProtoWriter output) throws zztv.zzc, OutOfSpaceException {
        output.writeInt32(1, this.a);
        output.writeInt32(2, this.b);
        super.writeTo(output);
    }

    /**
     * Must count exactly the fields that writeTo(ProtoWriter) writes, or the size will not match the written
     * bytes.
     */
    @Override
    protected final int computeSerializedSize() {
        return (((super.computeSerializedSize() + ProtoWriter.int32Size(1, this.a)) + ProtoWriter.int32Size(2, this.b)) + 0);
    }

    @Override
    public final Message mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1, tag 16 is field 2.
            switch (tag) {
                case 8:
                    this.a = input.readInt32();
                    break;
                case 16:
                    this.b = input.readInt32();
                    break;
                default:
                    // Tags not handled here go to the superclass; if it declines, parsing stops
                    // and returns the message read so far.
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }
}
