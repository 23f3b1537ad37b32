/*
 * Provides what targeting rules are evaluated against: user attributes, URL parameters, an
 * application id and a lookup key.
 */
package com.apptimize;

import java.util.Map;

/**
 * What targeting rules are evaluated against: the user's attributes, URL parameters and lookups.
 */
public interface EvaluationContext {
    AttributeProvider getUserData();

    Map<String, Object> getUrlParameters();

    int getApplicationId();

    LookupKey getLookup();
}
