/*
 * A runnable that asks the experiment manager to fire its run listener for the given variant,
 * passing on whether this was the first run.
 */
package com.apptimize;

/** Tells the app's run listener that a test ran. */
class RunNotifier implements Runnable {
    final ExperimentManager manager;
    final VariantInfo variant;
    final boolean firstRun;

    RunNotifier(ExperimentManager manager, VariantInfo variant, boolean firstRun) {
        this.manager = manager;
        this.variant = variant;
        this.firstRun = firstRun;
    }

    @Override
    public void run() {
        manager.fireRunListener(variant, firstRun);
    }
}
