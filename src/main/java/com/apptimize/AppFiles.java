/*
 * Places per-key cache files in the app's files directory. A config snapshot is loaded by running
 * a reader task on the scheduler's worker, and the two public loaders differ only in the
 * completion flag they pass to that reader.
 */
package com.apptimize;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public class AppFiles {
    public static final String TAG = "dd";

    private static ConfigSnapshot loadCache(Context context, SchedulerProvider scheduler, String key, boolean forceCompletion) {
        AtomicReference snapshot = new AtomicReference<>(null);
        scheduler.getWorker().run(new FileFlagReader(context, key, snapshot, forceCompletion));
        // Returns whatever the reader has stored in the reference by the time run returns, or null
        // if it stored nothing.
        return (ConfigSnapshot) snapshot.get();
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    public static ConfigSnapshot loadCacheAsync(Context context, SchedulerProvider scheduler, String key) {
        return loadCache(context, scheduler, key, false);
    }

    public static File getCacheFile(Context context, String key) {
        return new File(getFilesDir(context), key);
    }

    public static ConfigSnapshot loadCacheBlocking(Context context, SchedulerProvider scheduler, String key) {
        return loadCache(context, scheduler, key, true);
    }
}
