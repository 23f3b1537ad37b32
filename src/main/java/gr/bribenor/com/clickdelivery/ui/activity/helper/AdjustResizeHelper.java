/*
 * Pads the bottom of a given content view by the keyboard height when the activity window uses
 * adjustResize, by listening to window insets on the decor view. The constructor builds the
 * listener and stores the content view. bind records the activity and its decor view and installs
 * the listener, and unbind clears the activity and the decor view. Each step checks isComplete, so
 * nothing happens until the activity, the decor view and the content view are all set.
 */
package gr.bribenor.com.clickdelivery.ui.activity.helper;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/**
 * This helper's purpose is to offer a tweak for adjustResize, to handle the appearance
 * of the keyboard and its behavior. Especially the issue with the lifted content that
 * was hidden below the keyboard.
 */
public class AdjustResizeHelper extends ActivityHelper {

    private View mDecorView;
    private View mContentView;
    private OnApplyWindowInsetsListener mOnApplyWindowInsetsListener;

    public AdjustResizeHelper(View contentView) {
        super();
        // Default inset handling runs on the decor view first, but the lambda returns the original
        // insets, not that call's result, so children still receive them.
        mOnApplyWindowInsetsListener = (v, insets) -> {
            ViewCompat.onApplyWindowInsets(v, insets);

            if (!isComplete()) {
                return insets;
            }

            int screenHeight = mDecorView.getContext().getResources().getDisplayMetrics().heightPixels;
            int keyboardOffset = 0;

            // An offset applies only when insets.getSystemWindowInsetBottom() exceeds insets.getStableInsetBottom(). For example, 900 and 120
            // give 900, or 780 when the content is no taller than the screen.
            if (insets.getSystemWindowInsetBottom() > insets.getStableInsetBottom()) {
                keyboardOffset = insets.getSystemWindowInsetBottom();
                if (screenHeight - mContentView.getHeight() >= 0) {
                    keyboardOffset -= insets.getStableInsetBottom();
                }
            }

            // Padding is set only when it differs, so repeated inset passes with the same keyboard
            // state don't relayout. Setting it also resets the left, top and right padding to
            // zero.
            if (mContentView.getPaddingBottom() != keyboardOffset) {
                mContentView.setPadding(0, 0, 0, keyboardOffset);
            }

            return insets;
        };
        this.mContentView = contentView;
    }

    @Override
    public void bind(AppCompatActivity activity) {
        super.bind(activity);
        // Rebinding without an unbind first removes the listener from the previous decor view,
        // because the activity and the old decor view are both set at this point.
        if (mDecorView != null) {
            disable();
        }
        mDecorView = activity.getWindow().getDecorView();
        enable();
    }

    @Override
    public void unbind(AppCompatActivity activity) {
        super.unbind(activity);
        disable();
        if (mDecorView != null) {
            mDecorView = null;
        }
    }

    private void enable() {
        if (!isComplete()) {
            return;
        }
        // The listener is installed only on KitKat or later and only when the window's soft input
        // mode contains the adjust-resize bits. Otherwise the insets are left untouched.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int softInputModeFlag = getActivity().getWindow().getAttributes().softInputMode;
            if ((softInputModeFlag & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                ViewCompat.setOnApplyWindowInsetsListener(mDecorView, mOnApplyWindowInsetsListener);
            }
        }
    }

    private void disable() {
        if (!isComplete()) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(mDecorView, (OnApplyWindowInsetsListener) null);
    }

    private boolean isComplete() {
        return getActivity() != null && mDecorView != null && mContentView != null;
    }
}
