/*
 * Property source that returns null for every property name.
 */
package com.apptimize;

/** Gives no property values: the views keep their own. */
class DefaultMatcher implements PropertyValueSource {
    @Override
    public Object getValue(String name) {
        return null;
    }
}
