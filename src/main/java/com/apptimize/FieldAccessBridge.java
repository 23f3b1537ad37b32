/*
 * Holds one mutable int without synchronization; sharing an instance between threads needs outside
 * locking.
 */
package com.apptimize;

/** A per-thread counter. */
class FieldAccessBridge {
    int value;
}
