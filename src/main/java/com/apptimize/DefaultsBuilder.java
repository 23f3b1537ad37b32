package com.apptimize;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a {@link Defaults} from another one.
 */
public class DefaultsBuilder {
    private String key;
    private boolean loaded;
    private final Map<String, Object> values = new HashMap<>();

    public DefaultsBuilder(Defaults base) {
        this.key = base.key;
        this.loaded = base.loaded;
        this.values.putAll(base.values);
    }

    public DefaultsBuilder apply(Defaults other) {
        this.loaded = other.loaded;
        this.values.clear();
        this.values.putAll(other.values);
        return this;
    }

    public DefaultsBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public Defaults build() {
        return new Defaults(key, loaded, values);
    }
}
