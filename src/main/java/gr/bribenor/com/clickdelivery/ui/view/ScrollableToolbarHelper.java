/*
 * Scrolls an over-long toolbar title sideways inside a HorizontalScrollView, either by animating
 * its scroll offset or by letting the user drag it. One of the Builder overloads must run first,
 * because it calls initialize, which looks up the views, installs the touch listener and reads the
 * scroll view's right padding. The other public methods use the view fields that the Builders
 * fill. On the title, a finger release calls animateIfNeeded and a drag cancels the animation.
 * Both paths share mAnimator and mDirection, so each release picks its target from the current
 * offset and the last direction set.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;

/**
 * Goal: make toolbar's title scroll automatically if it's ellipsized or when the user
 * scroll it.
 */
public class ScrollableToolbarHelper {

    private HorizontalScrollView mScrollView;

    private TextView mTitleText;

    private TextView mSubTitleText;

    private TextView mSecondaryTitleText;

    private RelativeLayout mMainToolbarLayout;

    // the missing part of the text that must be scrollable
    private int VISIBLE_SCROLLABLE_AREA;

    /**
     * Divisor in getDuration: with 10 on top, 5 gives 2 ms of animation per pixel scrolled.
     */
    private static final int ANIMATION_VELOCITY = 5;

    private enum DIRECTIONS { RIGHT, LEFT }

    /**
     * Last direction set by animateIfNeeded or setTitle; a release part-way through the scroll
     * compares it to choose the target.
     */
    private DIRECTIONS mDirection;

    /**
     * Last animator started; a drag, setTitle, or a release while it runs cancels it.
     */
    private ObjectAnimator mAnimator;

    /**
     * Original value for {@link #SECONDARY_TITLE_MARGIN_RIGHT} is 80.
     */
    public static final int SECONDARY_TITLE_MARGIN_RIGHT = Utils.convertDpToPixel(80);

