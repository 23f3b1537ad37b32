/*
 * Two constants naming the event stores; they carry no data.
 */
package com.apptimize;

/** Which of the two event stores an EventStoreProvider is opened for. */
public enum StoreType {
    PRIMARY,
    SECONDARY
}
