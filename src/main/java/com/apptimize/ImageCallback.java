package com.apptimize;

import android.graphics.Bitmap;
import java.net.URI;

/** Hands bitmaps the disk cache loaded to the {@link ImageLoader}. */
class ImageCallback {
    final ImageLoader loader;

    ImageCallback(ImageLoader loader, Object unused) {
        this.loader = loader;
    }

    void onBitmapLoaded(URI uri, Bitmap bitmap, int generation) {
        loader.onBitmapLoaded(uri, bitmap, generation);
    }
}
