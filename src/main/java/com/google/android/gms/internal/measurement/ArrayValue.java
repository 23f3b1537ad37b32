/*
 * Backs a script array with a mutable list that the runtime edits in place. Reads of empty slots
 * or past the end yield UNDEFINED, writes past the end grow the list, and enumeration skips empty
 * slots.
 */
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
    private final List<RuntimeValue<?>> elements;

    public ArrayValue(List<RuntimeValue<?>> values) {
        // The list is kept, not copied, so the caller and this value's methods act on the same
        // list.
        this.elements = values;
    }

    @Override
    public final List<RuntimeValue<?>> getValue() {
        return this.elements;
    }

    /**
     * Whether index holds an element: inside the list and not an empty slot.
     */
    public final boolean hasElement(int index) {
        return index >= 0 && index < this.elements.size() && this.elements.get(index) != null;
    }

    /**
     * The element at index; an empty slot or an index outside the list gives InternalType.UNDEFINED.
     */
    public final RuntimeValue<?> getElement(int index) {
        return hasElement(index) ? this.elements.get(index) : InternalType.UNDEFINED;
    }

    /**
     * Sets the length: cuts elements off the end, or adds empty slots.
     */
    public final void setLength(int length) {
        // A negative length fails with IllegalArgumentException before the list is touched.
        Preconditions.checkArgument(length >= 0);
        while (this.elements.size() > length) {
            this.elements.remove(this.elements.size() - 1);
        }
        while (this.elements.size() < length) {
            // Example: growing from length 2 to 4 appends two nulls, so indices 2 and 3 become
            // empty slots rather than UNDEFINED values.
            this.elements.add(null);
        }
    }

    /**
     * Stores value at index, first growing the list with empty slots when index is past its end.
     */
    public final void setElement(int index, RuntimeValue<?> value) {
        // Example: on a list of size 2, setElement(5, v) first grows the list to size 6, leaving
        // slots 2 to 4 empty.
        if (index >= this.elements.size()) {
            setLength(index + 1);
        }
        this.elements.set(index, value);
    }

    /**
     * A for-in over an array goes through the indices that hold elements, then its field names.
     */
    @Override
    public final Iterator<RuntimeValue<?>> keys() {
        List<RuntimeValue<?>> names = new ArrayList();
        for (int i = 0; i < this.elements.size(); i++) {
            // Empty slots are skipped: for [a, empty, c] the keys are "0" and "2".
            if (hasElement(i)) {
                names.add(new StringValue(Integer.toString(i)));
            }
        }
        // Named fields follow the indices, in the order they were first set.
        Iterator<RuntimeValue<?>> fields = super.keys();
        while (fields.hasNext()) {
            names.add(fields.next());
        }
        return names.iterator();
    }
}
