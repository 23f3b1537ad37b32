/*
 * A script object whose properties live in the inherited field map, so getValue() exposes the same
 * map that getField and setField use.
 */
package com.google.android.gms.internal.measurement;

import java.util.Map;

/**
 * Object value: its fields are the named fields of RuntimeValue. isReadOnly() tells that the object is read-only;
 * assignments to it are then skipped (see zzlu).
 */
public final class ObjectValue extends RuntimeValue<Map<String, RuntimeValue<?>>> {
    private final boolean readOnly;

    public ObjectValue(Map<String, RuntimeValue<?>> fields, boolean readOnly) {
        // The entries are copied, so later changes to the passed map do not reach the object.
        this.fields.putAll(fields);
        this.readOnly = readOnly;
    }

    @Override
    public final Map<String, RuntimeValue<?>> getValue() {
        return this.fields;
    }

    public final boolean isReadOnly() {
        return this.readOnly;
    }
}
