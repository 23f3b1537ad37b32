package com.apptimize;

import java.lang.reflect.Method;

class FragmentFinishHook extends Hook {
    final ActivityLifecycleHooks owner;

    FragmentFinishHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.notifyObjectDestroyed(delegate);
    }
}
