/*
 * Swaps an activity's support action bar between a default toolbar and an overlay toolbar as the
 * app bar layout collapses and expands. After bind(), an offset listener compares how far the app
 * bar has scrolled against a reveal threshold. When the threshold is crossed it slides the overlay
 * view in or out with a translation animation and makes the matching toolbar the action bar.
 * mIsOverlayShown and mOffset are the shared state: they are read by bind() and by the listener,
 * and they are saved and restored through a Bundle. Call restoreSavedState() before bind() so that
 * the restored flag chooses the starting toolbar and expansion, and call unbind() when done.
 */
package gr.bribenor.com.clickdelivery.ui.activity.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * This helper class controls replacing the default toolbar with an overlay.
 *
 * To use: bind the activity, unbind it when done and restore the saved state in your activity.
 */
public class SlideDownToolbarHelper {

    /**
     * Bundle keys used by getSavedState() and restoreSavedState(); both methods must use the same
     * keys.
     */
    private static final String SAVE_STATE_IS_OVERLAY_SHOWN = "save_state_is_overlay_shown";
    private static final String SAVE_STATE_OFFSET           = "save_state_offset";
    private AppBarLayout mAppBarLayout;
    private Toolbar      mDefaultToolbar;
    private Toolbar      mOverlayToolbar;
    private View         mOverlayView;
    /**
     * Becomes true only when the show animation ends, but becomes false as soon as a hide starts,
     * so it can differ from the overlay view's visibility during a transition.
     */
    private boolean                              mIsOverlayShown = false;
    private int                                  mActionBarSize;
    /**
     * The last raw AppBarLayout offset: 0 when fully expanded and more negative as the bar
     * collapses.
     */
    private int                                  mOffset         = 0;
    private AppCompatActivity                    mActivity;
    private OnActionBarChangedListener           mOnActionBarChangedListener;
    /**
     * Keeps the listener that bind() attached so that unbind() can detach that same instance.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    private OnAppBarLayoutOffsetChangedListener  mOnAppBarLayoutOffsetChangedListener;
    private CollapsingToolbarLayout              mCollapsingToolbarLayout;

    public SlideDownToolbarHelper(AppBarLayout appBarLayout, Toolbar defaultToolbar, Toolbar overlayToolbar,
            View overlayView) {
        mAppBarLayout = appBarLayout;
        mDefaultToolbar = defaultToolbar;
        mOverlayToolbar = overlayToolbar;
        mOverlayView = overlayView;

        // Only direct children are scanned, and only the first CollapsingToolbarLayout is kept; if
        // there is none, the field stays null.
        final int childCount = appBarLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (mCollapsingToolbarLayout == null
                    && appBarLayout.getChildAt(i) instanceof CollapsingToolbarLayout) {
                mCollapsingToolbarLayout = (CollapsingToolbarLayout) appBarLayout.getChildAt(i);
            }
        }
    }

    /**
     * Binds the helper to the activity and sets the matching action bar.
     *
     * @param activity the activity hosting the toolbars.
     */
    public void bind(AppCompatActivity activity) {
        // mActivity must be set before the next two calls, because both of them return early when
        // there is no activity.
        mActivity = activity;
        mActionBarSize = getActionBarSize();
        initOffsetChangedListener();
        // Uses the current flag, which restoreSavedState() may have set, so the toolbar that was
        // showing before a recreation is the one shown again.
        setActionBar(mIsOverlayShown ? mOverlayToolbar : mDefaultToolbar);
    }

    /**
     * Releases the activity and removes the offset listener.
     */
    public void unbind() {
        mActivity = null;
        // Both the activity and the listener are dropped here, so a later bind() can attach a new
        // listener for a new activity.
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        mOnOffsetChangedListener = null;
    }

    /**
     * @return whether the overlay is shown. Note: this is different than mOverlayView.isVisible() because
     * of the transition in progress.
     */
    public boolean isOverlayShown() {
        return mIsOverlayShown;
    }

    /**
     * @return the last offset of the app bar layout.
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * @param onActionBarChangedListener the listener to set.
     */
    public void setOnActionBarChangedListener(OnActionBarChangedListener onActionBarChangedListener) {
        mOnActionBarChangedListener = onActionBarChangedListener;
    }

    /**
     * @param onAppBarLayoutOffsetChangedListener the listener to set.
     */
    public void setOnAppBarLayoutOffsetChangedListener(OnAppBarLayoutOffsetChangedListener onAppBarLayoutOffsetChangedListener) {
        mOnAppBarLayoutOffsetChangedListener = onAppBarLayoutOffsetChangedListener;
    }

    /**
     * @return a bundle with the state of this helper class.
     */
    public Bundle getSavedState() {
        Bundle state = new Bundle();
        state.putBoolean(SAVE_STATE_IS_OVERLAY_SHOWN, mIsOverlayShown);
        state.putInt(SAVE_STATE_OFFSET, mOffset);
        return state;
    }

    /**
     * Restores the state from a bundle returned by getSavedState().
     *
     * @param savedState to restore the state from.
     */
    public void restoreSavedState(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        // A missing key falls back to the collapsed-bar defaults: overlay hidden and offset 0.
        mIsOverlayShown = savedState.getBoolean(SAVE_STATE_IS_OVERLAY_SHOWN, false);
        mOffset = savedState.getInt(SAVE_STATE_OFFSET, 0);
    }

