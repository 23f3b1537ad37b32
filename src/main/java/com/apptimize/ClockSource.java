/*
 * Wraps the attribute store: it reads the app's custom attributes, device info, any one kind,
 * everything, or a scope's selection, and merges or clears attributes by kind.
 */
package com.apptimize;

import java.util.Collections;
import java.util.Map;

/**
 * The user's attributes, kept by kind in an attribute store.
 */
public class ClockSource {
    private final EventStoreProvider storeProvider;
    private final SdkCore core;
    private final KeyValueStore store = new KeyValueStore();

    public ClockSource(EventStoreProvider storeProvider, SdkCore core) {
        this.storeProvider = storeProvider;
        this.core = core;
    }

    public Map<String, Object> getAttributes() {
        return store.getUnqualifiedMap(ConfigFields.CUSTOM);
    }

    public Map<String, Object> getDeviceAttributes() {
        return store.getUnqualifiedMap(ConfigFields.SDK_INFO);
    }

    public Map<String, Object> getAttributesOfType(ConfigFields type) {
        return store.getUnqualifiedMap(type);
    }

    public Map<String, Object> getAllAttributes() {
        return store.getMap();
    }

    /**
     * The scope sees every entry of the store, all kinds together; matches are copied, so the
     * returned read-only map does not follow later changes and is empty when nothing matches.
     */
    public Map<String, Object> getAttributesForScope(AttributeScope scope) {
        Map<String, Object> result = new java.util.HashMap<>();
        for (Map.Entry<String, Object> entry : store.getMap().entrySet()) {
            if (scope.matches(entry)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * Returns whatever the store's merge reports for that kind.
     */
    public boolean setAttributes(ConfigFields type, Map<String, Object> attributes) {
        return store.merge(type, attributes);
    }

    public void clearAttributes(ConfigFields type) {
        store.removeQualifiedKeys(type);
    }

    public Map<String, Object> getToken(EntryFilter filter) {
        return store.filter(filter);
    }
}
