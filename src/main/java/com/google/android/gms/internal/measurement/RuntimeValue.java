package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the runtime's values: b() is the wrapped Java value, and any value can carry named
 * fields (kept in the order they were first set).
 */
public abstract class RuntimeValue<T> {
    protected final Map<String, RuntimeValue<?>> a = new LinkedHashMap();

    public abstract T b();

    /**
     * What a for-in loop goes through: the field names as StringValue values.
     */
    public Iterator<RuntimeValue<?>> a() {
        List<RuntimeValue<?>> names = new ArrayList();
        for (String name : this.a.keySet()) {
            names.add(new StringValue(name));
        }
        return names.iterator();
    }

    public boolean a(String name) {
        return this.a.containsKey(name);
    }

    /**
     * A field that was never set reads as InternalType.UNDEFINED.
     */
    public RuntimeValue<?> b(String name) {
        RuntimeValue<?> value = this.a.get(name);
        return value == null ? InternalType.UNDEFINED : value;
    }

    public void a(String name, RuntimeValue<?> value) {
        this.a.put(name, value);
    }
}
