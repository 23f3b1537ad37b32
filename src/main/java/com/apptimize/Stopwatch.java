/*
 * Four operations: start, stop, reset, and reading the delay as a long.
 */
package com.apptimize;

/** Something timed that can be started, stopped and reset, and tells its current delay. */
public interface Stopwatch {
    void start();

    void stop();

    void reset();

    long getDelay();
}
