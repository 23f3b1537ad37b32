/*
 * Holds the stamps an event carries, with plain setters and getters, and routes the timestamp,
 * elapsed time, builder instance and payload through chains of forwarding methods. The stamp
 * chains end at stored fields and the instance chain ends at self, which returns this. The payload
 * chain has no stored end, so a subclass overrides one of its four methods to produce the payload.
 */
package com.apptimize;

import java.util.Map;

/**
 * Base of the event builders: the stamps every event carries (sequence, times, clock offset) and
 * the building of its payload.
 * <p>
 * The builders name the same members differently (their own instance, the two stamps, the
 * payload); each name defaults to the next of its kind, so a builder overrides one name of each
 * kind and every caller's name reaches it.
 */
public class Output<T, R> {
    private long sequence;
    /**
     * clientTime and timestamp are separate fields; getPrimaryValue and its chain read only
     * timestamp.
     */
    private long clientTime;
    private long timestamp;
    private long elapsedTime;
    private long clockOffset;
    private Map<String, Object> token;

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getSequence() {
        return sequence;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public long getClientTime() {
        return clientTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setClockOffset(long clockOffset) {
        this.clockOffset = clockOffset;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public void setToken(Map<String, Object> token) {
        this.token = token;
    }

    public Map<String, Object> getToken() {
        return token;
    }

    // The time stamp of the event.
    public long getPrimaryValue() {
        return timestamp;
    }

    /**
     * Overriding one link changes what the names before it return, not those after it: overriding
     * getCreatedAt changes getStartTime but leaves getPrimaryValue at the stored timestamp.
     */
    public long getCreatedAt() {
        return getPrimaryValue();
    }

    public long getStartTime() {
        return getCreatedAt();
    }

    // The elapsed time of the event.
    public long getSecondaryValue() {
        return elapsedTime;
    }

    public long getUpdatedAt() {
        return getSecondaryValue();
    }

    public long getEndTime() {
        return getUpdatedAt();
    }

    // The builder itself, typed by the subclass.
    protected Output getThis() {
        // Example: a subclass that overrides getDelegate makes getThis and resolve return its
        // value, while self still returns this.
        return resolve();
    }

    protected Output resolve() {
        return getDelegate();
    }

    protected Output getDelegate() {
        return self();
    }

    protected Output self() {
        return this;
    }

    // The payload.
    public EventPayload toPayload() {
        return createRequest();
    }

    public EventPayload createRequest() {
        // Whatever the chain returns as ControlFlags is cast to EventPayload here, so a
        // ControlFlags that is not an EventPayload fails with a ClassCastException.
        return (EventPayload) buildRequest();
    }

    public ControlFlags buildRequest() {
        return build();
    }

    public ControlFlags build() {
        // build can return toPayload's EventPayload as a ControlFlags because EventPayload is a
        // ControlFlags.
        return toPayload();
    }
}
