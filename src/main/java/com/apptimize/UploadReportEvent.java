/*
 * Gives out the builder for the timed upload-report event; the builder only supplies its own type
 * to the shared timed-builder base.
 */
package com.apptimize;

/** The timed event that reports an upload: receipt time, first and last event of the response. */
final class UploadReportEvent {
    private UploadReportEvent() {
    }

    /**
     * Callers get the base type, so they only see the setters that AbstractTimedBuilder declares.
     */
    static AbstractTimedBuilder<?> createBuilder() {
        return new Builder();
    }

    static final class Builder extends AbstractTimedBuilder<Builder> {
        /**
         * Returning this gives the inherited builder methods the Builder type, so calls can be
         * chained.
         */
        @Override
        protected Builder self() {
            return this;
        }
    }
}
