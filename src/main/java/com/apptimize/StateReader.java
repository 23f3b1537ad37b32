/*
 * A pipeline task built with its input; a scope filter, a key filter and a merger are attached
 * later through setters. Rule sets and change sets are judged by the scope filter alone, while
 * triggers must pass both filters and are then merged. Any part that is not set is skipped, and a
 * missing filter accepts everything.
 */
package com.apptimize;

/** Reads the trigger entries of the visited tree and hands those its filters let through to the merger. */
class StateReader extends Task<Object, Object> {
    private ScopeFilter scopeFilter;
    private KeyFilter keyFilter;
    private Merger merger;

    StateReader(Object input) {
        this.input = input;
    }

    void setScopeFilter(ScopeFilter scopeFilter) {
        this.scopeFilter = scopeFilter;
    }

    void setKeyFilter(KeyFilter keyFilter) {
        this.keyFilter = keyFilter;
    }

    void setMerger(Merger merger) {
        this.merger = merger;
    }

    @Override
    public boolean evaluate(RuleSet ruleSet) {
        return scopeFilter == null || scopeFilter.evaluate(ruleSet);
    }

    @Override
    public boolean matches(ChangeSet changeSet) {
        return scopeFilter == null || scopeFilter.matches(changeSet);
    }

    @Override
    public boolean acceptsTrigger(TriggerEntry trigger) {
        // Both filters must accept; the key filter is not asked when the scope filter rejects.
        boolean accepted = (scopeFilter == null || scopeFilter.acceptsTrigger(trigger))
                && (keyFilter == null || keyFilter.acceptsTrigger(trigger));
        // Accepted triggers are merged only when a merger is set, but the returned answer does not
        // depend on it.
        if (accepted && merger != null) {
            merger.merge(trigger);
        }
        return accepted;
    }

    @Override
    public void runTask() {
        next(input);
    }
}
