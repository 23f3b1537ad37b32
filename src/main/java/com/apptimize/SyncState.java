/*
 * Keeps the config snapshot in use and, separately, the JSON of the last saved one. Every method
 * locks the instance, so the pair is read and changed consistently across threads. save sets both;
 * setSnapshot and update change only the one in use; refresh hands the saved JSON back through the
 * callback.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a config snapshot: the one in use, and the one last saved, to which {@link #refresh()}
 * returns.
 */
public class SyncState {
    static final String TAG = SyncState.class.getSimpleName();

    private final ConfigJsonCallback callback;
    private JSONObject saved;
    SessionSnapshot configSnapshot;

    public SyncState(EventStoreProvider store, SchedulerProvider context, boolean fallback) {
        this.callback = new ConfigJsonCallback(this, context);
    }

    public synchronized SessionSnapshot getSnapshot() {
        return configSnapshot;
    }

    public synchronized void setSnapshot(SessionSnapshot snapshot) {
        this.configSnapshot = snapshot;
    }

    public synchronized void update(SessionSnapshot snapshot) {
        setSnapshot(snapshot);
    }

    public synchronized SessionSnapshot getCached() {
        return getSnapshot();
    }

    /** Uses the snapshot and saves it. */
    public synchronized void save(SessionSnapshot snapshot) {
        this.configSnapshot = snapshot;
        // A null snapshot also clears the saved JSON, so a later refresh leaves no snapshot at
        // all.
        this.saved = snapshot == null ? null : snapshot.toJson();
    }

    /** Goes back to the snapshot last saved. */
    public synchronized void refresh() {
        if (saved == null) {
            configSnapshot = null;
        } else {
            // Nothing is assigned here: the saved JSON goes to the callback, which was built with
            // this instance.
            callback.onResponse(saved);
        }
    }

    public synchronized void clear() {
        saved = null;
        configSnapshot = null;
    }
}
