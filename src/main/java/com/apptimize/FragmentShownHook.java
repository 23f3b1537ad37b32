package com.apptimize;

import java.lang.reflect.Method;

class FragmentShownHook extends Hook {
    final ActivityLifecycleHooks owner;

    FragmentShownHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.notifyObjectStarted(delegate);
    }
}
