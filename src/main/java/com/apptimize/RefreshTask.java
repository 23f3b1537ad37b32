/*
 * Calls every processed-experiments listener registered on the manager, in the iteration order of
 * its listener collection, on whatever thread runs this task.
 */
package com.apptimize;

/** Tells the app's listeners that the experiments have been processed. */
class RefreshTask implements Runnable {
    final ExperimentManager manager;

    RefreshTask(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (Apptimize.OnExperimentsProcessedListener listener : manager.processedListeners) {
            listener.onExperimentsProcessed();
        }
    }
}
