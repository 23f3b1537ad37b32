package com.apptimize;

import java.lang.reflect.Method;

class FragmentReadyHook extends Hook {
    final ActivityLifecycleHooks owner;

    FragmentReadyHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.notifyObjectResumed(delegate);
    }
}
