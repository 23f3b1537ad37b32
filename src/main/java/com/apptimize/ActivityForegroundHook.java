/*
 * Casts the intercepted call's target to an Activity and tells the owner it restarted, and the
 * method and arguments go unused.
 */
package com.apptimize;

import android.app.Activity;
import java.lang.reflect.Method;

class ActivityForegroundHook extends Hook {
    final ActivityLifecycleHooks owner;

    ActivityForegroundHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.notifyActivityRestarted((Activity) delegate);
    }
}
