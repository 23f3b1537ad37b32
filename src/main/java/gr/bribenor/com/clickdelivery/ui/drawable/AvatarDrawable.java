/*
 * Draws a filled circle with a short string centred on it, for use as an avatar. The background
 * colour is fixed whenever the text is set: the text's character codes are summed and used to
 * index a colour table shared by all instances, so equal texts get equal colours. A grey-scale
 * flag swaps in a grey from resources at draw time and keeps the chosen colour. Text size and
 * position are recomputed from the current bounds on every draw.
 */
package gr.bribenor.com.clickdelivery.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.App;

/**
 * Circular avatar with centered text on a background colour picked from the text.
 */
public class AvatarDrawable extends Drawable {

    private static final float TEXT_SIZE_FACTOR = 0.33f;

    /**
     * Loaded once from the first context given and reused by every later instance.
     */
    private static int[] sRainbowColors = null;

    private int mBgColor;
    private int mGreyColor;
    private boolean mIsGreyScale = false;
    private String mText;
    private Paint mBgPaint;
    private TextPaint mTextPaint;

    public AvatarDrawable(String text, Context context) {
        if (sRainbowColors == null) {
            sRainbowColors = App.getRainbowColors(context);
        }

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);

        mGreyColor = ContextCompat.getColor(context, R.color.grey);

        setText(text);
    }

    @Override
    public void draw(Canvas canvas) {
        mBgPaint.setColor(mIsGreyScale ? mGreyColor : mBgColor);

        float width = getBounds().width();
        float height = getBounds().height();
        float radius = width / 2f;

        float cx = radius;
        float cy = height / 2f;

        canvas.drawCircle(cx, cy, radius, mBgPaint);

        // Text height follows the bounds, so a 90 px tall drawable gets 29.7 px text.
        mTextPaint.setTextSize(height * TEXT_SIZE_FACTOR);
        float textXStartPoint = calculateTextStartXPoint();
        float textYStartPoint = calculateTextStartYPoint();

        // Draw text
        canvas.drawText(mText, textXStartPoint, textYStartPoint, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mBgPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setText(String text) {
        mText = text;

        int sum = 0;
        for (int i = 0; i < mText.length(); i++) {
            sum += mText.charAt(i);
        }

        // Example: "AB" sums 65 + 66 = 131, so an eight-colour table gives index 131 % 8 = 3.
        mBgColor = sRainbowColors[sum % sRainbowColors.length];
    }

    public void setGreyScale(boolean greyScale) {
        mIsGreyScale = greyScale;
    }

    private float calculateTextStartXPoint() {
        float textWidth = mTextPaint.measureText(mText);
        return getBounds().width() / 2f - textWidth / 2f;
    }

    private float calculateTextStartYPoint() {
        // Lowers the baseline from the centre by half of ascent plus descent, which vertically
        // centres the glyphs. With ascent -28, descent 7 and height 90 this gives y = 45 + 10.5 =
        // 55.5.
        return getBounds().height() / 2f - ( mTextPaint.ascent() + mTextPaint.descent() ) / 2f;
    }
}
