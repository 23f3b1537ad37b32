/*
 * Debounces autocomplete filtering so that only text left unchanged for 400 ms is filtered; each
 * keystroke cancels the pending run and schedules a fresh one.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView implements Runnable {

    private static final long AUTOCOMPLETE_DELAY = 400;

    /**
     * run executes on the looper of the thread that built this view.
     */
    private final Handler mHandler = new Handler();
    private CharSequence mText;
    private int mKeyCode;

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // The parent receives null right away; the real text is filtered only later, in run.
        super.performFiltering(null, keyCode);
        mHandler.removeCallbacks(this);
        mText = text;
        mKeyCode = keyCode;
        // For example, typing three letters 100 ms apart runs one filtering with all three
        // letters, 400 ms after the last key.
        mHandler.postDelayed(this, AUTOCOMPLETE_DELAY);
    }

    @Override
    public void run() {
        super.performFiltering(mText, mKeyCode);
    }
}
