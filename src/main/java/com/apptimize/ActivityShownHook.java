package com.apptimize;

import android.app.Activity;
import java.lang.reflect.Method;

class ActivityShownHook extends Hook {
    final ActivityLifecycleHooks owner;

    ActivityShownHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.notifyActivityResumed((Activity) delegate);
    }
}
