/*
 * A single flat scope that maps names to runtime values. Evaluator finds functions in it, and the
 * runtime's functions read and write variables in it; scopes are never nested.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluation context: the declared variables and their values. Functions are variables holding a
 * FunctionValue, called by name from statements (Statement).
 */
public final class ExecutionContext {
    private final Map<String, RuntimeValue<?>> variables = new HashMap();

    /**
     * Whether name is declared.
     */
    public final boolean isDeclared(String name) {
        return this.variables.containsKey(name);
    }

    /**
     * Declares name with value, or sets it again if already declared.
     */
    public final void declare(String name, RuntimeValue<?> value) {
        this.variables.put(name, value);
    }

    /**
     * The value of a declared variable.
     */
    public final RuntimeValue<?> get(String name) {
        // An undeclared name throws IllegalStateException with the name as its message; a name
        // declared with null returns null.
        Preconditions.checkState(isDeclared(name), name);
        return this.variables.get(name);
    }

    /**
     * Assigns a declared variable.
     */
    public final void assign(String name, RuntimeValue<?> value) {
        // Assigning an undeclared name throws rather than creating it, so declare() must be called
        // first.
        Preconditions.checkState(isDeclared(name), name);
        this.variables.put(name, value);
    }
}
