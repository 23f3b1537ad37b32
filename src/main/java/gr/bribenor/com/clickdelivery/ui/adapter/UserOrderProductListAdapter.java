/*
 * Lists the products of one order, one row per product, all from the same layout. Each holder
 * shows the quantity, the name with its customisation, and the price. When a product has no name,
 * its customisation takes the name's place.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;

import java.util.List;

public class UserOrderProductListAdapter extends BaseRecyclerViewAdapter {
    /**
     * The list is held by reference, and a null list shows zero rows.
     */
    private List<UserOrder.Product> mProducts;

    public UserOrderProductListAdapter(List<UserOrder.Product> products) {
        mProducts = products;
    }

    @Override
    public int getBaseItemCount() {
        return mProducts != null ? mProducts.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_order_product, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).bind(mProducts.get(position));
    }

    public void setProducts(List<UserOrder.Product> products) {
        // The reference is swapped without a notify call, so the shown rows only change when the
        // adapter is next refreshed.
        mProducts = products;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Every product row uses one layout, so a single view type is enough.
        return 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.quantity)
        TextView mQuantity;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.options)
        TextView mOptions;
        @BindView(R.id.price)
        TextView mPrice;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(UserOrder.Product product) {
            Context context = mQuantity.getContext();
            // The quantity is formatted through a string resource taken from the row's context.
            mQuantity.setText(context.getString(R.string.user_order_product_quantity, product.getQuantity()));
            // With an empty name, the customisation text fills the name view and the options line
            // is hidden. Otherwise the options line shows the customisation under the name.
            // Visibility is set in both branches, so recycled rows stay consistent.
            if (TextUtils.isEmpty(product.getName())) {
                mName.setText(product.getCustomisation());
                mOptions.setVisibility(View.GONE);
            } else {
                mOptions.setText(product.getCustomisation());
                mOptions.setVisibility(View.VISIBLE);
                mName.setText(product.getName());
            }
            // The price is formatted with two decimals and placed into the price string resource.
            mPrice.setText(context.getString(R.string.price,
                    Utils.formatNumber(product.getPrice(), "0.00")));
        }
    }
}
