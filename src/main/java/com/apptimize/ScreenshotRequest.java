/*
 * Mutable holder used with an owning ScreenRenderer: output stream, crop flag, bounds and a scale
 * defaulting to 1, plus a static enabled flag shared by all instances.
 */
package com.apptimize;

import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ScreenshotRequest {
    public static boolean enabled = false;

    public ByteArrayOutputStream stream;
    public boolean cropped = false;
    public double scale = 1.000;
    public Rect bounds;

    // Constructors

    public ScreenshotRequest(ScreenRenderer owner) {
        this.owner = owner;
    }

    // Instance fields

    final ScreenRenderer owner;

}
