/*
 * A one-method lookup for names that the evaluation context does not hold.
 */
package com.google.android.gms.internal.measurement;

/**
 * Gives the value that a name stands for outside the evaluation context (see zzln).
 */
public interface NameResolver {
    RuntimeValue<?> resolve(String name);
}
