package com.apptimize;

/** An edit of the SDK's preferences (see {@link PreferenceMigrator}). */
public interface PrefsEditAction extends PreferenceMigrator {
}
