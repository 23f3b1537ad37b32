/*
 * A converter between a view's text (CharSequence) and its JSON string. It tells the binding code
 * its two types and converts values in each direction.
 */
package com.apptimize;

/** Converts a text property (a search query, a label) between its JSON string and the view's text. */
class SearchQueryListener implements JsonConverter<String, CharSequence> {
    @Override
    public Class<String> getJsonType() {
        return String.class;
    }

    @Override
    public Class<CharSequence> getValueType() {
        return CharSequence.class;
    }

    @Override
    public CharSequence deserialize(String json) {
        // The JSON string is already a CharSequence, so it is returned as it is.
        return json;
    }

    @Override
    public String serialize(CharSequence value) {
        // Null stays null; any other CharSequence, styled text included, is flattened to a plain
        // String.
        return value == null ? null : value.toString();
    }
}
