/*
 * Registers two View size properties with the binding registry: minimum height and minimum width.
 * The view keeps both as int pixels, and the registry reads and writes them through the named
 * getter and setter, converted by a density converter built from the given resources.
 */
package com.apptimize;

import android.content.res.Resources;
import android.view.View;

/** Binds the view sizes that are kept in pixels and set in density-independent units. */
final class ResourceBindings {
    private ResourceBindings() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void register(BindingRegistry registry, Resources resources) {
        // One converter, made from the resources' density, is shared by both properties.
        DensityConverter density = DensityConverter.forDensity(resources);
        registry.register(ViewProperty.create("minimumHeight", BindingKeys.NUMERIC, density,
                (ViewAccessor) ConverterFactory.forMethods(View.class, int.class, "getMinimumHeight", "setMinimumHeight")));
        registry.register(ViewProperty.create("minimumWidth", BindingKeys.NUMERIC, density,
                (ViewAccessor) ConverterFactory.forMethods(View.class, int.class, "getMinimumWidth", "setMinimumWidth")));
    }
}
