/*
 * Calls a target's named methods and records, with each call, a stamp that never falls below any
 * earlier one. call, invoke and write set the stamp and then run the method; post sets it and then
 * enqueues the call; notifyState and sync only record a stamp. The nested Builder collects
 * name-to-method pairs and builds the Client for a worker.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Calls named methods of its target on the worker thread; each call carries the stamp (delay,
 * checksum or version) of the caller's state when it was made.
 */
class Client extends PendingTask {
    private long stamp;

    Client(Object target, Map<String, Method> methods, SdkCore.Worker worker) {
        super(target, methods, worker);
    }

    public void call(String name, long stamp, Object... args) {
        setStamp(stamp);
        run(name, args);
    }

    public void invoke(String name, long stamp, Object... args) {
        call(name, stamp, args);
    }

    public void post(String name, long stamp, Object... args) {
        setStamp(stamp);
        enqueue(name, args);
    }

    public void write(String name, long stamp, Object... args) {
        call(name, stamp, args);
    }

    public void notifyState(long stamp) {
        setStamp(stamp);
    }

    /**
     * Unlike the other setters, this one overwrites without comparing, so it can move the stamp
     * backwards.
     */
    public void resetState(long stamp) {
        synchronized (this) {
            this.stamp = stamp;
        }
    }

    public void sync(long stamp) {
        setStamp(stamp);
    }

    /** The stamp of the latest call. */
    synchronized long getStamp() {
        return stamp;
    }

    /**
     * Keeps the maximum: when the stamp is 5, a call with 3 leaves it at 5 and a call with 7 sets
     * it to 7.
     */
    private synchronized void setStamp(long stamp) {
        if (stamp > this.stamp) {
            this.stamp = stamp;
        }
    }

    /** Collects the named methods of the target of a {@link Client}. */
    static class Builder extends TaskBuilder {
        Builder(Object target) {
            super(target);
        }

        @Override
        public Builder add(String name, Method method) {
            super.add(name, method);
            return this;
        }

        @Override
        public Builder addMethod(String name, Method method) {
            return add(name, method);
        }

        @Override
        public Builder withMethod(String name, Method method) {
            return add(name, method);
        }

        /**
         * Every add-style method delegates to add and returns this for chaining.
         */
        public Builder register(String name, Method method) {
            return add(name, method);
        }

        @Override
        public Client build(SdkCore.Worker worker) {
            return new Client(target, methods, worker);
        }
    }
}
