package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Array value. The list is used as given (functions change it in place); a null entry is an empty
 * slot.
 */
public final class ArrayValue extends RuntimeValue<List<RuntimeValue<?>>> {
    private final List<RuntimeValue<?>> b;

    public ArrayValue(List<RuntimeValue<?>> values) {
        this.b = values;
    }

    @Override
    public final List<RuntimeValue<?>> getValue() {
        return this.b;
    }

    /**
     * Whether index holds an element: inside the list and not an empty slot.
     */
    public final boolean c(int index) {
        return index >= 0 && index < this.b.size() && this.b.get(index) != null;
    }

    /**
     * The element at index; an empty slot or an index outside the list gives InternalType.UNDEFINED.
     */
    public final RuntimeValue<?> b(int index) {
        return c(index) ? this.b.get(index) : InternalType.UNDEFINED;
    }

    /**
     * Sets the length: cuts elements off the end, or adds empty slots.
     */
    public final void a(int length) {
        Preconditions.checkArgument(length >= 0);
        while (this.b.size() > length) {
            this.b.remove(this.b.size() - 1);
        }
        while (this.b.size() < length) {
            this.b.add(null);
        }
    }

    /**
     * Stores value at index, first growing the list with empty slots when index is past its end.
     */
    public final void a(int index, RuntimeValue<?> value) {
        if (index >= this.b.size()) {
            a(index + 1);
        }
        this.b.set(index, value);
    }

    /**
     * A for-in over an array goes through the indices that hold elements, then its field names.
     */
    @Override
    public final Iterator<RuntimeValue<?>> keys() {
        List<RuntimeValue<?>> names = new ArrayList();
        for (int i = 0; i < this.b.size(); i++) {
            if (c(i)) {
                names.add(new StringValue(Integer.toString(i)));
            }
        }
        Iterator<RuntimeValue<?>> fields = super.keys();
        while (fields.hasNext()) {
            names.add(fields.next());
        }
        return names.iterator();
    }
}
