/*
 * Output subclass that carries an int index and returns an IndexRequestPayload built from itself
 * as its request; timestamps pass through from Output.
 */
package com.apptimize;

abstract public class IndexedBuilder<T extends IndexedBuilder<T>> extends Output {

    private int index;

    @Override
    public EventPayload createRequest() {
        return newBuilder();
    }

    /**
     * Returns resolve() cast to T so calls can be chained; the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    public T setIndex(int index) {
        this.index = index;
        return (T) resolve();
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getCreatedAt() {
        return super.getCreatedAt();
    }

    int getIndex() {
        return index;
    }

    public IndexRequestPayload newBuilder() {
        return new IndexRequestPayload(this);
    }
    @Override
    @SuppressWarnings("unchecked")
    public long getUpdatedAt() {
        return super.getUpdatedAt();
    }

}