    private int getActionBarSize() {
        if (mActivity == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        int[] actionBarSizeAttr = new int[]{android.R.attr.actionBarSize};
        int indexOfActionBarSize = 0;
        // Resolves the theme's actionBarSize attribute. getDimensionPixelSize returns -1 when the
        // attribute can't be resolved, and the TypedArray is recycled after the single read.
        TypedArray a = mActivity.obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfActionBarSize, -1);
        a.recycle();
        return actionBarSize;
    }

    private void setActionBar(Toolbar toolbar) {
        if (mActivity != null) {
            mActivity.setSupportActionBar(toolbar);
            // These calls run on the action bar just installed from the given toolbar, so the
            // home/up settings are applied again on every swap.
            mActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (mOnActionBarChangedListener != null) {
                mOnActionBarChangedListener.onActionBarChanged();
            }
        }
    }

    private void initOffsetChangedListener() {
        if (mActivity == null) {
            return;
        }

        // Brings the view into line with the restored flag before any offset event arrives: a
        // shown overlay implies a collapsed app bar, and a hidden overlay implies an expanded one.
        mOverlayView.setVisibility(mIsOverlayShown ? View.VISIBLE : View.GONE);
        mAppBarLayout.setExpanded(!mIsOverlayShown);

        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

            // Held across callbacks so that a running slide can be cancelled before the opposite
            // slide starts.
            ObjectAnimator anim = null;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                mOffset = offset;
                // While the overlay is GONE its height can be 0, so twice the action bar size is
                // used as a minimum. For example, with height 0 and an action bar size of 168 the
                // result is 336.
                final int overlayHeight = Math.max(mOverlayView.getHeight(), mActionBarSize * 2);
                // For example, with a scroll range of 600 and an overlay height of 336 the
                // threshold is 264, so an offset of -300 reveals the overlay and -200 hides it.
                int revealThreshold = Math.abs(mAppBarLayout.getTotalScrollRange() - overlayHeight);

                // The offset is negated so the value runs from 0 when expanded to 1 when fully
                // collapsed; -300 out of 600 gives 0.5. A scroll range of 0 gives infinity or NaN
                // through float division rather than an exception.
                float percentage = offset * -1.0f / appBarLayout.getTotalScrollRange();
                final int animDuration = mActivity.getResources().getInteger(android.R.integer.config_shortAnimTime);

                // The flag makes each transition start once per crossing in each direction, rather
                // than on every offset event past the threshold.
                if (Math.abs(offset) >= revealThreshold && !mIsOverlayShown) {
                    mOverlayView.setVisibility(View.VISIBLE);
                    if (anim != null && anim.isRunning()) {
                        anim.cancel();
                    }
                    // Starts the overlay one overlay height above its resting spot and slides it
                    // down to a translation of 0.
                    anim = ObjectAnimator.ofFloat(mOverlayView, "translationY", -overlayHeight, 0).setDuration(animDuration);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The show is recorded only when the slide ends, so isOverlayShown()
                            // stays false while the overlay is still sliding in.
                            mIsOverlayShown = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            mIsOverlayShown = false;
                        }
                    });
                    anim.start();
                    // remove the listener while switching the action bar
                    mAppBarLayout.removeOnOffsetChangedListener(this);
                    setActionBar(mOverlayToolbar);
                    mAppBarLayout.addOnOffsetChangedListener(this);
                } else if (Math.abs(offset) < revealThreshold && mIsOverlayShown) {
                    // The flag is cleared before the animation starts, so a reveal that begins
                    // during the hide goes through the show branch.
                    mIsOverlayShown = false;

                    if (anim != null && anim.isRunning()) {
                        anim.cancel();
                    }
                    anim = ObjectAnimator.ofFloat(mOverlayView, "translationY", 0, -overlayHeight).setDuration(animDuration);
                    anim.addListener(new AnimatorListenerAdapter() {
                        private boolean mCancelled = false;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            // ValueAnimator.cancel() also calls onAnimationEnd, so this flag stops
                            // a cancelled hide from setting the overlay GONE while a reveal takes
                            // over.
                            mCancelled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (!mCancelled) {
                                mOverlayView.setVisibility(View.GONE);
                            }
                        }
                    });
                    anim.start();
                    mAppBarLayout.removeOnOffsetChangedListener(this);
                    setActionBar(mDefaultToolbar);
                    mAppBarLayout.addOnOffsetChangedListener(this);
                }
                if (mOnAppBarLayoutOffsetChangedListener != null) {
                    // Runs for every offset event, whether or not a transition was triggered.
                    mOnAppBarLayoutOffsetChangedListener.onOffsetChanged(appBarLayout, offset, percentage);
                }

            }
        };
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * Listener notified when the action bar has changed.
     */
    public interface OnActionBarChangedListener {

        /**
         * Called after each action bar swap, including the first one made in bind().
         */
        void onActionBarChanged();
    }

    /**
     * Listener for offset changes of the app bar layout.
     */
    public interface OnAppBarLayoutOffsetChangedListener {

        /**
         * Receives the raw offset and the 0-to-1 collapse fraction computed in the helper's
         * listener.
         */
        void onOffsetChanged(AppBarLayout appBarLayout, int offset, float percentage);
    }
}
