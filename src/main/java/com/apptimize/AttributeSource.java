package com.apptimize;

/**
 * The value of a targeting rule taken from a user attribute.
 */
public class AttributeSource extends ValueSource {
    private final String attributeName;

    public AttributeSource(String attributeName) {
        this.attributeName = attributeName;
    }

    public static String getAttributeName(AttributeSource source) {
        return source.attributeName;
    }
}
