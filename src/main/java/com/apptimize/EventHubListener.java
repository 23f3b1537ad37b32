package com.apptimize;

import android.app.Activity;
import org.json.JSONObject;

/**
 * Applies dashboard configuration and settings to a {@link ViewTracker}.
 */
class EventHubListener {
    final ViewTracker tracker;

    EventHubListener(ViewTracker tracker, Object unused) {
        this.tracker = tracker;
    }

    void onConfig(Activity activity, JSONObject config) {
        ViewTracker.accessApplyConfig(tracker, activity, config);
    }

    void onSettings(JSONObject settings) {
        ViewTracker.accessApplySettings(tracker, settings);
    }
}
