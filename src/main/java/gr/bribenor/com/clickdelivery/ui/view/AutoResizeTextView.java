/*
 * Keeps the text on one line and shrinks it until it fits the width left after the compound
 * padding. The size the layout gave is read once, right after the super constructor, and is where
 * every fit starts. A new text runs the fit at the current width, and a width change runs it at
 * the new width. The fit measures with a copy of the paint, steps down one pixel at a time, and
 * then applies the result in pixels.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line text view that lowers its text size until the text fits its width, down to
 * MIN_TEXT_SIZE_SP. Each new text starts again from the size the layout gave.
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Given in sp so that the floor scales with the user's font setting; it becomes pixels at each
     * fit.
     */
    private static final float MIN_TEXT_SIZE_SP = 8;

    private float mMaxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTextSize is in pixels, so the loop and setTextSize below both work in pixels.
        mMaxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first layout getWidth is 0, so this returns early and onSizeChanged does the
        // first fit.
        resize(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change of height alone leaves the width to fit into as it was.
        if (w != oldw) {
            resize(w);
        }
    }

    private void resize(int width) {
        // mMaxTextSize is unset while the super constructor sets the first text.
        final int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || mMaxTextSize == 0) {
            return;
        }
        final float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // The view's own paint stays as it is while trial sizes are measured.
        final TextPaint paint = new TextPaint(getPaint());
        final String text = getText().toString();
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // At a display scale of 2 the floor is 16 px; from 40 px the loop tries 39, 38 and so on,
        // and stops at 16 even if the text still overflows.
        while (size > min && paint.measureText(text) > available) {
            size = Math.max(min, size - 1);
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
