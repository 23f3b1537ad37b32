/*
 * A single callback, with no arguments, for state changes.
 */
package com.apptimize;

/** Hears that the experiment manager's state changed. */
public interface StateListener {
    void onStateChanged();
}
