package com.apptimize;

import android.app.Activity;
import java.lang.reflect.Method;

class ActivitySubclassHook extends Hook {
    final ActivityLifecycleHooks owner;

    ActivitySubclassHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.notifyActivityStopped((Activity) delegate);
    }
}
