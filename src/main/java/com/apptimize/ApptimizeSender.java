/*
 * A MessageSender with two shorthands. trackEvent with only a name sends a CUSTOM event with an
 * empty immutable attribute map, and scheduleUpdate does nothing but flush.
 */
package com.apptimize;

import java.util.Collections;

/**
 * The dashboard connection of the SDK: a {@link MessageSender} on the pairing transport.
 */
public class ApptimizeSender extends MessageSender {
    /**
     * Passes every argument straight to MessageSender in the same order.
     */
    public ApptimizeSender(String appKey, String deviceId, String deviceName, Transport transport,
                           ExperimentManager experimentManager, SessionController session,
                           SchedulerProvider provider, boolean initiallyDisabled) {
        super(appKey, deviceId, deviceName, transport, experimentManager, session, provider, initiallyDisabled);
    }

    public void trackEvent(String eventName) {
        trackEvent(eventName, EventKey.CUSTOM, Collections.<String, Object>emptyMap());
    }

    public void scheduleUpdate() {
        flush();
    }
}
