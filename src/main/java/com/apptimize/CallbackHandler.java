/*
 * Hook that, on each invocation, reports the delegate object to the owning ActivityLifecycleHooks
 * through notifyObjectResumed and ignores the method and arguments.
 */
package com.apptimize;

import java.lang.reflect.Method;

class CallbackHandler extends Hook {

    final ActivityLifecycleHooks owner;

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        this.owner.notifyObjectResumed(delegate);
    }

    // Constructors

    CallbackHandler(ActivityLifecycleHooks owner) {
        this.owner = owner;
    }

}
