/*
 * Registers a numeric, integer-valued visibility property that applies to every View and its
 * subclasses.
 */
package com.apptimize;

import android.view.View;

/** Binds the visibility of every view. */
class BasicBindings {
    static void register(BindingRegistry registry) {
        registry.register(ViewProperty.create("visibility", BindingKeys.NUMERIC, new IntegerTypeAdapter(),
                ConverterFactory.create(View.class, int.class, "Visibility")));
    }
}
