/*
 * Drives a search bar that sits behind a toolbar button. Opening clears the query, shows the
 * keyboard and reveals the bar in a circle that grows from the button. Closing clears the query,
 * hides the keyboard and shrinks the bar before removing it from layout. Query text reaches the
 * listener in two ways, debounced typing and the keyboard's search action, and opening or closing
 * also reports an empty query and the new visibility. Call bind before opening or closing, because
 * a null context makes both return without acting; unbind drops the listener and the context.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.clickdelivery.R;
import com.jakewharton.rxbinding.widget.RxTextView;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class MenuSearchViewHelper {

    /**
     * Receives visibility changes and queries; submitted is true only for the keyboard search
     * action, and false for typing and for the empty query sent on open or close.
     */
    public interface OnSearchListener {

        void onVisibilityChange(boolean isOpen);
        void onQueryTextChange(CharSequence text, boolean submitted);
    }

    private View mSearchView;
    private ImageButton mSearchViewButton;
    private EditText mSearchViewInput;
    private OnSearchListener mOnSearchListener;
    /**
     * Last reveal animator started, kept so that a new open or close can end it before starting
     * another.
     */
    private Animator mMenuSearchAnimator;

    /**
     * Set as soon as open or close runs, not when its animation finishes, so isSearchViewOpen
     * changes at once.
     */
    private boolean mIsMenuSearchOpen = false;
    /**
     * Set by bind; while it is null, open, close, recolouring and icon updates all return early.
     */
    private Context mContext = null;

    public MenuSearchViewHelper(View searchView, ImageButton searchViewButton, EditText searchViewInput) {
        mSearchView = searchView;
        mSearchViewButton = searchViewButton;
        mSearchViewInput = searchViewInput;

        // Without an input field no listeners are attached, and open and close later return early.
        if(mSearchViewInput != null) {
            final MenuSearchViewHelper _this = MenuSearchViewHelper.this;

            // Setup listener for search submit when pressing “search” button
            mSearchViewInput.setOnEditorActionListener((v, actionId, event) -> {

                // Sends the full current text as a submitted query; with no listener set, the
                // action is still consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && _this.mOnSearchListener != null) {
                    _this.mOnSearchListener.onQueryTextChange(_this.mSearchViewInput.getText(), true);
                }

                // Returning true consumes every editor action, including ones other than search.
                return true;
            });

            // Setup listener for search on text change event
            RxTextView.textChanges(mSearchViewInput)
                        .debounce(400, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onTextChange -> {

                            // The listener field is read when each value arrives, so a listener
                            // set after construction still receives the text left after a 400 ms
                            // pause in typing, on the main thread.
                            if(_this.mOnSearchListener != null) {
                                _this.mOnSearchListener.onQueryTextChange(onTextChange, false);
                            }
                        });
        }
    }

    /**
     * Must be called before open or close can act; the context is also used to resolve the button
     * tint colour.
     */
    public void bind(Context context) {
        mContext = context;
    }

    /**
     * After this, open and close do nothing and no queries are delivered until bind and
     * setOnSearchListener are called again.
     */
    public void unbind() {
        mOnSearchListener = null;
        mContext = null;
    }

    /**
     * Only toggles the toolbar button; it neither opens the bar nor changes the open flag.
     */
    public void showSearchView() {

        ViewUtils.setVisibility(mSearchViewButton, View.VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the button keeps its space in the layout.
     */
    public void hideSearchView() {

        ViewUtils.setVisibility(mSearchViewButton, View.INVISIBLE);
    }

    public void openSearchView() {

        // A second open returns here because the flag is already set.
        if(mIsMenuSearchOpen || mContext == null || mSearchViewInput == null || mSearchViewButton == null || mSearchView == null) return;

        mSearchViewInput.setText("");
        if(mOnSearchListener != null) mOnSearchListener.onQueryTextChange("", false);
        Utils.openKeyboard(mSearchViewInput);

        // The circular reveal needs API 21 and a button attached to a window; otherwise the bar
        // simply becomes visible with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mSearchViewButton.isAttachedToWindow()) {

            // Hidden first so that the bar does not appear at full size before the posted reveal
            // starts.
            ViewUtils.setVisibility(mSearchView, View.INVISIBLE);
            // Ends a running close animation after stripping its end listener, so that the bar is
            // not set GONE after this open.
            clearSearchViewAnimator();

            final MenuSearchViewHelper _this = MenuSearchViewHelper.this;
            // Posted so that the reveal is built on a later pass, when the bar is no longer GONE
            // and has a measured width and height.
            mSearchView.post(() -> {

                ViewUtils.setVisibility(_this.mSearchView, View.VISIBLE);

                _this.mSearchViewInput.requestFocus();

                // Centre x is the button's left padding plus half its width, and y is half the
                // bar's height; the radius grows from 0 to the bar width. Example: padding 12 and
                // width 48 give x 36, and a 360 by 56 bar gives y 28 and an end radius of 360.
                _this.mMenuSearchAnimator = ViewAnimationUtils.createCircularReveal(_this.mSearchView,
                                            _this.mSearchViewButton.getPaddingLeft() + (_this.mSearchViewButton.getWidth() / 2),
                                            _this.mSearchView.getHeight() / 2,
                                            0f,
                                            _this.mSearchView.getWidth());

                _this.mMenuSearchAnimator.start();
            });

        } else {

            ViewUtils.setVisibility(mSearchView, View.VISIBLE);
        }

        // Set before the posted reveal runs, so callers see the bar as open at once.
        mIsMenuSearchOpen = true;

        if(mOnSearchListener != null) mOnSearchListener.onVisibilityChange(mIsMenuSearchOpen);

        // The flag is true here, so the button takes the primary text colour.
        updateSearchViewButtonColor();
    }

    public void closeSearchView() {

        if(!mIsMenuSearchOpen || mContext == null || mSearchViewInput == null || mSearchViewButton == null || mSearchView == null) return;

        mSearchViewInput.setText("");
        if(mOnSearchListener != null) mOnSearchListener.onQueryTextChange("", false);
        Utils.closeKeyboard(mSearchViewInput);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mSearchViewButton.isAttachedToWindow()) {

            clearSearchViewAnimator();

            // Mirrors the open reveal, but is centred at x 0 and shrinks from the bar width to 0.
            mMenuSearchAnimator = ViewAnimationUtils.createCircularReveal(
                                        mSearchView,
                                        0,
                                        mSearchView.getHeight() / 2,
                                        mSearchView.getWidth(),
                                        0f);

            mMenuSearchAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The bar is set GONE only after the shrink finishes; by then the flag is
                    // false, so the button can turn white.
                    ViewUtils.setVisibility(mSearchView, View.GONE);

                    updateSearchViewButtonColor();
                }
            });

            mMenuSearchAnimator.start();

        } else {

            ViewUtils.setVisibility(mSearchView, View.GONE);

            updateSearchViewButtonColor();
        }

        // Cleared right after the animation starts, so isSearchViewOpen is false while the bar is
        // still shrinking.
        mIsMenuSearchOpen = false;

        if(mOnSearchListener != null) mOnSearchListener.onVisibilityChange(mIsMenuSearchOpen);
    }

    public boolean isSearchViewOpen() {

        return mIsMenuSearchOpen;
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {

        mOnSearchListener = onSearchListener;
    }

    private void clearSearchViewAnimator() {

        // Only a running animator is ended; its listeners are removed first so that a pending
        // close end action does not hide the bar.
        if (mMenuSearchAnimator != null && mMenuSearchAnimator.isRunning()) {
            mMenuSearchAnimator.removeAllListeners();
            mMenuSearchAnimator.end();
        }
    }

    private void updateSearchViewButtonColor() {

        if(mContext == null) return;

        int colorId = R.color.primaryText;
        // The tint is white only when PinataManager reports a pinata and the bar is closed; in
        // every other case it is the primary text colour.
        if (PinataManager.getInstance().hasPinata() && !mIsMenuSearchOpen) {
            colorId = R.color.white;
        }

        // SRC_ATOP keeps the icon's shape and replaces its colour.
        mSearchViewButton.setColorFilter(ContextCompat.getColor(mContext, colorId), android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    public void updateSearchIcon(Drawable drawable) {

        // Ignored until bind has supplied a context.
        if(mContext == null || mSearchViewButton == null) return;

        mSearchViewButton.setImageDrawable(drawable);
    }
}
