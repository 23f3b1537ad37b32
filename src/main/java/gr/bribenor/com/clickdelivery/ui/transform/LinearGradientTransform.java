/*
 * Picasso transformation that paints a vertical gradient, start colour at the top and end colour
 * at the bottom, over a mutable copy of the bitmap, then recycles the source.
 */
package gr.bribenor.com.clickdelivery.ui.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class LinearGradientTransform implements Transformation {

    private int mStartColor;
    private int mEndColor;

    public LinearGradientTransform(final int startColor, final int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap copy = source.copy(source.getConfig(), true);
        Canvas canvas = new Canvas(copy);

        // Both endpoints sit at x = width/2, so the colour varies only with y; for a height of 100
        // the start colour is at y 0 and the end colour at y 100.
        LinearGradient shader = new LinearGradient(width / 2, 0, width / 2, height,
                mStartColor, mEndColor, Shader.TileMode.CLAMP);

        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setShader(null);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setShader(shader);

        // drawPaint covers the whole canvas, so opaque colours hide the image while translucent
        // ones tint it.
        canvas.drawPaint(paint);

        source.recycle();
        return copy;
    }

    @Override
    public String key() {
        return "LinearGradient";
    }
}
