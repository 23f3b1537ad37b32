/*
 * A keyed holder whose value and removal flag are guarded by the object's lock, so each call sees
 * the value and the flag updated together.
 */
package com.apptimize;

import org.json.JSONException;

/** A value kept in the SDK's store under a key; removing it stores nothing for the key. */
public class StoredValue<T> {
    private final String key;
    private T value;
    /**
     * Tells a removed value from one never set. Both have a null value, but only remove sets this
     * flag, and setValue clears it, even when it stores null.
     */
    private boolean removed;

    public StoredValue(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The value to store; a value that cannot be written as text is a JSONException. */
    public synchronized T getValue() throws JSONException {
        return value;
    }

    public synchronized void setValue(T value) {
        this.value = value;
        this.removed = false;
    }

    public synchronized void remove() {
        this.value = null;
        this.removed = true;
    }

    public synchronized boolean isRemoved() {
        return removed;
    }
}
