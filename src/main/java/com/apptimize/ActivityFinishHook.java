/*
 * Reports the activity that the intercepted method ran on to the owner as destroyed, and ignores
 * the method and its arguments.
 */
package com.apptimize;

import android.app.Activity;
import java.lang.reflect.Method;

class ActivityFinishHook extends Hook {
    final ActivityLifecycleHooks owner;

    ActivityFinishHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.notifyActivityDestroyed((Activity) delegate);
    }
}
