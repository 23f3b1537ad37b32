/*
 * A flag for whether the method hooks are ready; it is volatile, so every thread sees the latest
 * write.
 */
package com.apptimize;

/**
 * Tells whether the method hooks are in place.
 */
class BridgeLoader {
    static volatile boolean hooksReady;

    static boolean isRunning() {
        return hooksReady;
    }
}
