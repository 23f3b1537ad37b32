/*
 * Reads and writes the SDK's private preferences file for the application context through one
 * shared instance. Writes go through edit, which gives a migrator the preferences and their editor
 * and then calls apply, so a read made right after a write sees the new value in memory. Long
 * reads run on the registered core's worker thread when a core is registered, and the install id
 * is created once under the instance lock.
 */
package com.apptimize;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** The SDK's preferences: typed reads and writes, cleared on reset. */
class PrefsStore {
    static final String FILE = "com.apptimize.preferences";
    static final String INSTALL_ID = "installId";

    private static final PrefsStore instance = new PrefsStore();
    private static volatile SdkCore core;

    private PrefsStore() {
    }

    static PrefsStore getInstance() {
        return instance;
    }

    /** The SDK core whose worker runs the reads that must not run on the caller's thread. */
    static void register(SdkCore sdkCore) {
        core = sdkCore;
    }

    static SharedPreferences access$000(PrefsStore store, Context context) {
        return store.preferences(context);
    }

    SharedPreferences preferences(Context context) {
        // Because the application context is used, every caller gets the same preferences file
        // whatever context it passes.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Applies an edit of the preferences. */
    void edit(Context context, PreferenceMigrator action) {
        SharedPreferences preferences = preferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        action.migrate(preferences, editor);
        editor.apply();
    }

    String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    void putString(Context context, String key, String value) {
        edit(context, new StringPrefWriter(this, key, value));
    }

    boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    void putBoolean(Context context, final String key, final boolean value) {
        edit(context, new PreferenceMigrator() {
            @Override
            public void migrate(SharedPreferences preferences, SharedPreferences.Editor editor) {
                editor.putBoolean(key, value);
            }
        });
    }

    /** Reads a long on the SDK's worker when there is one. */
    @SuppressWarnings("unchecked")
    long getLong(Context context, String key, long defaultValue) {
        // The reference starts at the default, so the default comes back if the reader stores
        // nothing before the result is read.
        AtomicReference value = new AtomicReference(defaultValue);
        PrefLongReader reader = new PrefLongReader(this, value, context.getApplicationContext(), key, defaultValue);
        // The volatile field is read once into a local, so the null check and the call use the
        // same core even if register runs meanwhile.
        SdkCore sdkCore = core;
        if (sdkCore != null) {
            sdkCore.getWorkerThread().run(reader);
        } else {
            reader.run();
        }
        return (Long) value.get();
    }

    /** Gives the install id, made and stored the first time it is asked for. */
    synchronized void requestValue(Context context, ReferenceCallback callback) {
        // synchronized makes the check-then-create step atomic for this instance, so two
        // concurrent first callers get the same id rather than each storing its own.
        String id = getString(context, INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            putString(context, INSTALL_ID, id);
        }
        callback.onValue(id);
    }

    void clear(Context context) {
        edit(context, new PreferencesClearer(this));
    }

    void reset(Context context) {
        clear(context);
    }
}
