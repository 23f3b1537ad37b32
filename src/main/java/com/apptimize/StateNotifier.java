/*
 * A runnable that calls each of the manager's state listeners in turn.
 */
package com.apptimize;

/** Tells the experiment manager's state listeners that its state changed. */
class StateNotifier implements Runnable {
    final ExperimentManager manager;

    StateNotifier(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Listeners run on whatever thread runs this task; one that throws stops the remaining
        // listeners from being called.
        for (StateListener listener : manager.stateListeners) {
            listener.onStateChanged();
        }
    }
}
