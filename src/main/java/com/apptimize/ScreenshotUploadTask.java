/*
 * Renders one capture and its view hierarchy into a JSON payload and hands it to the owning
 * ScreenCapture.
 */
package com.apptimize;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

class ScreenshotUploadTask
    implements Runnable
{
    final ScreenCapture      owner;
    final Bitmap             shotBitmap;
    final JSONArray          viewHierarchy;

    ScreenshotUploadTask(ScreenCapture screenCapture, Bitmap bitmap, JSONArray hview) {
        this.owner = screenCapture;
        this.shotBitmap = bitmap;
        this.viewHierarchy = hview;
    }

    @Override
    public void run() {
        try {
            // The next sequence number is stored only after handleSequence returns, so a null
            // payload or a failure reuses it. For example, a count of 4 renders as 5.
            int localSequence = owner.captureCount + 1;
            JSONObject payload = owner.renderPayload(shotBitmap, owner.renderer, localSequence, viewHierarchy);
            if (payload != null) {
                owner.handleSequence(payload);
                owner.captureCount = localSequence;
            }
        }
        catch (CaptureException e) {
            // The count stays unchanged, and a retry is scheduled with a delay argument of 200.
            owner.retryScheduler.schedule(200L);
        }
    }
}
