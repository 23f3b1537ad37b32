/*
 * Builds a pipeline whose two ends are inner pipelines: the head runs a producer task that starts
 * the flow by passing a new empty list to the next task, and the tail pairs a consumer with a
 * listener whose tasks do nothing. Steps added in between are kept in insertion order.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

/**
 * Pipeline holding the task steps added between its producer and consumer ends.
 */
public class PipelineBuilder extends Pipeline {
    List<Task<?, ?>> steps = new ArrayList<Task<?, ?>>();

    public PipelineBuilder addStep(Task<?, ?> task) {
        steps.add(task);
        return this;
    }

    public PipelineBuilder(Config config) {
        super(null, null);
        head = new Pipeline(new Producer(), config);
        tail = new Pipeline(new Consumer(), new Listener());
    }

    private class Producer extends Task<Void, ArrayList> {
        @Override
        public void runTask() {
            next(new ArrayList());
        }
    }

    class Consumer extends Task<ArrayList, Object> {
        @Override
        public void runTask() {
        }
    }

    private class Listener extends Task<Object, Void> {
        @Override
        public void runTask() {
        }
    }

}
