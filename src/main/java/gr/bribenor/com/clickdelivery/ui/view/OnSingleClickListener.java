/*
 * Click listener that passes on one click and then ignores further clicks for 550 ms, so a quick
 * double tap runs the action only once.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;

import com.badoo.mobile.util.WeakHandler;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long CLICK_DELAY_MS = 550;

    private boolean       mIsClickable = true;
    private WeakHandler   mHandler;

    @Override
    public void onClick(View v) {
        if (mIsClickable) {
            mIsClickable = false;
            // The delayed reset is posted before the action runs, so the pause starts even if the
            // action is slow.
            getHandler().postDelayed(() -> mIsClickable = true, CLICK_DELAY_MS);
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);

    private WeakHandler getHandler() {
        if (mHandler == null) {
            mHandler = new WeakHandler();
        }
        return mHandler;
    }
}
