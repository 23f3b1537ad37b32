/*
 * Holds only a builder type; the private constructor keeps FlushEvent itself from being created,
 * and self returns the builder for chained calls.
 */
package com.apptimize;

/** Asks the uploader to send what it has queued. */
final class FlushEvent {
    private FlushEvent() {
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
