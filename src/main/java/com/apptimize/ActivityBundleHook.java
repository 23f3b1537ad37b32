/*
 * When the intercepted method runs, casts its target object to an Activity and reports it to the
 * owner as created.
 */
package com.apptimize;

import android.app.Activity;
import java.lang.reflect.Method;

class ActivityBundleHook extends Hook {
    final ActivityLifecycleHooks owner;

    ActivityBundleHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.notifyActivityCreated((Activity) delegate);
    }
}
