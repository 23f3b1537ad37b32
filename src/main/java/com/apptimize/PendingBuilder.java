/*
 * Acts as a pipeline stage that sees each trigger entry, first passing it through an optional
 * scope filter. It records every view-controller condition it has not yet seen into two maps the
 * caller owns and that are filled in place, then forwards the accepted trigger to an optional
 * collector. The sink and filter must be set before triggers are visited to take effect.
 */
package com.apptimize;

import java.util.List;
import java.util.Map;

/** Builds the base code blocks (those in force before any variant is enrolled) from the trigger entries it is shown. */
class PendingBuilder extends Task<Object, Object> {
    private final Map<String, JsonValueRecord> viewControllers;
    private final Map<String, Long> viewControllerIds;
    private final List<Flag> flags;
    private final SchedulerProvider context;
    private PendingCollector sink;
    private ScopeFilter builder;

    PendingBuilder(Map<String, JsonValueRecord> viewControllers, Map<String, Long> viewControllerIds, List<Flag> flags, SchedulerProvider context) {
        this.viewControllers = viewControllers;
        this.viewControllerIds = viewControllerIds;
        this.flags = flags;
        this.context = context;
    }

    void setSink(PendingCollector sink) {
        this.sink = sink;
    }

    void setBuilder(ScopeFilter builder) {
        this.builder = builder;
    }

    @Override
    public boolean acceptsTrigger(TriggerEntry trigger) {
        if (builder != null && !builder.acceptsTrigger(trigger)) {
            return false;
        }
        for (Parser condition : trigger.getConditions()) {
            if (condition instanceof JsonValueRecord) {
                JsonValueRecord record = (JsonValueRecord) condition;
                // The first trigger that names a condition wins: later triggers with the same
                // describe() key keep the stored record and variant id. For example, two triggers
                // with the same condition and variant ids 7 and 9 leave 7 in the id map.
                if (!viewControllers.containsKey(record.describe())) {
                    viewControllers.put(record.describe(), record);
                    viewControllerIds.put(record.describe(), trigger.getVariantId());
                }
            }
        }
        if (sink != null) {
            sink.add(trigger);
        }
        return true;
    }

    @Override
    public void runTask() {
        next(input);
    }
}
