/*
 * Null-tolerant helpers that set visibility, text, enabled state and padding on views, build an
 * asterisk-prefixed string, and animate a view's height open or closed. The expand and collapse
 * overloads all end in animateHeight, which drives the layout height with a ValueAnimator; a
 * negative duration makes the time follow the height distance.
 */
package gr.bribenor.com.clickdelivery.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

public final class ViewUtils {

    public static void setVisibility(final View view, final int visibility) {
        // Null views and any value other than VISIBLE, GONE or INVISIBLE are silently ignored.
        if (view == null || (visibility != View.VISIBLE && visibility != View.GONE && visibility != View.INVISIBLE)) {
            return;
        }
        view.setVisibility(visibility);
    }

    public static void setText(final TextView view, final CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
    }

    public static void setText(final TextView view, final int resId) {
        if (view == null) {
            return;
        }
        view.setText(resId);
    }

    public static void setEnabled(final Switch switchButton, final boolean isEnabled) {
        if (switchButton == null) {
            return;
        }
        switchButton.setEnabled(isEnabled);
    }

    public static CharSequence getAsteriskPrefixedText(final Context context, final int textResId) {
        // Returns "* " followed by the resource string; context must not be null.
        return "* " + context.getString(textResId);
    }

    public static void setPaddingTop(final View view, final int top) {
        if (view == null) {
            return;
        }
        // The other three paddings keep their current values.
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingBottom(final View view, final int bottom) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    public static void animateExpand(final View view) {
        // -1 selects the density-derived duration inside animateHeight.
        animateExpand(view, -1);
    }

    public static void animateExpand(final View view, final int duration) {
        animateExpand(view, duration, 0);
    }

    public static void animateExpand(final View view, final int duration, final int delay) {
        // The measured height becomes the animation target.
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int targetHeight = view.getMeasuredHeight();
        // The view is shrunk to 1 px before it becomes visible, so it starts nearly collapsed
        // instead of appearing at full size first.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        animateHeight(view, 0, targetHeight, duration, delay, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // Restores WRAP_CONTENT so the view can resize with later content changes instead
                // of keeping the fixed pixel height from the last frame.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
    }

    public static void animateCollapse(final View view) {
        animateCollapse(view, -1);
    }

    public static void animateCollapse(final View view, final int duration) {
        animateCollapse(view, duration, 0);
    }

    public static void animateCollapse(final View view, final int duration, final int delay) {
        // Starts from the last measured height, so the view must already have been measured.
        int initialHeight = view.getMeasuredHeight();

        animateHeight(view, initialHeight, 0, duration, delay, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // The layout height stays 0 after this, so animateExpand, which re-measures, is
                // the way to reopen it.
                view.setVisibility(View.GONE);
            }
        });
    }

    // a negative duration derives the duration from the height distance in dp
    private static void animateHeight(final View view, final int startHeight, final int endHeight,
                                      final int duration, final int startDelay,
                                      final Animator.AnimatorListener listener) {
        int heightDistance = Math.abs(startHeight - endHeight);
        // For example, a 300 px change at density 2.0 gives 150 ms, while at density 1.0 it gives
        // 300 ms.
        int durationInMillis = duration < 0 ?
                (int) (heightDistance / view.getContext().getResources().getDisplayMetrics().density) : duration;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setDuration(durationInMillis);
        // Each frame writes the animated int into the layout height and requests layout so the new
        // size is drawn.
        valueAnimator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });

        valueAnimator.addListener(listener);
        valueAnimator.start();
    }
}
