/*
 * Common base of all runtime values. Subclasses supply getValue(), and every value, primitive or
 * not, carries an insertion-ordered field map used for properties and for-in keys.
 */
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the runtime's values: getValue() is the wrapped Java value, and any value can carry named
 * fields (kept in the order they were first set).
 */
public abstract class RuntimeValue<T> {
    /**
     * LinkedHashMap keeps first-set order, and setting an existing name again keeps its position.
     */
    protected final Map<String, RuntimeValue<?>> fields = new LinkedHashMap();

    public abstract T getValue();

    /**
     * What a for-in loop goes through: the field names as StringValue values.
     */
    public Iterator<RuntimeValue<?>> keys() {
        List<RuntimeValue<?>> names = new ArrayList();
        for (String name : this.fields.keySet()) {
            names.add(new StringValue(name));
        }
        return names.iterator();
    }

    public boolean hasField(String name) {
        return this.fields.containsKey(name);
    }

    /**
     * A field that was never set reads as InternalType.UNDEFINED.
     */
    public RuntimeValue<?> getField(String name) {
        RuntimeValue<?> value = this.fields.get(name);
        // A field set explicitly to null also reads as UNDEFINED, even though hasField reports it
        // as present.
        return value == null ? InternalType.UNDEFINED : value;
    }

    public void setField(String name, RuntimeValue<?> value) {
        this.fields.put(name, value);
    }
}
