/*
 * Connects the four views of a tier option row to the holder's fields, and later clears them. The
 * constructor finds each view by id inside the source view and fails if a view is missing or has
 * the wrong type. unbind drops the target and nulls every field.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class MenuItemTierOptionListAdapter$Holder_ViewBinding implements Unbinder {
    private MenuItemTierOptionListAdapter.Holder target;

    public MenuItemTierOptionListAdapter$Holder_ViewBinding(
            MenuItemTierOptionListAdapter.Holder target, View source) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
        target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
        target.mRadio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'mRadio'", RadioButton.class);
    }

    @Override
    public void unbind() {
        MenuItemTierOptionListAdapter.Holder target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mName = null;
        target.mPrice = null;
        target.mCheckbox = null;
        target.mRadio = null;
    }
}
