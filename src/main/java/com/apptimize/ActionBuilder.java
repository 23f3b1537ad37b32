/*
 * Output subclass whose request is a new Handle wrapping this builder, made fresh on every call;
 * the created and updated timestamps pass through from Output unchanged.
 */
package com.apptimize;

abstract public class ActionBuilder<T extends ActionBuilder<T>> extends Output {

    public Handle createHandle() {
        return new Handle(this);
    }

    @Override
    public EventPayload createRequest() {
        return createHandle();
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getUpdatedAt() {
        return super.getUpdatedAt();
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getCreatedAt() {
        return super.getCreatedAt();
    }

}
