/*
 * A predicate that picks which stored attribute entries a read returns.
 */
package com.apptimize;

import java.util.Map;

/**
 * Selects which stored attributes to read.
 */
public interface AttributeScope {
    boolean matches(Map.Entry<String, Object> entry);
}
