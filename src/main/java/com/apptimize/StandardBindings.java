/*
 * Registers with the given registry the two text view properties: the text under the query key and
 * the text colour under the numeric key.
 */
package com.apptimize;

import android.widget.TextView;

/** Binds the text and the text colour of text views. */
final class StandardBindings {
    private StandardBindings() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void register(BindingRegistry registry) {
        registry.register(ViewProperty.create("text", BindingKeys.QUERY, new SearchQueryListener(),
                ConverterFactory.create(TextView.class, CharSequence.class, "Text")));
        // The colour names its methods because TextView reads the int colour with
        // getCurrentTextColor, which does not pair by name with setTextColor.
        registry.register(ViewProperty.create("textColor", BindingKeys.NUMERIC, (JsonConverter) new IntegerTypeAdapter(),
                (ViewAccessor) ConverterFactory.forMethods(TextView.class, int.class, "getCurrentTextColor", "setTextColor")));
    }
}
