package com.apptimize;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Binds the background of every view to drawables the image loader provides. */
class ImageLoaderBindings {
    static void register(BindingRegistry registry, ImageLoader imageLoader) {
        registry.register(ViewProperty.create("background", StateListDrawableConverter.jsonArrayType,
                new StateListDrawableConverter(imageLoader.createSource()),
                ConverterFactory.create(View.class, Drawable.class, "Background")));
    }
}
