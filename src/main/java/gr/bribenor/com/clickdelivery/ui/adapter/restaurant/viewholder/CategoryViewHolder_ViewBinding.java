/*
 * Fills a CategoryViewHolder's view fields from its item view and clears them on unbind. The name
 * and description views must exist; the alcohol warning may be absent and is then left null.
 */
package gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class CategoryViewHolder_ViewBinding implements Unbinder {
    private CategoryViewHolder target;

    @UiThread
    public CategoryViewHolder_ViewBinding(CategoryViewHolder target, View source) {
        this.target = target;

        target.mNameView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_category_name, "field 'mNameView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_category_description, "field 'mDescriptionView'", TextView.class);
        // An optional lookup, which is why the holder checks this field for null before using it.
        target.mHasAlcoholsView = Utils.findOptionalViewAsType(source, R.id.restaurant_menu_category_has_alcohols, "field 'mHasAlcoholsView'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryViewHolder target = this.target;
        // A second unbind() throws, since target is nulled after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameView = null;
        target.mDescriptionView = null;
        target.mHasAlcoholsView = null;
    }
}
