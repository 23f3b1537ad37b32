/*
 * A pipeline task that lets through only triggers not yet expired, hands its input on, and reports
 * elapsed time from its timer.
 */
package com.apptimize;

/** Drops expired code blocks; times how long building the state takes. */
class StateFilter extends Task<Object, Object> {
    private final Timer timer;
    private Merger sink;

    StateFilter(Timer timer) {
        this.timer = timer;
    }

    void setSink(Merger sink) {
        this.sink = sink;
    }

    @Override
    public boolean acceptsTrigger(TriggerEntry trigger) {
        Long expiry = trigger.getExpiry();
        // The expiry is compared in milliseconds with the current time: no expiry means keep, and
        // an expiry equal to now is dropped.
        return expiry == null || expiry.longValue() > System.currentTimeMillis();
    }

    @Override
    public void runTask() {
        next(input);
    }

    long elapsed() {
        // Zero when the task was built without a timer.
        return timer == null ? 0L : timer.elapsed();
    }
}
