/*
 * Builds the property map for a tracked element: "kind" and "class" are always set, "owner" and
 * "index" only when given. cls must not be null, since its name is read unconditionally.
 */
package com.apptimize;

import java.util.HashMap;
import java.util.Map;

/** Makes the {@link Variant} that describes a tracked screen element. */
final class VariantFactory {
    static final String KIND = "kind";
    static final String CLASS = "class";
    static final String OWNER = "owner";
    static final String INDEX = "index";

    private VariantFactory() {
    }

    static Variant create(String kind, Class<?> cls, Class<?> owner) {
        return create(kind, cls, owner, null);
    }

    static Variant create(String kind, Class<?> cls, Class<?> owner, Integer index) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KIND, kind);
        map.put(CLASS, cls.getName());
        if (owner != null) {
            map.put(OWNER, owner.getName());
        }
        if (index != null) {
            // Stored as a Long so it compares equal to the same number read back from JSON, as
            // ViewInfoFactory.normalize also does.
            map.put(INDEX, index.longValue());
        }
        return new Variant(map);
    }
}
