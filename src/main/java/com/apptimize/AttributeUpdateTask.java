/*
 * A runnable that notifies the experiment manager's state listeners once updated attributes were
 * applied.
 */
package com.apptimize;

/**
 * Runs after attributes were updated and the state refreshed.
 */
class AttributeUpdateTask implements Runnable {
    final ExperimentManager manager;

    AttributeUpdateTask(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.notifyStateListeners();
    }
}
