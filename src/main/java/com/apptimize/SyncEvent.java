/*
 * Supplies a builder whose self() returns the builder itself, so the parent builder's chained
 * calls keep the concrete Builder type.
 */
package com.apptimize;

/** Asks the server to send the current state. */
final class SyncEvent {
    private SyncEvent() {
    }

    static AbstractCountBuilder<?> createBuilder() {
        return new Builder();
    }

    static final class Builder extends AbstractCountBuilder<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }
}
