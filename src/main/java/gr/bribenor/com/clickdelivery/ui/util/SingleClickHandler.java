/*
 * Click listener that attaches itself to a view and passes only the first click in each 550 ms
 * window to a SingleClickListener. After a click it detaches from the view and posts a delayed
 * re-attach on a Handler; removeSingleClickHandler cancels any pending re-attach.
 */
package gr.bribenor.com.clickdelivery.ui.util;

import android.os.Handler;
import android.view.View;

import gr.bribenor.com.clickdelivery.ui.listener.SingleClickListener;

public class SingleClickHandler implements View.OnClickListener {

    public static final int CLICK_ITEM_DELAY = 550;

    private SingleClickListener mSingleClickListener;
    private boolean mIsClickable = true;
    /**
     * Created with the default constructor, so it binds to the constructing thread's looper, which
     * must exist.
     */
    private final Handler mHandler = new Handler();
    private View mView;

    public SingleClickHandler(final SingleClickListener singleClickListener, final View view) {
        mSingleClickListener = singleClickListener;
        mView = view;
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // With a null listener every click does nothing and the view keeps this handler attached.
        if (mSingleClickListener != null && mIsClickable) {
            mIsClickable = false;
            // disable the view to prevent clicking again
            view.setOnClickListener(null);

            // enable the view after a while
            mHandler.postDelayed(() -> {
                mIsClickable = true;
                mView.setOnClickListener(this);
            }, CLICK_ITEM_DELAY);

            mSingleClickListener.onSingleClick(view);
        }
    }

    /**
     * If this is called inside the delay window, the view is left with no click listener at all.
     */
    public void removeSingleClickHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
