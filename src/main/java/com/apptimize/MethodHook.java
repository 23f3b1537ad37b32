/*
 * A hook that only logs the hooked method's name under MethodProbe's tag; the constructor
 * argument, the delegate and the call arguments are all ignored.
 */
package com.apptimize;

import java.lang.reflect.Method;

/** The probe hook of {@link MethodProbe}: it logs that the hooked method was reached. */
class MethodHook extends Hook {
    MethodHook(Object unused) {
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        LogHelper.logDebugPlain(MethodProbe.tag, method.getName());
    }
}
