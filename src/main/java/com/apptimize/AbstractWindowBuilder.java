/*
 * Fluent builder base for an event that covers a span between windowStart and windowEnd. Its
 * setters chain by returning getThis() as T, and toPayload hands this builder to a
 * WindowRequestPayload, which reads both bounds through the static accessors.
 */
package com.apptimize;

public abstract class AbstractWindowBuilder<T extends AbstractWindowBuilder<T>> extends Output {

    /**
     * Both bounds default to 0 until set, and nothing here checks that the start comes before the
     * end.
     */
    private long windowStart;
    private long windowEnd;

    public AbstractWindowBuilder() {
    }

    @Override
    public EventPayload toPayload() {
        return this.toWindowRequest();
    }

    @Override
    public long getPrimaryValue() {
        return super.getPrimaryValue();
    }

    @Override
    public long getSecondaryValue() {
        return super.getSecondaryValue();
    }

    public WindowRequestPayload toWindowRequest() {
        return new WindowRequestPayload((AbstractWindowBuilder<?>)this);
    }

    static long _access$1900(AbstractWindowBuilder builder) {
        return builder.windowStart;
    }

    public T setWindowStart(long b) {
        this.windowStart = b;
        return (T) this.getThis();
    }

    public T setWindowEnd(long b) {
        this.windowEnd = b;
        return (T) this.getThis();
    }

    static long _access$2000(AbstractWindowBuilder builder) {
        return builder.windowEnd;
    }
}
