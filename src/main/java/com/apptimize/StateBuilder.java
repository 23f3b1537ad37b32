/*
 * A pipeline task that records, for each trigger it is offered, the trigger's variant into maps
 * and a set passed in at construction. The variant id goes into the loaded set, a value into the
 * state variants, and each code block condition is stored by its description. When a sink is set,
 * only triggers the sink has merged are recorded. Every trigger is accepted, and runTask hands the
 * input to next.
 */
package com.apptimize;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the state of the loaded code blocks from the trigger entries it is shown: the entries by
 * variant (kept from the fixed state when present), the loaded variant ids, and the code blocks by
 * description with the variant each came from.
 */
class StateBuilder extends Task<Object, Object> {
    private final Map<Long, Value> fixed;
    private final Map<Long, Value> stateVariants;
    private final Set<Long> loadedIds;
    private final Map<String, JsonValueRecord> viewControllers;
    private final Map<String, Long> viewControllerIds;
    private final List<Flag> flags;
    private final SchedulerProvider context;
    private Finisher source;
    private Merger sink;

    StateBuilder(Map<Long, Value> fixed, Map<Long, Value> stateVariants, Set<Long> loadedIds,
                 Map<String, JsonValueRecord> viewControllers, Map<String, Long> viewControllerIds,
                 List<Flag> flags, SchedulerProvider context) {
        this.fixed = fixed;
        this.stateVariants = stateVariants;
        this.loadedIds = loadedIds;
        this.viewControllers = viewControllers;
        this.viewControllerIds = viewControllerIds;
        this.flags = flags;
        this.context = context;
    }

    void setSource(Finisher source) {
        this.source = source;
    }

    void setSink(Merger sink) {
        this.sink = sink;
    }

    @Override
    public boolean acceptsTrigger(TriggerEntry trigger) {
        // With a sink, a trigger the sink has not merged is let through unrecorded; without a sink
        // every trigger is recorded.
        if (sink != null && !sink.getMerged().contains(trigger)) {
            return true;
        }
        long variantId = trigger.getVariantId();
        loadedIds.add(variantId);
        Value value = fixed.get(variantId);
        // A value from the fixed state wins; otherwise a new Value wraps the trigger with a fresh
        // Target. For example, variant 7 present in fixed keeps its fixed value, and variant 8
        // absent from it gets a new one.
        stateVariants.put(variantId, value != null ? value : new Value(trigger, new Value.Target()));
        for (Parser condition : trigger.getConditions()) {
            if (condition instanceof JsonValueRecord) {
                JsonValueRecord record = (JsonValueRecord) condition;
                // Both maps are keyed by describe(), so a later condition with the same
                // description replaces an earlier one in both, keeping them in step.
                viewControllers.put(record.describe(), record);
                viewControllerIds.put(record.describe(), variantId);
            }
        }
        return true;
    }

    @Override
    public void runTask() {
        next(input);
    }
}
