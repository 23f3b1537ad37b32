/*
 * Registers a numeric, float-valued alpha property that applies to every View and its subclasses.
 */
package com.apptimize;

import android.view.View;

/** Binds the alpha of every view. */
class CommonBindings {
    static void register(BindingRegistry registry) {
        registry.register(ViewProperty.create("alpha", BindingKeys.NUMERIC, new FloatTypeAdapter(),
                ConverterFactory.create(View.class, float.class, "Alpha")));
    }
}
