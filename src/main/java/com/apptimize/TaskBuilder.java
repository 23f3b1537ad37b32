/*
 * Gathers methods under names for one target object. build then hands the target, the name map and
 * a worker to a PendingTask. The add variants are aliases that return the builder for chaining.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** Collects named methods of a target, to be called by name on a worker thread (see {@link PendingTask}). */
class TaskBuilder {
    final Object target;
    final Map<String, Method> methods = new HashMap<String, Method>();

    TaskBuilder(Object target) {
        this.target = target;
    }

    public TaskBuilder add(String name, Method method) {
        // Made accessible now so that private methods can be invoked later by reflection. A second
        // add under the same name replaces the first.
        method.setAccessible(true);
        methods.put(name, method);
        return this;
    }

    public TaskBuilder addMethod(String name, Method method) {
        return add(name, method);
    }

    public TaskBuilder withMethod(String name, Method method) {
        return add(name, method);
    }

    public PendingTask build(SdkCore.Worker worker) {
        return new PendingTask(target, methods, worker);
    }

    public PendingTask create(SdkCore.Worker worker) {
        return build(worker);
    }
}
