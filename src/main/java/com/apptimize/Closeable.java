/*
 * Declares a single no-argument close operation that implementing types must supply.
 */
package com.apptimize;

interface Closeable {
    void close();
}
