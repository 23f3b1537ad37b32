/*
 * Helpers for describing views: one builds a Variant for a view class with no owner, and one
 * rewrites a map's numbers in place so that values compare alike.
 */
package com.apptimize;

import java.util.Map;

/** Describes tracked views as {@link Variant}s (property maps). */
final class ViewInfoFactory {
    private ViewInfoFactory() {
    }

    static Variant create(Class<?> viewClass, String kind, Integer index) {
        return VariantFactory.create(kind, viewClass, null, index);
    }

    /** Makes equal numbers compare equal: integral numbers become Long, others Double. */
    static void normalize(Map<String, Object> map) {
        // Changes values through Entry.setValue, which is allowed while iterating, so the map's
        // keys stay as they are.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // Integer 5 becomes Long 5; Long values are left as they are.
            if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                entry.setValue(((Number) value).longValue());
            } else if (value instanceof Float) {
                // Float widens to double exactly, so 0.1f becomes 0.10000000149011612, not 0.1.
                entry.setValue(((Number) value).doubleValue());
            }
        }
    }
}
