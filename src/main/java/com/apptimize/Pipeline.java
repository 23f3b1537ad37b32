/*
 * Combines a head, a tail and, for a pipeline builder, its steps into one ordered list of stages,
 * and answers each match question by asking every stage. The boolean checks use a
 * non-short-circuit AND, so every stage is asked even after one refuses, while a trigger visit
 * stops at the first stage that refuses. A head or tail that is not a Config is left out of all
 * the checks.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

/**
 * Two visitors (or steps) joined: a node of the targeting tree is accepted when both ends (and the
 * steps of a {@link PipelineBuilder} between them) accept it.
 */
public class Pipeline extends Config {
    Object head;
    Object tail;

    public Pipeline(Object head, Object tail) {
        super(null, null, null, null, null);
        this.head = head;
        this.tail = tail;
    }

    private List<Config> stages() {
        List<Config> stages = new ArrayList<Config>();
        if (head instanceof Config) {
            stages.add((Config) head);
        }
        if (this instanceof PipelineBuilder) {
            stages.addAll(((PipelineBuilder) this).steps);
        }
        if (tail instanceof Config) {
            stages.add((Config) tail);
        }
        return stages;
    }

    @Override
    public boolean matches(ChangeSet changeSet) {
        boolean result = true;
        for (Config stage : stages()) {
            // The &= keeps asking later stages after a false, and an empty stage list gives true.
            // For example, stages answering false and then true give false, but both are called.
            result &= stage.matches(changeSet);
        }
        return result;
    }

    @Override
    public boolean evaluate(RuleSet ruleSet) {
        boolean result = true;
        for (Config stage : stages()) {
            result &= stage.evaluate(ruleSet);
        }
        return result;
    }

    @Override
    public boolean accepts(ExperimentEntry experiment) {
        boolean result = true;
        for (Config stage : stages()) {
            result &= stage.accepts(experiment);
        }
        return result;
    }

    public boolean acceptsEvent(ExperimentEntry experiment) {
        return accepts(experiment);
    }

    public boolean acceptsGesture(GestureEvent gesture) {
        return true;
    }

    public boolean acceptsTrigger(TriggerEntry trigger) {
        for (Config stage : stages()) {
            if (!Task.visitTrigger(stage, trigger)) {
                return false;
            }
        }
        return true;
    }
}
