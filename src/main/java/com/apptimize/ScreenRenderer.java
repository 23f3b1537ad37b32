/*
 * Draws each view at its screen position onto a shared canvas, then compresses the finished bitmap
 * into a ScreenshotRequest. The request holds the bytes, the source bounds and the scale used.
 * Debug output is a full-size PNG; otherwise the image is halved and stored as a JPEG.
 */
package com.apptimize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.ByteArrayOutputStream;

/** Draws tracked windows into a screen image and encodes the image for upload. */
class ScreenRenderer {
    static final double PREVIEW_SCALE = 0.5d;

    final UiExecutorHandle handle;

    ScreenRenderer(UiExecutorHandle handle) {
        this.handle = handle;
    }

    /** Draws the view at its place on the screen; a view that fails to draw is a {@link ServiceException}. */
    void draw(Canvas canvas, ViewGeometry geometry) throws ServiceException {
        View view = geometry.getView();
        // A missing view, or one with zero width or height, is skipped without drawing.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // The save count lets the canvas go back to its earlier state, so one view's translation
        // does not move the next view.
        int saved = canvas.save();
        try {
            canvas.translate(geometry.getLeft(), geometry.getTop());
            view.draw(canvas);
        } catch (RuntimeException e) {
            // String.valueOf makes a null message the text "null", so the exception always has a
            // message.
            throw new ServiceException(String.valueOf(e.getMessage()));
        } finally {
            // The restore runs even when drawing fails, so the canvas is never left translated.
            canvas.restoreToCount(saved);
        }
    }

    /** The image as a full-size PNG (debug) or a half-size JPEG. */
    ScreenshotRequest encode(Bitmap bitmap, boolean debug) throws CaptureException {
        ScreenshotRequest request = encodeOrNull(bitmap, debug);
        if (request == null) {
            // An empty bitmap or a failed compression becomes an exception here, while
            // encodeOrNull returns null for the same cases.
            throw new CaptureException(null, ScreenRenderer.class.getSimpleName());
        }
        return request;
    }

    ScreenshotRequest encodeOrNull(Bitmap bitmap) {
        return encodeOrNull(bitmap, false);
    }

    private ScreenshotRequest encodeOrNull(Bitmap bitmap, boolean debug) {
        // Null or zero-sized bitmaps give no request.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        ScreenshotRequest request = new ScreenshotRequest(this);
        // The bounds are the full source size, even when the encoded image is scaled down.
        request.bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        request.stream = new ByteArrayOutputStream();
        boolean written;
        if (debug) {
            request.scale = 1.0d;
            // PNG is lossless, so the quality argument has no effect and the image keeps scale
            // 1.0.
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, request.stream);
        } else {
            request.scale = PREVIEW_SCALE;
            // Each side is halved and truncated but kept at least 1 pixel: 1080×1920 becomes
            // 540×960, and a 1×1 image stays 1×1.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * PREVIEW_SCALE)),
                    Math.max(1, (int) (bitmap.getHeight() * PREVIEW_SCALE)), true);
            written = scaled.compress(Bitmap.CompressFormat.JPEG, 70, request.stream);
        }
        // If compress reports failure, the half-built request is dropped and null is returned.
        return written ? request : null;
    }
}
