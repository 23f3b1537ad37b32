/*
 * Preference migration that wipes every stored key through the given editor; the clear takes
 * effect only once the editor is applied or committed.
 */
package com.apptimize;

import android.content.SharedPreferences;

class PreferencesClearer implements PreferenceMigrator {
    final PrefsStore prefs;

    PreferencesClearer(PrefsStore store) {
        this.prefs = store;
    }

    @Override
    public void migrate(SharedPreferences preferences, SharedPreferences.Editor editor) {
        editor.clear();
    }
}
