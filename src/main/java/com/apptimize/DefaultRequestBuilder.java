/*
 * Concrete request builder whose self() lets the generic base's setters chain.
 */
package com.apptimize;

/** The builder of a {@link RequestPayload}. */
class DefaultRequestBuilder extends RequestBuilder<DefaultRequestBuilder> {
    /**
     * The argument is ignored.
     */
    DefaultRequestBuilder(Object unused) {
    }

    @Override
    protected DefaultRequestBuilder self() {
        return this;
    }
}
