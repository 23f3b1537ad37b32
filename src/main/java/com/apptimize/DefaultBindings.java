/*
 * Registers the "enabled" property of every View as a boolean binding.
 */
package com.apptimize;

import android.view.View;

/** Binds whether a view is enabled. */
class DefaultBindings {
    static void register(BindingRegistry registry) {
        // boolean.class matches the primitive signatures of View.isEnabled and View.setEnabled,
        // while the JSON side uses the boxed Boolean identity converter.
        registry.register(ViewProperty.create("enabled", BindingKeys.BOOLEAN, Counters.typeOf(Boolean.class),
                ConverterFactory.forMethods(View.class, boolean.class, "isEnabled", "setEnabled")));
    }
}
