/*
 * Holds a drawable read from JSON, which may be null, and lets a second spec fill in when it has
 * none.
 */
package com.apptimize;

import android.graphics.drawable.Drawable;

/** A drawable read from JSON. */
class DrawableSpec {
    final Drawable drawable;

    DrawableSpec(Drawable drawable) {
        this.drawable = drawable;
    }

    /** The drawable, or the fallback's when this one has none. */
    Drawable toDrawable(DrawableSpec fallback) {
        // A drawable of its own always wins, and with no fallback the result may be null.
        if (drawable != null || fallback == null) {
            return drawable;
        }
        // Passing null stops the chain after one level: the fallback's own drawable, possibly
        // null, is returned.
        return fallback.toDrawable(null);
    }
}
