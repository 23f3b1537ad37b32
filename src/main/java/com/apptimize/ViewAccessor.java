/*
 * Contract for getting and setting one property on views of one class; both directions may throw
 * SettingsException.
 */
package com.apptimize;

/** Reads and writes one property (of type T) of views of one class (V). */
public abstract class ViewAccessor<T, V> {
    public abstract Class<V> getViewClass();

    public abstract T get(V view) throws SettingsException;

    public abstract void set(V view, T value) throws SettingsException;
}
