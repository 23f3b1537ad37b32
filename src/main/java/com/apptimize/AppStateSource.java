/*
 * Registers an ActivityListener to be told about app state changes.
 */
package com.apptimize;

/**
 * Tells listeners when the app is launched, comes to the foreground or goes to the background.
 */
public interface AppStateSource {
    void addListener(ActivityListener listener);
}
