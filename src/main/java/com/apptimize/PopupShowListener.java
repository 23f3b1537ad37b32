/*
 * On each activity callback, records the given popup page by adding it to the tracker's page
 * entries list. The activity argument is not used.
 */
package com.apptimize;

import android.app.Activity;

class PopupShowListener implements ActivityListener {
    final ViewTracker viewTracker;
    final TrackedPage popup;

    PopupShowListener(ViewTracker viewTracker, TrackedPage popup) {
        this.viewTracker = viewTracker;
        this.popup = popup;
    }

    @Override
    public void onActivity(final Activity activity) {
        viewTracker.pageEntries.add(popup);
    }
}
