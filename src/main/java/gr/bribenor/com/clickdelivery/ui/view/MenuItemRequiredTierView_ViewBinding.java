/*
 * Binds the required tier view's option list and options wrapper on top of the base tier bindings
 * that the superclass sets up. unbind clears this class's fields first and then delegates to the
 * superclass, and a second call throws before the superclass is reached.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.clickdelivery.R;

public class MenuItemRequiredTierView_ViewBinding extends MenuItemTierView_ViewBinding {
    private MenuItemRequiredTierView target;

    public MenuItemRequiredTierView_ViewBinding(MenuItemRequiredTierView target) {
        this(target, target);
    }

    public MenuItemRequiredTierView_ViewBinding(MenuItemRequiredTierView target, View source) {
        // The base tier fields are bound first, then this class's own two views.
        super(target, source);

        // Kept separately from the superclass's reference so this class can null its own fields in
        // unbind.
        this.target = target;

        target.mOptionList = Utils.findRequiredViewAsType(source, R.id.option_list, "field 'mOptionList'", RecyclerView.class);
        target.mOptionsWrapper = Utils.findRequiredViewAsType(source, R.id.options_wrapper, "field 'mOptionsWrapper'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MenuItemRequiredTierView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mOptionList = null;
        target.mOptionsWrapper = null;

        super.unbind();
    }
}
