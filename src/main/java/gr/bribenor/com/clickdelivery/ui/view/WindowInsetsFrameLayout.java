/*
 * Stores the window insets it last received and passes them to its children each time it measures,
 * so children get insets again on every layout pass. On API 20 and above the insets arrive as
 * WindowInsets through onApplyWindowInsets; earlier they arrive as a Rect through
 * fitSystemWindows. Both paths report the insets as consumed, and a layout is requested only when
 * the value changes.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.util.ObjectsCompat;

/**
 * FrameLayout that keeps the last received window insets and passes them on to its
 * children on every measure pass.
 */
public class WindowInsetsFrameLayout extends FrameLayout {

    /**
     * Holds a WindowInsets or a Rect, depending on which callback ran; onMeasure picks the cast by
     * SDK level.
     */
    private Object mLastInsets;

    public WindowInsetsFrameLayout(Context context) {
        super(context);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(20)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Compares with equals, so repeated identical insets cause no new layout.
        if (!ObjectsCompat.equals(mLastInsets, insets)) {
            mLastInsets = insets;
            requestLayout();
        }
        // Returns the consumed copy, so dispatch beyond this view sees no system window insets.
        return insets.consumeSystemWindowInsets();
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (!ObjectsCompat.equals(mLastInsets, insets)) {
            if (mLastInsets == null) {
                // Keeps a Rect of its own, updated in place afterwards, rather than holding the
                // passed object.
                mLastInsets = new Rect(insets);
            } else {
                ((Rect) mLastInsets).set(insets);
            }
            requestLayout();
        }
        // Returning true indicates that we consumed all insets
        return true;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLastInsets == null) {
            // No insets
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // API 20+: dispatch the stored insets to every visible child
            WindowInsets insets = (WindowInsets) mLastInsets;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                // GONE children are skipped; every visible child gets the same full insets.
                if (v.getVisibility() != GONE) {
                    v.dispatchApplyWindowInsets(insets);
                }
            }
        } else {
            // Passes a fresh copy, so the stored Rect stays unchanged whatever the base call does
            // with its argument.
            super.fitSystemWindows(new Rect((Rect) mLastInsets));
        }
        // Runs after the insets are applied, so any padding they set counts in this measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
