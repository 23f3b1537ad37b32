/*
 * Picasso transformation that redraws a bitmap at its own size through a zero-saturation colour
 * matrix into a new ARGB_8888 bitmap, giving a grayscale copy, and recycles the source.
 * getInstance hands out one shared instance, created on first use.
 */
package gr.bribenor.com.clickdelivery.ui.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class GrayscaleTransformation implements Transformation {
	private static GrayscaleTransformation sInstance;

	public static GrayscaleTransformation getInstance() {
		if (sInstance == null) {
			sInstance = new GrayscaleTransformation();
		}
		return sInstance;
	}

	private GrayscaleTransformation() {
	}

	@Override
	public Bitmap transform(Bitmap source) {
		final int width = source.getWidth();
		final int height = source.getHeight();
		final Bitmap output =
				Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final ColorMatrix colorMatrix = new ColorMatrix();
		// Saturation 0 reduces each pixel's colour to its luminance and leaves alpha unchanged.
		colorMatrix.setSaturation(0);
		final Paint grayscalePaint = new Paint();
		grayscalePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		canvas.drawBitmap(source, 0, 0, grayscalePaint);
		// Recycling happens after drawing, so the source must not be used once transform returns.
		source.recycle();
		return output;
	}

	@Override
	public String key() {
		return "GrayscaleTransformation()";
	}
}
