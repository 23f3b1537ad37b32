package com.google.android.gms.internal.measurement;

/**
 * Base of the messages that keep the fields they do not handle (L) and write them back after
 * their own.
 */
public abstract class ExtendableMessage<T extends ExtendableMessage<T>> extends Message {
    protected UnknownFields L;

    @Override
    public void a(ProtoWriter output) throws zztv.zzc, OutOfSpaceException {
        if (this.L != null) {
            this.L.a(output);
        }
    }

    @Override
    protected int b() {
        return this.L == null ? 0 : this.L.c();
    }

    /**
     * Reads the value of a field the subclass does not handle and keeps the field in L. Declines
     * (false, nothing read) for group tags and unknown wire types.
     */
    protected final boolean a(ProtoReader input, int tag) {
        switch (tag & 7) {
            case 0:
                input.b();
                break;
            case 1:
                input.a(8);
                break;
            case 2:
                input.a(input.d());
                break;
            case 5:
                input.a(4);
                break;
            default:
                return false;
        }
        if (this.L == null) {
            this.L = new UnknownFields();
        }
        this.L.a(input.c());
        return true;
    }
}
