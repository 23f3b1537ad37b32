/*
 * Forwards every session a config source delivers to the experiment manager by passing it to
 * setSession.
 */
package com.apptimize;

/** Hands the sessions a config source receives to the experiment manager. */
class PipelineListener {
    final ExperimentManager manager;

    PipelineListener(ExperimentManager manager) {
        this.manager = manager;
    }

    void onSession(OwnerSession session) {
        manager.setSession(session);
    }
}
