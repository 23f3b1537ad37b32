/*
 * Gives every thread its own FieldAccessBridge, made by initialValue the first time that thread
 * calls get, and keeps the owning ThreadCounter alongside.
 */
package com.apptimize;

/** The per-thread counters of a {@link ThreadCounter}, each starting at zero. */
class MarkerE extends ThreadLocal<FieldAccessBridge> {
    final ThreadCounter owner;

    MarkerE(ThreadCounter owner) {
        this.owner = owner;
    }

    @Override
    protected FieldAccessBridge initialValue() {
        return new FieldAccessBridge();
    }
}
