/*
 * A server-adjusted clock: now is the device time plus an offset that each session's server time
 * stamp resets; it also holds feature flags.
 */
package com.apptimize;

import java.util.Collections;
import java.util.Map;

/**
 * The time as the server sees it, and the feature flags that came with the last session.
 */
public class Clock {
    private final EventStoreProvider storeProvider;
    private final SdkCore core;
    private long offset;
    private Map<String, Boolean> flags = Collections.emptyMap();

    public Clock(EventStoreProvider storeProvider, SdkCore core) {
        this.storeProvider = storeProvider;
        this.core = core;
    }

    public synchronized long now() {
        return System.currentTimeMillis() + offset;
    }

    /** Takes the server's time stamp of a session as the current time. */
    public synchronized void sync(long serverTime, TargetingSnapshot targetingState) {
        if (serverTime > 0) {
            // For example, a server time of 10,500 while the device reads 10,000 gives an offset
            // of 500; a time of zero or below keeps the old offset.
            offset = serverTime - System.currentTimeMillis();
        }
    }

    public synchronized Map<String, Boolean> getFlags() {
        return flags;
    }
}
