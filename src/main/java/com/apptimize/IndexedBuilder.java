package com.apptimize;

abstract public class IndexedBuilder<T extends IndexedBuilder<T>> extends Output {

    private int index;

    @Override
    public EventPayload createRequest() {
        return newBuilder();
    }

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

    public Request2 newBuilder() {
        return new Request2(this);
    }
    @Override
    @SuppressWarnings("unchecked")
    public long getUpdatedAt() {
        return super.getUpdatedAt();
    }

}
