/*
 * Base for the menu row holders. It binds annotated views in the constructor, and bind(data, pos,
 * listener) stores the listener that subclasses' click handlers read before delegating to the
 * subclass's bind(data, pos).
 */
package gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.RestaurantMenuAdapter;

abstract public class ViewHolder<T> extends RecyclerView.ViewHolder {

    protected RestaurantMenuAdapter.OnListItemSelectedListener mSelectedListener;

    public ViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final T data, final int pos,
                     @Nullable final RestaurantMenuAdapter.OnListItemSelectedListener listener) {
        // Stored before delegating, so the listener is in place for any click after this bind.
        mSelectedListener = listener;
        bind(data, pos);
    }

    abstract protected void bind(final T data, final int pos);
}
