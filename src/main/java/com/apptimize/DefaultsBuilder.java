/*
 * Copies a Defaults instance while letting the caller change its key or take over the settings of
 * another instance.
 */
package com.apptimize;

/**
 * Builds a {@link Defaults} from another one.
 */
public class DefaultsBuilder {
    /**
     * Kept apart from values so that apply leaves the key unchanged.
     */
    private String key;
    private Defaults values;

    public DefaultsBuilder(Defaults base) {
        this.key = base.key;
        this.values = base;
    }

    /** Takes the settings of the other one (not its key). */
    public DefaultsBuilder apply(Defaults other) {
        // Replaces every setting with the other instance's; a key set by the constructor or setKey
        // stays.
        this.values = other;
        return this;
    }

    public DefaultsBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    public Defaults build() {
        // The lists pass through the Defaults constructor, which copies them again.
        return new Defaults(key, values.loaded, values.endpoints, values.firstFetchEndpoints, values.cachedFetchEndpoints,
                values.multiFetchEndpoints, values.variantKey, values.foregroundInterval, values.backgroundInterval);
    }
}
