/*
 * Holds the settings, one Settings object per provider, and maps a set of alternative getter names
 * onto four abstract getters. A subclass supplies only those four, and each one answers for all of
 * its aliases.
 */
package com.apptimize;

/**
 * What the SDK's parts are given to reach its services: the worker thread, the timers, the event
 * dispatcher (for errors and tracked events), the settings and the agent manager. {@link SdkCore}
 * is the implementation.
 */
public abstract class SchedulerProvider {
    static boolean variables = false;

    /**
     * Created once with the provider and returned on every getSettings call, so all callers share
     * it.
     */
    private final Settings settings = new Settings();

    public abstract EventDispatcher getDispatcher();

    public abstract SchedulerFactory schedulers();

    public abstract SdkCore.Worker getExecutor();

    public abstract AgentManager getAgentManager();

    public Settings getSettings() {
        return settings;
    }

    /**
     * getScheduler, getWorker and getEnvironment all return the same worker as getExecutor.
     */
    public SdkCore.Worker getScheduler() {
        return getExecutor();
    }

    public SdkCore.Worker getWorker() {
        return getExecutor();
    }

    public SdkCore.Worker getEnvironment() {
        return getExecutor();
    }

    public SchedulerFactory getTimerFactory() {
        return schedulers();
    }

    public SchedulerFactory getSchedulerFactory() {
        return schedulers();
    }

    public EventDispatcher getErrorReporter() {
        return getDispatcher();
    }

    public EventDispatcher getEventTracker() {
        return getDispatcher();
    }

    public EventDispatcher getEventReporter() {
        return getDispatcher();
    }
}
