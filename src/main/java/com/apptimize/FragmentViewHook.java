package com.apptimize;

import android.view.View;
import java.lang.reflect.Method;

class FragmentViewHook extends Hook {
    final ActivityLifecycleHooks owner;

    FragmentViewHook(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        try {
            Object view = delegate.getClass().getMethod("getView").invoke(delegate);
            if (view instanceof View) {
                this.owner.notifyViewCreated(delegate, (View) view);
            }
        } catch (ReflectiveOperationException e) {
            LogHelper.logDebugPlainThrowable(ActivityLifecycleHooks.logTag, method.getName(), e);
        }
    }
}
