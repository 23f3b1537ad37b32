/*
 * One change to the preferences, given both the current values to read and the editor to write to;
 * PrefsStore.edit applies the editor afterwards.
 */
package com.apptimize;

import android.content.SharedPreferences;

/** A change applied to the SDK's preferences through their editor. */
public interface PreferenceMigrator {
    void migrate(SharedPreferences preferences, SharedPreferences.Editor editor);
}
