/*
 * A PendingTask whose invoke passes a method name and arguments straight to the inherited run; the
 * target, the name-to-method map and the worker are those given at build time.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.Map;

/** Calls a named method of its target on the worker thread. */
class MethodProxy extends PendingTask {
    MethodProxy(Object target, Map<String, Method> methods, SdkCore.Worker worker) {
        super(target, methods, worker);
    }

    public void invoke(String name, Object... args) {
        run(name, args);
    }
}
