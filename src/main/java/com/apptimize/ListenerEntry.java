/*
 * Pairs an ActivityListener with the SdkConfig it was registered under; every callback goes
 * unchanged to the wrapped listener, so the entry behaves exactly like that listener while the
 * holder can still read the config.
 */
package com.apptimize;

import android.app.Activity;

/** An activity listener registered with the activity tracker, with the config it was registered under. */
class ListenerEntry implements ActivityListener {
    /**
     * Only the holder of the entry reads this; none of the callbacks use it.
     */
    final SdkConfig config;
    /**
     * Must not be null, since every forwarding method calls it without a check.
     */
    final ActivityListener listener;

    ListenerEntry(SdkConfig config, ActivityListener listener) {
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void onActivity(Activity activity) {
        listener.onActivity(activity);
    }

    @Override
    public void onActivityChanged(Activity activity) {
        listener.onActivityChanged(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        listener.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        listener.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused() {
        listener.onActivityPaused();
    }

    @Override
    public void onAppLaunched(Activity activity) {
        listener.onAppLaunched(activity);
    }

    @Override
    public void onAppForegrounded(Activity activity) {
        listener.onAppForegrounded(activity);
    }

    @Override
    public void onAppBackgrounded() {
        listener.onAppBackgrounded();
    }
}
