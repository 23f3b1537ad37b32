/*
 * Sends the experiment manager's upload requests through one shared timer. requestUpload arms the
 * timer with a 30 second delay, and the timer's runnable calls uploadNow. uploadNow cancels any
 * pending timer run, so an upload can be started at once or after the delay. The registered
 * manager is read and written under the object's lock. shutdown clears it, so later triggers do
 * nothing. Subclasses supply the HTTP upload itself.
 */
package com.apptimize;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Decides when the experiment manager uploads its results: a requested upload waits a while so
 * that several requests make one upload; an upload now runs at once.
 */
abstract class UploadScheduler {
    /**
     * The delay in milliseconds that requestUpload gives the timer.
     */
    static final long UPLOAD_DELAY = 30000L;

    private ExperimentManager manager;
    private final Timer timer;

    UploadScheduler() {
        this.timer = new Timer(new Runnable() {
            @Override
            public void run() {
                uploadNow();
            }
        });
    }

    /**
     * Replaces any earlier manager; a null manager makes later uploads no-ops, as after shutdown.
     */
    synchronized void register(ExperimentManager manager) {
        this.manager = manager;
    }

    void requestUpload() {
        timer.schedule(UPLOAD_DELAY);
    }

    void uploadNow() {
        // Cancelling first drops a delayed run that is still pending, so it does not upload a
        // second time.
        timer.cancel();
        ExperimentManager current;
        synchronized (this) {
            current = manager;
        }
        // The manager is called outside the lock, so a slow scheduleUpload never blocks register
        // or shutdown.
        if (current != null) {
            current.scheduleUpload();
        }
    }

    void trigger() {
        uploadNow();
    }

    synchronized void shutdown() {
        timer.cancel();
        manager = null;
    }

    /**
     * Uploads the results and events to the given URLs; the connection that took them, or null
     * when none did (the data is then kept for a later upload).
     */
    abstract HttpURLConnection upload(List<String> urls, SessionSnapshot config, ResultsSnapshot results,
                                      Map<String, Object> attributes, Map<String, Object> featureFlags, long index,
                                      List<JSONObject> events, SyncResult session);
}