    /**
     * The subtitle is shown only when it is non-null; this overload does not look up the secondary
     * title view.
     */
    public void Builder(View titleLayout, CharSequence title, CharSequence subtitle){

        initialize(titleLayout, title);

        mSubTitleText = (TextView) titleLayout.findViewById(R.id.scrollable_toolbar_subtitle);
        mSubTitleText.setText(subtitle);
        mSubTitleText.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides both the subtitle and the secondary title until a setter or
     * setVisibilityPartsOfToolbar shows them again.
     */
    public void Builder(View titleLayout, CharSequence title){

        initialize(titleLayout, title);

        mMainToolbarLayout = (RelativeLayout) titleLayout.findViewById(R.id.scrollable_toolbar_layout);
        mSubTitleText = (TextView) titleLayout.findViewById(R.id.scrollable_toolbar_subtitle);
        mSecondaryTitleText = (TextView) titleLayout.findViewById(R.id.scrollable_toolbar_secondary_title);
        mSubTitleText.setVisibility(View.GONE);
        mSecondaryTitleText.setVisibility(View.GONE);
    }

    private void initialize(View titleLayout, CharSequence title){
        mTitleText = (TextView) titleLayout.findViewById(R.id.scrollable_toolbar_title);
        mScrollView = (HorizontalScrollView) titleLayout.findViewById(R.id.scrollable_toolbar_scroll_view);
        // Clears any right margin left by setSecondaryTitle.
        Utils.setMargins(mScrollView, 0, 0, 0, 0);
        mTitleText.setText(title);
        mDirection = DIRECTIONS.RIGHT;
        // The right padding counts as extra room, both in the ellipsis test and in the scroll
        // distance.
        VISIBLE_SCROLLABLE_AREA = mScrollView.getPaddingRight();

        // The listener returns true for every event, so the title consumes them all; it acts only
        // when the text is too wide.
        mTitleText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isTitleEllipsized()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        animateIfNeeded();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        userInteracted();
                    }
                }
                return true;
            }
        });
    }

    public void setTitle(CharSequence title){
        // Cancels the animation, jumps back to the start and resets the direction, so the next
        // release scrolls right from zero.
        userInteracted();
        mScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
        mDirection = DIRECTIONS.RIGHT;

        mTitleText.setText(title);
        /* new text: measure it again */
        mTitleText.requestLayout();
    }

    public void setSubTitle(CharSequence title){
        mSubTitleText.setText(title);
    }

    /**
     * The color is a resource id, resolved through the context.
     */
    public void setSubTitleTextColor(Context context, int color){
        mSubTitleText.setTextColor(context.getResources().getColor(color));
    }

    public void hideSubtitle(){
        mSubTitleText.setVisibility(View.GONE);
    }

    public void hideTitle(){
        mTitleText.setVisibility(View.GONE);
    }

    public void setTitleTextColor(Context context, int color){
        mTitleText.setTextColor(context.getResources().getColor(color));
    }

    /**
     * Shows the secondary title with the formatted order value.
     *
     * @param toolbar
     * @param context
     * @param orderValue
     */
    public void setSecondaryTitle(Toolbar toolbar, Context context, double orderValue){

        // Found through the toolbar rather than through the layout given to Builder, and it
        // replaces any reference a Builder stored.
        mSecondaryTitleText = (TextView) toolbar.findViewById(R.id.scrollable_toolbar_secondary_title);
        mSecondaryTitleText.setVisibility(View.VISIBLE);

        /* leave space for the secondary title */
        Utils.setMargins(mScrollView, 0, 0, SECONDARY_TITLE_MARGIN_RIGHT, 0);

        // Formats with two decimals, for example 12.5 becomes "12.50", inside the price string
        // resource.
        mSecondaryTitleText.setText(context.getString(R.string.price, Utils.formatNumber(orderValue, "0.00")));
    }

    /**
     * Sets which parts of this component are visible.
     *
     * @param isTitleVisible
     * @param isSubtitleVisible
     * @param isSecondaryTitleVisible
     */
    public void setVisibilityPartsOfToolbar(boolean isTitleVisible, boolean isSubtitleVisible, boolean isSecondaryTitleVisible){
        // Each field may be unset, depending on which Builder ran and whether setSecondaryTitle
        // was called.
        if(mTitleText != null){
            mTitleText.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
        }
        if(mSubTitleText != null){
            mSubTitleText.setVisibility(isSubtitleVisible ? View.VISIBLE : View.GONE);
        }
        if (mSecondaryTitleText != null) {
            mSecondaryTitleText.setVisibility(isSecondaryTitleVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A release while the animation runs only cancels it, which pauses the title; the next release
     * picks a target from the offset and direction.
     */
    private void animateIfNeeded() {
        if (isTitleEllipsized()) {
            /* if animating - stop it */
            if (mAnimator != null && mAnimator.isRunning()){
                mAnimator.cancel();
                return;
            }

            /* total missing part */
            int distance = mTitleText.getWidth() - mScrollView.getWidth() + VISIBLE_SCROLLABLE_AREA;

            /* at the beginning: scroll to the end */
            if (mScrollView.getScrollX() == 0) {
                // Starting from 0 with a title 600 px wide, a scroll view 400 px wide and 40 px of
                // padding, distance is 240, so the animation takes 480 ms.
                int duration = getDuration(distance);
                mAnimator = ObjectAnimator.ofInt(mScrollView, "ScrollX", 0, distance);
                mAnimator.setDuration(duration); //in ms
                mAnimator.start();
                mDirection = DIRECTIONS.RIGHT;
            } /* fully scrolled to the end: scroll back to the beginning */
            else if (mScrollView.getScrollX() == distance) {
                int duration = getDuration(distance);
                mAnimator = ObjectAnimator.ofInt(mScrollView, "ScrollX", mScrollView.getScrollX(), 0);
                mAnimator.setDuration(duration); //in ms
                mAnimator.start();
                mDirection = DIRECTIONS.LEFT;
            } /* halfway and we are moving left? Go all the way to the beginning */
            else if (mScrollView.getScrollX() <= distance / 2 && mDirection == DIRECTIONS.LEFT) {
                int duration = getDuration(mScrollView.getScrollX());
                mAnimator = ObjectAnimator.ofInt(mScrollView, "ScrollX", mScrollView.getScrollX(), 0);
                mAnimator.setDuration(duration); //in ms
                mAnimator.start();
                mDirection = DIRECTIONS.RIGHT;
            } /* past halfway and moving left: go to the end */
            else if (mScrollView.getScrollX() > distance / 2 && mDirection == DIRECTIONS.LEFT) {
                int duration = getDuration(distance - mScrollView.getScrollX());
                mAnimator = ObjectAnimator.ofInt(mScrollView, "ScrollX", mScrollView.getScrollX(), distance);
                mAnimator.setDuration(duration); //in ms
                mAnimator.start();
                mDirection = DIRECTIONS.LEFT;
            } /* not past halfway and moving right: go back to the beginning */
            else if (mScrollView.getScrollX() <= distance / 2 && mDirection == DIRECTIONS.RIGHT) {
                int duration = getDuration(mScrollView.getScrollX());
                mAnimator = ObjectAnimator.ofInt(mScrollView, "ScrollX", mScrollView.getScrollX(), 0);
                mAnimator.setDuration(duration); //in ms
                mAnimator.start();
                mDirection = DIRECTIONS.RIGHT;
            } /* past halfway and moving right: go to the end */
            else {
                int duration = getDuration(distance - mScrollView.getScrollX());
                mAnimator = ObjectAnimator.ofInt(mScrollView, "ScrollX", mScrollView.getScrollX(), distance);
                mAnimator.setDuration(duration); //in ms
                mAnimator.start();
                mDirection = DIRECTIONS.LEFT;
            }
        }
    }

    /**
     * Integer division: 240 px gives 480 ms, and 0 px gives 0 ms.
     */
    private int getDuration(int distance) {
        return (distance * 10) / ANIMATION_VELOCITY;
    }

    /**
     * Cancelling leaves the scroll view at its current offset.
     */
    private void userInteracted(){
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    /**
     * @return true if there are missing pixels
     */
    private boolean isTitleEllipsized() {
        // Besides testing, this sets the title's layout width to the measured text width, so the
        // getWidth used in animateIfNeeded matches the full text after layout. For example, 500 px
        // of text against a 400 px view with 40 px of padding gives 500 > 360, which is true.
        if(mTitleText != null){
            String title = mTitleText.getText().toString();
            int titleLength = Math.round(mTitleText.getPaint().measureText(title));

            ViewGroup.LayoutParams layoutParams = mTitleText.getLayoutParams();
            layoutParams.width = titleLength;
            mTitleText.setLayoutParams(layoutParams);

            return (titleLength > mScrollView.getWidth() - VISIBLE_SCROLLABLE_AREA);
        } else {
            return false;
        }
    }
}
