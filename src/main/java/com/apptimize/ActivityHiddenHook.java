/*
 * Reports the target of the intercepted call to the owner as a paused activity, and the method and
 * arguments are not read.
 */
package com.apptimize;

import android.app.Activity;
import java.lang.reflect.Method;

class ActivityHiddenHook extends Hook {
    final ActivityLifecycleHooks owner;

    ActivityHiddenHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.notifyActivityPaused((Activity) delegate);
    }
}
