/*
 * Adapts ActivityListener to ScreenCapture by passing every received activity to the owner's
 * processActivity.
 */
package com.apptimize;

import android.app.Activity;

class ActivityCallbackBridge implements ActivityListener {
    final ScreenCapture owner;

    ActivityCallbackBridge(ScreenCapture owner) {
        this.owner = owner;
    }

    @Override
    public void onActivity(Activity activity) {
        owner.processActivity(activity);
    }
}
