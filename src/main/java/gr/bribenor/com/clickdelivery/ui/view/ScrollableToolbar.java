/*
 * A Toolbar that draws its title, subtitle and an extra end title in its own inflated layout, with
 * the title placed inside a HorizontalScrollView. The setters store text in fields, and the
 * on*Text methods copy it to the views; updateTexts runs all three after inflation and after a
 * state restore. The three texts are saved in a Bundle along with the parent's state. When the
 * title is wider than the scroll view, lifting a finger off the title animates the scroll toward
 * an end, and moving a finger cancels that animation.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

public class ScrollableToolbar extends Toolbar {

    /**
     * Bundle keys for the parent's state and the three texts.
     */
    private static final String SAVE_STATE_SUPER = "save_state_super";
    private static final String SAVE_STATE_TITLE = "save_state_title";
    private static final String SAVE_STATE_END_TITLE = "save_state_end_title";
    private static final String SAVE_STATE_SUB_TITLE = "save_state_sub_title";
    /**
     * calculateScrollDuration multiplies by 10 and divides by this, which gives 2 ms per pixel.
     */
    private static final int ANIMATION_VELOCITY = 5;

    @BindView(R.id.scroll_view)
    HorizontalScrollView mScrollView;
    @BindView(R.id.left_group)
    ViewGroup mLeftGroup;
    @BindView(R.id.custom_group)
    ViewGroup mCustomGroup;
    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.subtitle)
    TextView mSubtitleTextView;
    @BindView(R.id.end_title)
    TextView mEndTitleTextView;

    private CharSequence mTitleText;
    private CharSequence mEndTitleText;
    private CharSequence mSubtitleText;
    /**
     * Last direction chosen in animateIfNeeded.
     */
    private Direction mDirection = Direction.RIGHT;
    private ObjectAnimator mAnimator;
    /**
     * Zero means no color has been set, so onTitleText reapplies a color only after
     * setTitleTextColor has been called.
     */
    private int mTitleTextColor = 0;

    public ScrollableToolbar(Context context) {
        this(context, null);
    }

    public ScrollableToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs after the Toolbar constructor, so the views are bound only from then on.
     */
    public ScrollableToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The Bundle holds the parent's state and the three texts under the keys above.
        Bundle bundle = new Bundle(3);
        bundle.putParcelable(SAVE_STATE_SUPER, super.onSaveInstanceState());
        bundle.putCharSequence(SAVE_STATE_TITLE, mTitleText);
        bundle.putCharSequence(SAVE_STATE_END_TITLE, mEndTitleText);
        bundle.putCharSequence(SAVE_STATE_SUB_TITLE, mSubtitleText);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState is unpacked; any other state goes to the
        // parent unchanged. updateTexts then copies the restored texts to the views.
        if (state instanceof Bundle) {
            Bundle inState = (Bundle) state;
            mTitleText = inState.getCharSequence(SAVE_STATE_TITLE);
            mEndTitleText = inState.getCharSequence(SAVE_STATE_END_TITLE);
            mSubtitleText = inState.getCharSequence(SAVE_STATE_SUB_TITLE);
            super.onRestoreInstanceState(inState.getParcelable(SAVE_STATE_SUPER));
        } else {
            super.onRestoreInstanceState(state);
        }
        updateTexts();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleText = title;
        onTitleText();
    }

    @Override
    public CharSequence getTitle() {
        return mTitleText;
    }

    @Override
    public void setTitleTextColor(int color) {
        // The color is stored so onTitleText reapplies it after later title changes; the view may
        // not be bound yet.
        mTitleTextColor = color;

        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        mSubtitleText = subtitle;
        onSubtitleText();
    }

    @Override
    public CharSequence getSubtitle() {
        return mSubtitleText;
    }

    @Override
    public void setSubtitleTextColor(int color) {
        mSubtitleTextView.setTextColor(color);
    }

    public void setEndTitle(int resourceId) {
        setEndTitle(getResources().getText(resourceId));
    }

    public void setEndTitle(CharSequence title) {
        mEndTitleText = title;
        onEndTitleText();
    }

    public CharSequence getEndTitle() {
        return mEndTitleText;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context, AttributeSet attrs) {
        // All insets are set to zero so the inflated layout can use the full toolbar width.
        inflate(context, R.layout.layout_view_scrollable_toolbar, this);
        setContentInsetEndWithActions(0);
        setContentInsetStartWithNavigation(0);
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);

        ButterKnife.bind(this);

        final View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener always returns true, so the title consumes every touch. Only UP and
                // MOVE do anything, and only while the title overflows.
                if (shouldScroll()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        animateIfNeeded();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        cancelScrollAnimator();
                    }
                }
                return true;
            }
        };

        mTitleTextView.setOnTouchListener(touchListener);

        updateTexts();
    }

    private void updateTexts() {
        onTitleText();
        onSubtitleText();
        onEndTitleText();
    }

    private void onTitleText() {
        // Title calls made before the views are bound only store the text; init applies it later.
        if (mTitleTextView == null) {
            return;
        }
        mTitleTextView.setText(mTitleText);

        if (mTitleTextColor != 0) {
            mTitleTextView.setTextColor(mTitleTextColor);
        }

        // A new title cancels any running scroll, and requestLayout lets the new width be
        // measured.
        cancelScrollAnimator();
        requestLayout();
    }

    private void onSubtitleText() {
        mSubtitleTextView.setText(mSubtitleText);
        // Empty or null text hides the subtitle so it takes no space; the end title below follows
        // the same rule.
        mSubtitleTextView.setVisibility(TextUtils.isEmpty(mSubtitleText) ? GONE : VISIBLE);
        requestLayout();
    }

    private void onEndTitleText() {
        mEndTitleTextView.setText(mEndTitleText);
        mEndTitleTextView.setVisibility(TextUtils.isEmpty(mEndTitleText) ? GONE : VISIBLE);
        requestLayout();
    }

    private boolean shouldScroll() {
        // Scrolling applies only when the title is wider than its scroll view, for example 500
        // against 300.
        return mTitleTextView != null && mTitleTextView.getWidth() > mScrollView.getWidth();
    }

    private void cancelScrollAnimator() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    /**
     * A tap during a running scroll only stops it. Otherwise the target is 0 or difference, the
     * largest scrollX. From 0 the scroll goes to difference, and from difference it goes back to
     * 0. From a middle point both branches with scrollX at or below half go to 0 and the others go
     * to difference, whatever the stored direction. Example: title 500 and scroll view 300 give
     * difference 200; scrollX 80 goes to 0 in 160 ms, and scrollX 150 goes to 200 in 100 ms.
     */
    private void animateIfNeeded() {
        if (shouldScroll()) {

            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
                return;
            }

            int duration;
            int[] values = new int[2];
            int difference = mTitleTextView.getWidth() - mScrollView.getWidth();

            if (mScrollView.getScrollX() == 0) {
                values[0] = 0;
                values[1] = difference;
                duration = calculateScrollDuration(difference);
                mDirection = Direction.RIGHT;
            } else if (mScrollView.getScrollX() == difference) {
                values[0] = mScrollView.getScrollX();
                values[1] = 0;
                duration = calculateScrollDuration(difference);
                mDirection = Direction.LEFT;
            } else {
                if (mScrollView.getScrollX() <= (difference / 2) && mDirection == Direction.LEFT) {
                    values[0] = mScrollView.getScrollX();
                    values[1] = 0;
                    duration = calculateScrollDuration(mScrollView.getScrollX());
                    mDirection = Direction.RIGHT;
                } else if (mScrollView.getScrollX() > (difference / 2) && mDirection == Direction.LEFT) {
                    values[0] = mScrollView.getScrollX();
                    values[1] = difference;
                    duration = calculateScrollDuration(difference - mScrollView.getScrollX());
                    mDirection = Direction.LEFT;
                } else if (mScrollView.getScrollX() <= (difference / 2) && mDirection == Direction.RIGHT) {
                    values[0] = mScrollView.getScrollX();
                    values[1] = 0;
                    duration = calculateScrollDuration(mScrollView.getScrollX());
                    mDirection = Direction.RIGHT;
                } else {
                    values[0] = mScrollView.getScrollX();
                    values[1] = difference;
                    duration = calculateScrollDuration(difference - mScrollView.getScrollX());
                    mDirection = Direction.LEFT;
                }
            }

            // ObjectAnimator turns the "ScrollX" property name into setScrollX calls on the scroll
            // view.
            mAnimator = ObjectAnimator.ofInt(mScrollView, "ScrollX", values);
            mAnimator.setDuration(duration);
            mAnimator.start();
        }
    }

    private int calculateScrollDuration(int scrollDistance) {
        // Integer math: 150 pixels gives 150 * 10 / 5 = 300 ms.
        return scrollDistance * 10 / ANIMATION_VELOCITY;
    }

    /**
     * Stored in mDirection; it selects among the middle-point branches in animateIfNeeded.
     */
    private enum Direction {
        RIGHT,
        LEFT
    }
}
