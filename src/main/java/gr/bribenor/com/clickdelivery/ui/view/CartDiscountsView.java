/*
 * Shows the manual discounts as an expandable list of radio rows in which at most one discount is
 * selected, with a header that shows the selected title and an arrow that rotates as the list
 * opens or closes. setDiscounts keeps only MANUAL-mode discounts and calls refresh, which rebuilds
 * one row per discount and tags each row with its Discount. A row click goes through
 * onDiscountClick, which toggles the selection by id, updates the radios and header, then notifies
 * the listener. Tapping anywhere on the component toggles the list through the same open/close
 * paths that open and close expose.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Discount;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import java.util.Iterator;
import java.util.List;

import rx.Observable;

/**
 * Expandable single-selection list of the manual discounts.<br/>
 * Just {@link #setDiscounts(List)} and set a {@link OnSelectedDiscountChangeListener} to start using it.
 */

public class CartDiscountsView extends LinearLayout {

    //region Properties

    @BindView(R.id.arrow)
    ImageView mArrow;
    @BindView(R.id.radios_container)
    LinearLayout mRadiosContainer;
    @BindView(R.id.selected_discount)
    TextView mSelectedDiscountTitle;


    /**
     * Only MANUAL-mode discounts, in their original order; null until setDiscounts runs, which
     * makes refresh hide the whole view.
     */
    private List<Discount> mDiscounts;
    private OnSelectedDiscountChangeListener mListener;
    /**
     * Matched by reference when rows are rebuilt and when radios are checked, but by id when a row
     * is clicked.
     */
    private Discount mSelectedDiscount = null;

    //endregion

    //region Constructors

    public CartDiscountsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true, inflate returns this view itself, so the click listener below
        // makes the whole component a toggle.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_cart_discounts, this, true);
        ButterKnife.bind(this, root);

        if (mRadiosContainer != null) {
            root.setOnClickListener(v -> toggleRadiosContainer(true));
        }

