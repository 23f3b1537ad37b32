/*
 * Lets messages keep fields they do not parse. Subclasses call storeUnknownField during mergeFrom,
 * and writeTo and computeSerializedSize then emit those kept bytes and count them in the size.
 */
package com.google.android.gms.internal.measurement;

/**
 * Base of the messages that keep the fields they do not handle (unknownFields) and write them back after
 * their own.
 */
public abstract class ExtendableMessage<T extends ExtendableMessage<T>> extends Message {
    protected UnknownFields unknownFields;

    @Override
    public void writeTo(ProtoWriter output) throws zztv.zzc, OutOfSpaceException {
        if (this.unknownFields != null) {
            this.unknownFields.writeTo(output);
        }
    }

    @Override
    protected int computeSerializedSize() {
        return this.unknownFields == null ? 0 : this.unknownFields.byteSize();
    }

    /**
     * Reads the value of a field the subclass does not handle and keeps the field in unknownFields. Declines
     * (false, nothing read) for group tags and unknown wire types.
     */
    protected final boolean storeUnknownField(ProtoReader input, int tag) {
        // The low three bits of the tag are the wire type: 0 is a varint, 1 is fixed 64-bit, 2 is
        // length-delimited and 5 is fixed 32-bit. The value is skipped by its size.
        switch (tag & 7) {
            case 0:
                input.readVarint();
                break;
            case 1:
                input.skip(8);
                break;
            case 2:
                input.skip(input.readInt32());
                break;
            case 5:
                input.skip(4);
                break;
            default:
                return false;
        }
        if (this.unknownFields == null) {
            this.unknownFields = new UnknownFields();
        }
        // bytesSinceTag() copies from the tag's start, so the kept bytes include the tag and can
        // be written back exactly as they were read.
        this.unknownFields.add(input.bytesSinceTag());
        return true;
    }
}
