package com.apptimize;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Binds the image of image views to drawables the image loader provides. */
class ImageResourceBindings {
    static void register(BindingRegistry registry, Resources resources, ImageLoader imageLoader) {
        registry.register(ViewProperty.create("image", StateListDrawableConverter.jsonArrayType,
                new StateListDrawableConverter(imageLoader.createSource()),
                ConverterFactory.forMethods(ImageView.class, Drawable.class, "getDrawable", "setImageDrawable")));
    }
}
