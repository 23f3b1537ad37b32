/*
 * After state is restored, first tells the manager whether attributes changed and passes the
 * results snapshot, then runs the optional listener task, so listeners see the refreshed state. A
 * null listener task is skipped.
 */
package com.apptimize;

/** Runs once the sync manager has restored its state: applies the refreshed state, then runs the listeners. */
class RefreshCallback implements Runnable {
    final ExperimentManager manager;
    final boolean attributesChanged;
    final ResultsSnapshot results;
    final Runnable runListeners;

    RefreshCallback(ExperimentManager manager, boolean attributesChanged, ResultsSnapshot results, Runnable runListeners) {
        this.manager = manager;
        this.attributesChanged = attributesChanged;
        this.results = results;
        this.runListeners = runListeners;
    }

    @Override
    public void run() {
        manager.onStateRefreshed(attributesChanged, results);
        if (runListeners != null) {
            runListeners.run();
        }
    }
}
