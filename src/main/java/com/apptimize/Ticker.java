/*
 * Declares a delay source with start, stop and reset; by default the checksum equals the delay.
 */
package com.apptimize;

public interface Ticker {
    long getDelay();

    default long getChecksum() {
        return getDelay();
    }

    void reset();

    void start();

    void stop();
}
