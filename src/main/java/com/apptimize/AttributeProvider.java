/*
 * A source of a map of attributes that the app supplies.
 */
package com.apptimize;

import java.util.Map;

/**
 * Supplies attributes the app provides (app details, device details).
 */
public interface AttributeProvider {
    Map<String, Object> getAttributes();
}
