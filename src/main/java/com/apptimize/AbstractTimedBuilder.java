/*
 * Fluent builder base holding a start time, an end time and a duration, each set on its own
 * through chaining setters that return getThis() as T. Both toPayload and toTimedRequest produce a
 * TimedRequestPayload from this builder, which reads the three private fields through the static
 * accessors.
 */
package com.apptimize;

public abstract class AbstractTimedBuilder<T extends AbstractTimedBuilder<T>> extends
        Output {

    private long startTime;

    private long endTime;

    private long duration;

    public AbstractTimedBuilder() {
    }

    static long _access$2400(AbstractTimedBuilder builder) {
        return builder.duration;
    }

    public T setDuration(long someValue) {
        this.duration = someValue;
        return (T) this.getThis();
    }

    public T setEndTime(long someValue) {
        this.endTime = someValue;
        return (T) this.getThis();
    }

    @Override
    public long getPrimaryValue() {
        return super.getPrimaryValue();
    }

    public T setStartTime(long someValue) {
        this.startTime = someValue;
        return (T) this.getThis();
    }

    @Override
    public long getSecondaryValue() {
        return super.getSecondaryValue();
    }

    @Override
    public EventPayload toPayload() {
        return this.toTimedRequest();
    }

    static long _access$2300(AbstractTimedBuilder builder) {
        return builder.endTime;
    }

    /**
     * Delegates straight to the inherited build() without checking any field first, so any of the
     * three times left unset stays at the long default of 0.
     */
    public ControlFlags buildEvent() {
        return build();
    }

    public TimedRequestPayload toTimedRequest() {
        return new TimedRequestPayload((AbstractTimedBuilder)this);
    }

    static long _access$2200(AbstractTimedBuilder builder) {
        return builder.startTime;
    }
}
