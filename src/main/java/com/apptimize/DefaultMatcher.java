package com.apptimize;

/** Gives no property values: the views keep their own. */
class DefaultMatcher implements ValueSource2 {
    @Override
    public Object getValue(String name) {
        return null;
    }
}
