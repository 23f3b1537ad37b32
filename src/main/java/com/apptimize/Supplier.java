/*
 * Two default getters that call each other, so implementing either one gives both; an
 * implementation that overrides neither recurses until a StackOverflowError.
 */
package com.apptimize;

/** Supplies a value on request; implementations provide {@link #get()} or {@link #get2()}. */
public interface Supplier<T> {
    default T get() {
        return get2();
    }

    default T get2() {
        return get();
    }
}