        setSaveEnabled(true);
    }

    //endregion

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // reset the arrow rotation while the container is visible
        if (mRadiosContainer != null && mArrow != null && mRadiosContainer.getVisibility() == VISIBLE && mArrow.getRotation() != 0) {
            // The animated paths turn the arrow with a RotateAnimation, which leaves the rotation
            // property alone, so this only undoes a rotation set through setRotation.
            mArrow.setRotation(0f);
        }
    }

    /**
     * Sets a listener to notify when the selected discount changes.
     *
     * @param listener a selected discount change listener.
     */
    public void setOnSelectedDiscountChangeListener(OnSelectedDiscountChangeListener listener) {
        mListener = listener;
    }

    /**
     * Sets the discounts.
     *
     * @param discounts a discount list.
     */
    public void setDiscounts(List<Discount> discounts) {
        // Discounts with a null mode are dropped before the mode comparison; for example [MANUAL,
        // null mode, another mode] keeps only the first.
        Observable.from(discounts)
                .filter(discount -> (discount.getMode() != null))
                .filter(discount -> (Discount.Mode.MANUAL == discount.getMode()))
                .toList()
                .subscribe(discounts1 -> mDiscounts = discounts1);

        // Rebuilds the rows right away, so callers do not need to call refresh themselves.
        refresh();
    }

    /**
     * Refreshes the discount views.<br/>
     * This is done automatically when calling \{@link #setDiscounts(List)}, so no need to explicitly call it.
     */
    public void refresh() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        mRadiosContainer.removeAllViews();

        if (mDiscounts == null || mDiscounts.isEmpty()) {
            // With nothing to show, the whole component hides, header included, and any earlier
            // selection is left in mSelectedDiscount.
            setVisibility(GONE);
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(mRadiosContainer.getContext());
        Observable.from(mDiscounts)
                .map(discount -> {
                    // The row is inflated against the container for its layout params but not
                    // attached here; the subscriber adds it. The radio is checked only when this
                    // is the same instance as the current selection.
                    final View row = inflater.inflate(R.layout.list_item_cart_discount, mRadiosContainer, false);
                    ((RadioButton) row.findViewById(R.id.radio)).setChecked(discount == mSelectedDiscount);
                    ((TextView) row.findViewById(R.id.text)).setText(discount.getTitle());
                    row.setOnClickListener(v -> onDiscountClick(v));
                    // The tag is how onDiscountClick and setSelectedDiscount get from a row back
                    // to its Discount.
                    row.setTag(discount);
                    return row;
                })
                .subscribe(row -> mRadiosContainer.addView(row));

        // Syncs the header with a selection that may have been made before the rows existed.
        updateSelectedDiscountText();

        setVisibility(VISIBLE);
    }

    //region Properties

    public void setSelectedDiscount(long discountId) {
        // With no list loaded the call does nothing, so the selection must be set after
        // setDiscounts.
        if (mDiscounts == null || mDiscounts.isEmpty()) {
            return;
        }

        Discount discount = null;
        Iterator<Discount> iterator = mDiscounts.iterator();
        // Stops at the first match, so if two discounts share an id the earlier one is chosen.
        while (discount == null && iterator.hasNext()) {
            Discount item = iterator.next();
            if (item.getId() == discountId) {
                discount = item;
            }
        }

        // An id that matches nothing passes null and so clears the selection.
        setSelectedDiscount(discount);
    }

    public Discount getSelectedDiscount() {
        return mSelectedDiscount;
    }

    //endregion

    //region Controls

    /**
     * Opens the menu, with or without a pretty animation.
     *
     * @param animate a flag indicating whether to animate the expansion.
     */
    public void open(boolean animate) {
        openRadiosContainer(animate);
    }

    /**
     * Closes the menu, with or without a pretty animation.
     *
     * @param animate a flag indicating whether to animate the collapse.
     */
    public void close(boolean animate) {
        closeRadiosContainer(animate);
    }

    //endregion

    //region Click listeners


    private void setSelectedDiscount(Discount discount) {
        // Checks exactly the rows whose tag is this same instance and unchecks the rest; passing
        // null unchecks every row.
        for (int i = 0; i < mRadiosContainer.getChildCount(); i++) {
            ((RadioButton) mRadiosContainer.getChildAt(i).findViewById(R.id.radio)).setChecked(mRadiosContainer.getChildAt(i).getTag() == discount);
        }

        mSelectedDiscount = discount;
        updateSelectedDiscountText();
    }

    private void onDiscountClick(View clickedView) {
        if (!isEnabled()) {
            return; // Toggle happens only when the component is enabled.
        }

        // The tag was set in refresh, so every row has a Discount here.
        final Discount discount = (Discount) clickedView.getTag();
        // Clicking the already-selected discount, matched by id, clears the selection instead of
        // keeping it.
        if (mSelectedDiscount != null && mSelectedDiscount.getId() == discount.getId()) {
            // deselect
            setSelectedDiscount(null);
        } else {
            // set this cell as selected
            setSelectedDiscount(discount);
        }

        // The listener gets the clicked discount whether it was just selected or just cleared;
        // getSelectedDiscount tells the two apart.
        if (mListener != null) {
            mListener.onSelectedDiscountChange(clickedView, discount);
        }
    }

    /**
     * Called after the view's own selection state has been updated.
     */
    public interface OnSelectedDiscountChangeListener {
        void onSelectedDiscountChange(View view, Discount discount);
    }

    //endregion


    private void updateSelectedDiscountText() {
        // With no selection the header falls back to the not-selected string resource.
        if (mSelectedDiscount != null) {
            mSelectedDiscountTitle.setText(mSelectedDiscount.getTitle());
        } else {
            mSelectedDiscountTitle.setText(R.string.cart_discount_not_selected);
        }
    }

    //region Expanding

    private void toggleRadiosContainer(boolean wantsAnimation) {
        if (mRadiosContainer == null) {
            return;
        }

        // Chooses the direction from the container's current visibility, so a tap opens a hidden
        // list and closes a visible one.
        if (mRadiosContainer.getVisibility() != VISIBLE) {
            openRadiosContainer(wantsAnimation);
        } else {
            closeRadiosContainer(wantsAnimation);
        }
    }

    private void openRadiosContainer(boolean wantsAnimation) {
        // Already open means nothing to do, so a repeated open does not replay the animation.
        if (mRadiosContainer == null || mRadiosContainer.getVisibility() == VISIBLE) {
            return;
        }

        if (wantsAnimation) {
            ViewUtils.animateExpand(mRadiosContainer);

            if (mArrow == null) {
                return;
            }

            // Turns the arrow half a turn around its own centre, 0 to 180 degrees, over 250 ms
            // with ease-in-out timing.
            final RotateAnimation rotate = new RotateAnimation(
                    0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // Keeps the arrow at 180 degrees after the animation ends instead of snapping back.
            rotate.setFillAfter(true);
            rotate.setDuration(250);
            rotate.setInterpolator(getContext(), android.R.anim.accelerate_decelerate_interpolator);

            // Cancels a rotation still running from a quick earlier toggle before starting this
            // one.
            mArrow.clearAnimation();
            mArrow.startAnimation(rotate);
        } else {
            // Without animation the list shows at once and the arrow is set straight to its open
            // angle.
            mRadiosContainer.setVisibility(VISIBLE);

            if (mArrow == null) {
                return;
            }

            mArrow.setRotation(180f);
        }
    }

    private void closeRadiosContainer(boolean wantsAnimation) {
        // Already hidden means nothing to do, so a repeated close does not replay the animation.
        if (mRadiosContainer == null || mRadiosContainer.getVisibility() != VISIBLE) {
            return;
        }

        if (wantsAnimation) {
            ViewUtils.animateCollapse(mRadiosContainer);

            if (mArrow == null) {
                return;
            }

            // The mirror of the open rotation, 180 back to 0 degrees with the same centre,
            // duration and timing.
            final RotateAnimation rotate = new RotateAnimation(
                    180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setFillAfter(true);
            rotate.setDuration(250);
            rotate.setInterpolator(getContext(), android.R.anim.accelerate_decelerate_interpolator);

            mArrow.clearAnimation();
            mArrow.startAnimation(rotate);
        } else {
            // Without animation the list hides at once and the arrow goes straight back to 0.
            mRadiosContainer.setVisibility(GONE);

            if (mArrow == null) {
                return;
            }

            mArrow.setRotation(0f);
        }
    }

    //endregion

}
