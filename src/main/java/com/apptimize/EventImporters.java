/*
 * Built only through the static create factory, which takes an Android context but passes only the
 * manager on; attach later stores the SDK config, which stays null until then.
 */
package com.apptimize;

/**
 * Imports the events of other analytics libraries of the app into the SDK.
 */
class EventImporters {
    private final ApptimizeManager manager;
    private SdkConfig config;

    private EventImporters(ApptimizeManager manager) {
        this.manager = manager;
    }

    static EventImporters create(android.content.Context context, ApptimizeManager manager) {
        return new EventImporters(manager);
    }

    void attach(SdkConfig config) {
        this.config = config;
    }
}
