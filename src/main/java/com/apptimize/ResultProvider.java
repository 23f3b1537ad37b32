/*
 * A one-method supplier whose get returns a value of type T.
 */
package com.apptimize;

/** Supplies a result on request. */
public interface ResultProvider<T> {
    T get();
}
