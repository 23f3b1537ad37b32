/*
 * Chains processing steps. accept stores the input and calls runTask, and a step passes its result
 * through next to the linked following step, if there is one. Because a step is also a Config, it
 * can visit the targeting tree. visitTrigger routes a trigger entry's question to a step or a
 * pipeline, and any other visitor accepts every entry.
 */
package com.apptimize;

/**
 * A step of a {@link Pipeline}: it takes an input, runs, and hands its output to the next step.
 * As a {@link Config} it is also a visitor of the targeting tree; trigger entries ask it through
 * {@link #acceptsTrigger(TriggerEntry)}.
 */
public abstract class Task<I, O> extends Config {
    private Task<? super O, ?> nextTask;
    protected I input;

    protected Task() {
        super(null, null, null, null, null);
    }

    /** Runs this step on the given input. */
    public void accept(I input) {
        // Stored before runTask so the subclass can read it from the field.
        this.input = input;
        runTask();
    }

    /** Hands the output of this step to the next step. */
    protected void next(O output) {
        if (nextTask != null) {
            nextTask.accept(output);
        }
    }

    public abstract void runTask();

    /** Whether the trigger entry (a code block of a variant) applies; all apply unless a step says otherwise. */
    public boolean acceptsTrigger(TriggerEntry trigger) {
        return true;
    }

    /** Asks the visitor about a trigger entry: steps and pipelines decide, other visitors accept all. */
    static boolean visitTrigger(Config visitor, TriggerEntry trigger) {
        if (visitor instanceof Task) {
            return ((Task<?, ?>) visitor).acceptsTrigger(trigger);
        }
        if (visitor instanceof Pipeline) {
            return ((Pipeline) visitor).acceptsTrigger(trigger);
        }
        return true;
    }
}
