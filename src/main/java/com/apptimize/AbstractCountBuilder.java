/*
 * Fluent builder base that holds one count and turns itself into a CountRequestPayload. setCount
 * returns getThis() cast to the subclass type T so calls chain, and the static accessor lets the
 * payload read the private count.
 */
package com.apptimize;

public abstract class AbstractCountBuilder<T extends AbstractCountBuilder<T>> extends Output {

    private long count;

    public AbstractCountBuilder() {
    }

    static long _access$1400(AbstractCountBuilder builder) {
        return builder.count;
    }

    public T setCount(long b) {
        this.count = b;
        return (T) getThis();
    }

    /**
     * A builder whose count was never set yields a payload built from the long default of 0.
     */
    public CountRequestPayload toCountRequest() {
        return new CountRequestPayload(this);
    }

    @Override
    public long getSecondaryValue() {
        return super.getSecondaryValue();
    }

    @Override
    public long getPrimaryValue() {
        return super.getPrimaryValue();
    }

    @Override
    public EventPayload toPayload() {
        return this.toCountRequest();
    }
}
