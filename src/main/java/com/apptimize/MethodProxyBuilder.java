/*
 * Fills the inherited name-to-method map of a TaskBuilder and turns it into a MethodProxy bound to
 * a worker.
 */
package com.apptimize;

import java.lang.reflect.Method;

/** Builds a {@link MethodProxy}. */
class MethodProxyBuilder extends TaskBuilder {
    MethodProxyBuilder(Object target) {
        super(target);
    }

    /**
     * Overridden only to narrow the return type, so chained add calls keep the MethodProxyBuilder
     * type and can end in build.
     */
    @Override
    public MethodProxyBuilder add(String name, Method method) {
        super.add(name, method);
        return this;
    }

    @Override
    public MethodProxy build(SdkCore.Worker worker) {
        return new MethodProxy(target, methods, worker);
    }
}
