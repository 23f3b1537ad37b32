/*
 * Keeps one current activity and a FIFO of listeners waiting for it, all guarded by the instance
 * lock. A listener is handed out only to a caller passing the same activity object as the current
 * one. Otherwise pollListener returns null and the listeners stay queued for a later match.
 */
package com.apptimize;

import android.app.Activity;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Holds the current activity of a {@link UiThreadExecutor} and the listeners waiting for it.
 */
class ActivityListenerQueue {
    final UiThreadExecutor owner;
    private final Queue<ActivityListener> pending = new LinkedList<>();
    private Activity activity;

    ActivityListenerQueue(UiThreadExecutor owner, Object unused) {
        this.owner = owner;
    }

    public synchronized Activity getActivity() {
        return this.activity;
    }

    public synchronized void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears only when the given activity is still the current one, so a late call for an older
     * activity leaves a newer one in place.
     */
    public synchronized void clearActivity(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public synchronized void addListener(ActivityListener listener) {
        this.pending.add(listener);
    }

    public synchronized ActivityListener pollListener(Activity activity) {
        if (this.activity != activity) {
            return null;
        }
        return this.pending.poll();
    }
}
