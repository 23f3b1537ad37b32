/*
 * Picasso transformation that takes the largest centred square of a bitmap and paints it as an
 * anti-aliased circle on a transparent square ARGB_8888 output, then recycles the source.
 * getInstance hands out one shared instance, created on first use.
 */
package gr.bribenor.com.clickdelivery.ui.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Transform the result into a circular bitmap.
 */
public class CropCircleTransformation implements Transformation {
	private static CropCircleTransformation sInstance;

	public static CropCircleTransformation getInstance() {
		if (sInstance == null) {
			sInstance = new CropCircleTransformation();
		}
		return sInstance;
	}

	private CropCircleTransformation() {
	}

	@Override
	public Bitmap transform(Bitmap source) {
		final int size = Math.min(source.getWidth(), source.getHeight());

		// These offsets centre the square: a 200x100 source gives size 100, x 50 and y 0.
		final int x = (source.getWidth() - size) / 2;
		final int y = (source.getHeight() - size) / 2;

		final Bitmap output =
				Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		final BitmapShader shader =
				new BitmapShader(source, Shader.TileMode.CLAMP,
						Shader.TileMode.CLAMP);
		if (x != 0 || y != 0) {
			final Matrix matrix = new Matrix();
			// Shifting the shader by the offsets makes the circle sample the centred square
			// instead of the top-left corner.
			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);

		final float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);

		// The source is recycled, so callers must not touch it after transform returns.
		source.recycle();
		return output;
	}

	@Override
	public String key() {
		return "CropCircleTransformation()";
	}
}
