/*
 * Serves two uses. Built by of, it holds a read-only copy of a list and does nothing when run.
 * Built with a RefreshRunnable, it holds no items, and running it calls flushPendingState on that
 * runnable's owner.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fixed list of items (the task executors a payload passes through); also the task that runs a
 * refresh of the experiment manager off the caller's thread.
 */
public class TaskWrapper<T> implements Runnable {
    private final List<T> items;
    private final RefreshRunnable refresh;

    private TaskWrapper(List<T> items) {
        // Copied first, so later changes to the caller's list do not reach the wrapper.
        this.items = Collections.unmodifiableList(new ArrayList<T>(items));
        this.refresh = null;
    }

    TaskWrapper(RefreshRunnable refresh) {
        this.items = Collections.emptyList();
        this.refresh = refresh;
    }

    static <T> TaskWrapper<T> of(List<T> items) {
        return new TaskWrapper<T>(items);
    }

    List<T> getItems() {
        return items;
    }

    @Override
    public void run() {
        if (refresh != null) {
            refresh.owner.flushPendingState();
        }
    }
}
