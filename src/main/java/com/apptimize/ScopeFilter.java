/*
 * A filter task that tests rule sets, change sets, experiments and triggers against one targeting
 * snapshot. Each one passes when every targeting rule in its list evaluates to true. As a task, it
 * passes its input on unchanged.
 */
package com.apptimize;

import java.util.List;

/** Lets through the nodes whose targeting rules all match the evaluation context. */
class ScopeFilter extends Task<Object, Object> {
    private final TargetingSnapshot targetingState;

    ScopeFilter(TargetingSnapshot targetingState) {
        this.targetingState = targetingState;
    }

    boolean allMatch(List<?> rules) {
        // With no rule list, or no targeting state to test against, everything passes.
        if (rules == null || targetingState == null) {
            return true;
        }
        for (Object rule : rules) {
            // Items that are not TargetingRule instances are skipped and do not affect the result.
            if (rule instanceof TargetingRule) {
                Boolean match = ((TargetingRule) rule).evaluate(targetingState);
                // A rule that returns null counts as a failed match, so an undecided rule excludes
                // the item.
                if (match == null || !match) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean evaluate(RuleSet ruleSet) {
        return allMatch(ruleSet.getFilters());
    }

    @Override
    public boolean matches(ChangeSet changeSet) {
        return allMatch(changeSet.getItems());
    }

    @Override
    public boolean accepts(ExperimentEntry experiment) {
        return allMatch(experiment.getConditions());
    }

    @Override
    public boolean acceptsTrigger(TriggerEntry trigger) {
        return allMatch(trigger.getFilters());
    }

    @Override
    public void runTask() {
        // Hands its input unchanged to the next task.
        next(input);
    }
}
