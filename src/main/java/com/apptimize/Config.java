/*
 * A task executor that queues every payload's code on the UI thread executor, and a default
 * visitor whose checks accept every change set, rule set and experiment.
 */
package com.apptimize;

import android.content.Context;

/**
 * The SDK's run-time configuration for applying payloads; also the base of the visitors that
 * decide which change sets, rule sets and key events apply (it accepts all of them).
 */
public class Config implements TaskExecutor {
    private final Context context;
    private final UiThreadExecutor uiExecutor;
    private final EventType eventType;
    private final NetworkMonitor networkMonitor;
    private final SdkCore core;

    public Config(Context context, UiThreadExecutor uiExecutor, EventType eventType, NetworkMonitor networkMonitor, SdkCore core) {
        this.context = context;
        this.uiExecutor = uiExecutor;
        this.eventType = eventType;
        this.networkMonitor = networkMonitor;
        this.core = core;
    }

    @Override
    public void execute(Payload task, Runnable code) {
        uiExecutor.queueTask(code);
    }

    @Override
    public void executeTimed(Payload task, Runnable code) {
        // Same as execute: the timed form gets no delay here, and the payload itself is not
        // consulted.
        uiExecutor.queueTask(code);
    }

    /**
     * Always true; a visitor that filters overrides these three checks.
     */
    public boolean matches(ChangeSet changeSet) {
        return true;
    }

    public boolean evaluate(RuleSet ruleSet) {
        return true;
    }

    public boolean accepts(ExperimentEntry experiment) {
        return true;
    }
}
