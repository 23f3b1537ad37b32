/*
 * Fills the three @BindView fields of CartDiscountsView by looking up their ids in the given
 * source view and casting each view to its field type; ButterKnife.bind reaches this class through
 * the target's class name. unbind nulls those fields and can run only once.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class CartDiscountsView_ViewBinding implements Unbinder {
    private CartDiscountsView target;

    public CartDiscountsView_ViewBinding(CartDiscountsView target) {
        // Used when the target view is also the view hierarchy to search.
        this(target, target);
    }

    public CartDiscountsView_ViewBinding(CartDiscountsView target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the id is missing or the view has the wrong
        // type.
        target.mSelectedDiscountTitle = Utils.findRequiredViewAsType(source, R.id.selected_discount, "field 'mSelectedDiscountTitle'", TextView.class);
        target.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
        target.mRadiosContainer = Utils.findRequiredViewAsType(source, R.id.radios_container, "field 'mRadiosContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CartDiscountsView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectedDiscountTitle = null;
        target.mArrow = null;
        target.mRadiosContainer = null;
    }
}
