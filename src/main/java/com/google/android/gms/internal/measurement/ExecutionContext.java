package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluation context: the declared variables and their values. Functions are variables holding a
 * FunctionValue, called by name from statements (Statement).
 */
public final class ExecutionContext {
    private final Map<String, RuntimeValue<?>> a = new HashMap();

    /**
     * Whether name is declared.
     */
    public final boolean a(String name) {
        return this.a.containsKey(name);
    }

    /**
     * Declares name with value, or sets it again if already declared.
     */
    public final void a(String name, RuntimeValue<?> value) {
        this.a.put(name, value);
    }

    /**
     * The value of a declared variable.
     */
    public final RuntimeValue<?> b(String name) {
        Preconditions.checkState(a(name), name);
        return this.a.get(name);
    }

    /**
     * Assigns a declared variable.
     */
    public final void b(String name, RuntimeValue<?> value) {
        Preconditions.checkState(a(name), name);
        this.a.put(name, value);
    }
}
