/*
 * Binds the featured-carousel holder's single RecyclerView field to a view found by id in the
 * holder's item view, and clears that field again in unbind.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RestaurantListAdapter$FeaturedItemViewHolder_ViewBinding implements Unbinder {
  private RestaurantListAdapter.FeaturedItemViewHolder target;

  public RestaurantListAdapter$FeaturedItemViewHolder_ViewBinding(
      RestaurantListAdapter.FeaturedItemViewHolder target, View source) {
    this.target = target;

    target.mFeaturedItemsCarouselRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_item_featured_menu_items_carousel_recycler_view, "field 'mFeaturedItemsCarouselRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RestaurantListAdapter.FeaturedItemViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeaturedItemsCarouselRecyclerView = null;
  }
}
