/*
 * Lets EventObserver instances register to receive this source's events.
 */
package com.apptimize;

/**
 * Something that reports analytics events to observers.
 */
public interface EventSource {
    void addListener(EventObserver observer);
}
