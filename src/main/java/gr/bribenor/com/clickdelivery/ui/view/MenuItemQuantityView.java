/*
 * A quantity stepper that shows the current quantity with the unit price and the line total, or a
 * progress wheel in place of that text. The decrement and increment buttons change mQuantity and
 * report the new value to a listener, but a click does not redraw anything. The text and the
 * decrement button's look change only through refresh, setQuantity, setUnitPrice or setInProgress,
 * so an owner that reacts to the listener must call one of them.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;

public class MenuItemQuantityView extends FrameLayout {
    public interface OnQuantityChangedListener {
        void onQuantityChanged(int quantity);
    }

    @BindView(R.id.quantity_decrement)
    ImageButton mQuantityDecrement;
    @BindView(R.id.quantity_text_wrapper)
    ViewGroup mQuantityTextWrapper;
    @BindView(R.id.quantity_text)
    TextView mQuantityText;
    @BindView(R.id.quantity_sub_text)
    TextView mQuantitySubText;
    @BindView(R.id.progress)
    ProgressWheel mProgress;

    /**
     * Kept at 1 or more: decrement stops at 1 and setQuantity ignores values of zero or below.
     */
    private int mQuantity = 1;
    private double mUnitPrice = 0;
    /**
     * While true, the progress wheel replaces the quantity text.
     */
    private boolean mInProgress = false;
    private OnQuantityChangedListener mListener;

    public MenuItemQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_menu_item_quantity, this, true));

        // In the layout editor preview the view is left as inflated, without formatted text or
        // button styling.
        if (!isInEditMode()) {
            updateViews();
        }
    }

    /**
     * There is no upper bound on increment. A decrement at quantity 1 changes nothing and fires no
     * callback. At 3, increment gives 4 and the listener receives 4, but the displayed text still
     * reads 3 until a redraw.
     */
    @OnClick({R.id.quantity_decrement, R.id.quantity_increment})
    void onButtonsClick(View view) {
        boolean changed = false;
        switch (view.getId()) {
            case R.id.quantity_decrement: {
                if (mQuantity > 1) {
                    mQuantity--;
                    changed = true;
                }
                break;
            }
            case R.id.quantity_increment: {
                mQuantity++;
                changed = true;
                break;
            }
        }

        if (changed && mListener != null) {
            mListener.onQuantityChanged(mQuantity);
        }
    }

    /**
     * Needed after a button click, which updates mQuantity without redrawing.
     */
    public void refresh() {
        updateViews();
    }

    public void setQuantity(int quantity) {
        // A non-positive value is dropped silently, keeping the previous quantity and display.
        if (quantity <= 0) {
            return;
        }

        mQuantity = quantity;
        updateViews();
    }

    public int getQuantity() {
        return mQuantity;
    }

    public double getUnitPrice() {
        return mUnitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        mUnitPrice = unitPrice;
        updateViews();
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public void setInProgress(boolean inProgress) {
        mInProgress = inProgress;
        updateViews();
    }

    public void setOnQuantityChangedListener(OnQuantityChangedListener listener) {
        mListener = listener;
    }

    /**
     * Example: quantity 3 and unit price 2.5 put 3 and 2.5 (pattern "0.00") into the quantity text
     * and 3 × 2.5 = 7.5 into the total text. The text is not rebuilt while in progress, so it
     * catches up when setInProgress(false) is called.
     */
    private void updateViews() {
        if (mInProgress) {
            mProgress.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the wrapper's space, so the layout does not shift
            // while the wheel shows.
            mQuantityTextWrapper.setVisibility(View.INVISIBLE);
        } else {
            final Resources res = getResources();
            mQuantityText.setText(res.getString(
                    R.string.menu_item_quantity_text,
                    mQuantity,
                    Utils.formatNumber(mUnitPrice, "0.00")
            ));
            mQuantitySubText.setText(res.getString(
                    R.string.menu_item_total_price,
                    Utils.formatNumber(mQuantity * mUnitPrice, "0.00")
            ));
            mProgress.setVisibility(View.GONE);
            mQuantityTextWrapper.setVisibility(View.VISIBLE);
        }

        // The decrement button is dimmed at quantity 1: the clickdelivery flavor halves its alpha,
        // and other flavors tint it grey. This runs whether or not progress is showing.
        if (!Utils.isClickdeliveryFlavor()) {
            if (mQuantity > 1) {
                mQuantityDecrement.clearColorFilter();
            } else {
                mQuantityDecrement.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey));
            }
        } else {
            if (mQuantity > 1) {
                mQuantityDecrement.setAlpha(1.0f);
            } else {
                mQuantityDecrement.setAlpha(0.5f);
            }
        }

        // Matches the guard in onButtonsClick, so the disabled button and the ignored decrement
        // agree at quantity 1.
        mQuantityDecrement.setEnabled(mQuantity > 1);
    }
}
