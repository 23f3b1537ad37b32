/*
 * One run of fetches is a tree of tasks: a root built from a loader and a dispatcher, and one task
 * per URL built from a task of the run. All of them share the root's loader, dispatcher and
 * results map. Running a task hands it to a new FetchTask, and results are kept per app key in the
 * shared map.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The fetch of the variant ids of one URL, submitted by a fetch run: its URL, the run it belongs to
 * ({@link #outer}; the run's own task is its root, whose outer is itself), the loader the run
 * fetches with, and the dispatcher that runs the run's completion.
 */
class SubmitTask implements Runnable {
    /** Fetches a URL and tells the callback. */
    interface Loader {
        void load(String url, FetchCallback callback);
    }

    /** Runs completions. */
    interface Dispatcher {
        void dispatch(Runnable task);
    }

    final String url;
    final SubmitTask outer;
    final Loader loader;
    final Dispatcher dispatcher;
    private final Map<String, Set<String>> results;

    /** The root task of a fetch run. */
    SubmitTask(Loader loader, Dispatcher dispatcher) {
        this.url = null;
        this.outer = this;
        this.loader = loader;
        this.dispatcher = dispatcher;
        this.results = new HashMap<String, Set<String>>();
    }

    /** A fetch of the run of the given task. */
    SubmitTask(SubmitTask run, String url) {
        this.url = url;
        this.outer = run;
        this.loader = run.loader;
        this.dispatcher = run.dispatcher;
        // The map object itself is shared, so results from every task of the run land in one
        // place.
        this.results = run.results;
    }

    @Override
    public void run() {
        new FetchTask(this).run();
    }

    /** Keeps the variant ids fetched for an app key. */
    void applyFetchResult(String appKey, Set<String> variantIds) {
        // Locking the shared map lets tasks of one run on different threads record results; a
        // second result for the same app key replaces the first.
        synchronized (results) {
            // The stored set is a read-only view of the caller's set rather than a copy, so
            // changes the caller makes later still show through it.
            results.put(appKey, Collections.unmodifiableSet(variantIds));
        }
    }
}
