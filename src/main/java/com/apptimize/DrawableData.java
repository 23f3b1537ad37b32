/*
 * Wraps a drawable that is to be written as JSON; instances are made only through of.
 */
package com.apptimize;

import android.graphics.drawable.Drawable;

/** A drawable to write as JSON. */
class DrawableData {
    final Drawable drawable;

    /**
     * Private, so of() is the only way to create one.
     */
    private DrawableData(Drawable drawable) {
        this.drawable = drawable;
    }

    static DrawableData of(Drawable drawable) {
        return new DrawableData(drawable);
    }
}
