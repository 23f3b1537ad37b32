/*
 * Offers only a builder: the class itself cannot be created, and setLimit stores the limit as the
 * count of the shared count builder.
 */
package com.apptimize;

/** Tells the server how many events it may send back. */
final class LimitEvent {
    private LimitEvent() {
    }

    static Builder createBuilder() {
        return new Builder();
    }

    static final class Builder extends AbstractCountBuilder<Builder> {
        Builder setLimit(long limit) {
            return setCount(limit);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
