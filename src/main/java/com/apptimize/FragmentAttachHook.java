package com.apptimize;

import android.app.Activity;
import java.lang.reflect.Method;

class FragmentAttachHook extends Hook {
    final ActivityLifecycleHooks owner;

    FragmentAttachHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.registerFragmentHooks(delegate);
        this.owner.notifyObjectAttached(delegate, (Activity) args[0]);
    }
}
