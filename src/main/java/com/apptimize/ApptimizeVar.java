/*
 * A typed value with a default that registers itself on construction and reads its live value from
 * the SDK's static instance, or the default when there is no instance.
 */
package com.apptimize;

/**
 * A dynamic variable: a named value of a type with a default, which experiments may change.
 * Declaring one registers it.
 */
public class ApptimizeVar<T> {
    private final String name;
    private final String type;
    private final T defaultValue;

    public ApptimizeVar(String name, String type, T defaultValue) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        // All fields are set before this call, so the registry sees a complete variable.
        VariableRegistry.register(this);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    /** The value for the user: the experiment's when the SDK runs, else the default. */
    public T value() {
        // The instance is read once, so the null check and the call use the same instance.
        ApptimizeManager manager = Apptimize.instance;
        return manager == null ? defaultValue : manager.getVariableValue(this);
    }
}
