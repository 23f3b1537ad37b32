package com.google.android.gms.internal.measurement;

/**
 * Message with two int fields, written as field numbers 1 and 2; whatever L holds also takes part
 * in equals and hashCode.
 */
public final class zzk extends ExtendableMessage<zzk> {
    private static volatile zzk[] c;
    public int a = 0;
    public int b = 0;

    /**
     * Builds one shared zero-length array under the LazyInit.b lock; c is volatile so the unlocked
     * read sees the finished array.
     */
    public static zzk[] a() {
        if (c == null) {
            synchronized (LazyInit.b) {
                if (c == null) {
                    c = new zzk[0];
                }
            }
        }
        return c;
    }

    public zzk() {
        this.L = null;
        this.M = -1;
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
        if (this.L == null || this.L.b()) {
            return other.L == null || other.L.b();
        } else {
            return this.L.equals(other.L);
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same null-or-empty rule for L as equals, so messages that compare equal also
        // hash alike.
        return (((((((zzk.class.getName().hashCode() + 527) * 31) + this.a) * 31) + this.b) * 31) + ((this.L == null || this.L.b()) ? 0 : this.L.hashCode()));
    }

    @Override
    public final void a(ProtoWriter output) throws zztv.zzc, OutOfSpaceException {
        output.a(1, this.a);
        output.a(2, this.b);
        super.a(output);
    }

    /**
     * Must count exactly the fields that a(ProtoWriter) writes, or the size will not match the written
     * bytes.
     */
    @Override
    protected final int b() {
        return (((super.b() + ProtoWriter.b(1, this.a)) + ProtoWriter.b(2, this.b)) + 0);
    }

    @Override
    public final Message a(ProtoReader input) {
        while (true) {
            int tag = input.a();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1, tag 16 is field 2.
            switch (tag) {
                case 8:
                    this.a = input.d();
                    break;
                case 16:
                    this.b = input.d();
                    break;
                default:
                    // Tags not handled here go to the superclass; if it declines, parsing stops
                    // and returns the message read so far.
                    if (super.a(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }
}
