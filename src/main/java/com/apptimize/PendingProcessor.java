/*
 * Starts a pipeline with a pending builder at its head and overrides addStep only to return this
 * subtype, so steps can be chained without casts.
 */
package com.apptimize;

/** The pipeline that runs the pending builder with its steps. */
class PendingProcessor extends PipelineBuilder {
    PendingProcessor(PendingBuilder builder) {
        super(builder);
    }

    @Override
    public PendingProcessor addStep(Task<?, ?> task) {
        super.addStep(task);
        return this;
    }
}
