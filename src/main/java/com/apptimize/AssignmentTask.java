/*
 * A runnable that holds one assignment's session, key and value; running it asks the experiment
 * manager to persist that key and value for that session.
 */
package com.apptimize;

/**
 * Persists an assignment off the caller's thread.
 */
class AssignmentTask implements Runnable {
    final ExperimentManager manager;
    final OwnerSession session;
    final String key;
    final String value;
    final boolean withRanges;

    AssignmentTask(ExperimentManager manager, OwnerSession session, String key, String value, boolean withRanges) {
        this.manager = manager;
        this.session = session;
        this.key = key;
        this.value = value;
        this.withRanges = withRanges;
    }

    @Override
    public void run() {
        manager.persistAssignment(session, key, value);
    }
}
