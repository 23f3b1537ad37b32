/*
 * Compares parsed JSON-like trees. deepEquals dispatches by kind: numbers compare by value, maps
 * and lists recurse, and anything else falls back to equals. This lets an Integer and a Long of
 * equal value, or an integral number and a matching Double, count as the same.
 */
package com.apptimize;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Equality of JSON-like values (maps, lists, numbers compared by value). */
final class ValueComparator {
    private ValueComparator() {
    }

    static boolean numbersEqual(Number a, Number b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Integral types compare as long, so Integer 3 equals Long 3 with no rounding.
        if (isIntegral(a) && isIntegral(b)) {
            return a.longValue() == b.longValue();
        }
        // Mixed or fractional numbers compare as double: Integer 3 equals Double 3.0.
        // Double.compare makes NaN equal NaN and keeps 0.0 apart from -0.0.
        return Double.compare(a.doubleValue(), b.doubleValue()) == 0;
    }

    private static boolean isIntegral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    static boolean mapsEqual(Map<?, ?> a, Map<?, ?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (Map.Entry<?, ?> entry : a.entrySet()) {
            // containsKey tells a key mapped to null apart from a missing key, since get returns
            // null for both.
            if (!b.containsKey(entry.getKey()) || !deepEquals(entry.getValue(), b.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    static boolean deepEquals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof Number && b instanceof Number) {
            return numbersEqual((Number) a, (Number) b);
        }
        if (a instanceof Map && b instanceof Map) {
            return mapsEqual((Map<?, ?>) a, (Map<?, ?>) b);
        }
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a;
            List<?> lb = (List<?>) b;
            // Equal sizes are checked first, so the paired iterators always run out together.
            if (la.size() != lb.size()) {
                return false;
            }
            Iterator<?> ia = la.iterator();
            Iterator<?> ib = lb.iterator();
            while (ia.hasNext()) {
                if (!deepEquals(ia.next(), ib.next())) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }
}
