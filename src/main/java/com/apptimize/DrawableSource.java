/*
 * Maps drawables to URIs and back, caches drawables and gives access to the resources they come
 * from.
 */
package com.apptimize;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Gives drawables for URIs and URIs for drawables.
 */
public interface DrawableSource {
    /**
     * Throws URISyntaxException when no valid URI can be formed for the drawable.
     */
    URI getUriForDrawable(Drawable drawable) throws URISyntaxException;

    void cacheDrawable(Drawable drawable);

    Drawable getDrawable(URI uri);

    Resources getResources();
}
