/*
 * Wraps a Java string with indexed character access. As with arrays, its for-in keys are the
 * character indices, followed by any named fields.
 */
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * String value.
 */
public final class StringValue extends RuntimeValue<String> {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public final String getValue() {
        return this.value;
    }

    /**
     * The character at index as a one-character StringValue; an index outside the string gives InternalType.UNDEFINED.
     */
    public final RuntimeValue<?> charAt(int index) {
        if (index < 0 || index >= this.value.length()) {
            return InternalType.UNDEFINED;
        }
        // Indexing is by UTF-16 unit, so a character outside the basic plane comes back as half of
        // a surrogate pair.
        return new StringValue(String.valueOf(this.value.charAt(index)));
    }

    /**
     * A for-in over a string goes through its indices, then its field names.
     */
    @Override
    public final Iterator<RuntimeValue<?>> keys() {
        List<RuntimeValue<?>> names = new ArrayList();
        for (int i = 0; i < this.value.length(); i++) {
            // Every index is listed because a string has no empty slots: "ab" gives "0" and "1".
            names.add(new StringValue(Integer.toString(i)));
        }
        Iterator<RuntimeValue<?>> fields = super.keys();
        while (fields.hasNext()) {
            names.add(fields.next());
        }
        return names.iterator();
    }
}
