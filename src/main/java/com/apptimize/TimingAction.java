/*
 * Passes its input to the next step unchanged. It counts each trigger entry it is asked about and
 * accepts all of them; getCount reads that total.
 */
package com.apptimize;

/** The visitor attached to a timed payload: counts the trigger entries it sees while its timer runs. */
class TimingAction extends Task<Object, Object> {
    final ExecutorAdapter owner;
    final Timer timer;
    private int count;

    TimingAction(ExecutorAdapter owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public boolean acceptsTrigger(TriggerEntry trigger) {
        count++;
        return true;
    }

    int getCount() {
        return count;
    }

    @Override
    public void runTask() {
        next(input);
    }
}
