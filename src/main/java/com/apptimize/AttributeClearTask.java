/*
 * A runnable that tells the experiment manager's state listeners about a change, run after one
 * kind of attributes is cleared.
 */
package com.apptimize;

/**
 * Runs after the attributes of one type were cleared and the state refreshed.
 */
class AttributeClearTask implements Runnable {
    final ExperimentManager manager;

    AttributeClearTask(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.notifyStateListeners();
    }
}
