package com.apptimize;

import android.app.Activity;

/**
 * Lifecycle listener wrapper that skips calls while the guard is
 * non-null and enabled, and calls ActivityResumeHandler when the
 * guard became enabled during a delegated call.
 */
class GuardedLifecycleCallback implements ForegroundListener {
    private final SdkConfig                 guard;
    private final ForegroundListener delegate;
    public GuardedLifecycleCallback (SdkConfig guard, ForegroundListener delegate) {
        this.guard    = guard;
        this.delegate = delegate;
    }

    @Override
    public void onActivityResumed (Activity activity) {
        //noinspection SimplifiableIfStatement
        if (guard != null && guard.isEnabled()) return;
        delegate.onActivityResumed(activity);
        if (guard != null && guard.isEnabled()) {
            ActivityResumeHandler.handle();
        }
    }

    @Override
    public void onActivityPaused () {
        //noinspection SimplifiableIfStatement
        if (guard != null && guard.isEnabled()) return;
        delegate.onActivityPaused();
        if (guard != null && guard.isEnabled()) {
            ActivityResumeHandler.handle();
        }
    }
}
