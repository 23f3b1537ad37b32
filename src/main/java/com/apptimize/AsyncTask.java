/*
 * A payload that keeps a reference to the pipeline builder attached to it; attaching again
 * replaces the earlier one.
 */
package com.apptimize;

/**
 * A payload whose work runs through a pipeline attached to it.
 */
public class AsyncTask extends Payload {
    private PipelineBuilder pipeline;

    public void attach(PipelineBuilder pipeline) {
        this.pipeline = pipeline;
    }
}
