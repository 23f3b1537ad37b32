/*
 * Bottom sheet behaviour that reports no interception when the base behaviour's touch interception
 * throws. Both constructors only forward to the base; the context-and-attributes form is the one a
 * coordinator layout uses for a behaviour named in a layout.
 */
package gr.bribenor.com.clickdelivery.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * {@link BottomSheetBehavior} that swallows exceptions thrown while intercepting touch events.
 */
public class CustomBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    private boolean mLayoutChildCalled = false;

    public CustomBottomSheetBehavior() {
        super();
    }

    public CustomBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(parent, child, event);
        } catch (Exception ignored) { }
        // Reached only after an exception; false leaves the touch to the sheet's children.
        return false;
    }

}
