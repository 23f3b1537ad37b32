/*
 * Adds nothing to ExperimentListener; the manager goes straight to its constructor.
 */
package com.apptimize;

/** Passes the sync manager's new results to the experiment manager (see {@link ExperimentListener}). */
class ResultListener extends ExperimentListener {
    ResultListener(ExperimentManager manager) {
        super(manager);
    }
}
