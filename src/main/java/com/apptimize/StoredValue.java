package com.apptimize;

/** A value kept in the SDK's store under a key; removing it stores nothing for the key. */
public class StoredValue<T> {
    private final String key;
    private T value;
    private boolean removed;

    public StoredValue(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public synchronized T getValue() {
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
