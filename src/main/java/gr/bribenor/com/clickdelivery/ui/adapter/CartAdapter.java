/*
 * Feeds a RecyclerView cart list that shows every offer first and every product after them, using
 * two view types and two holder classes. Positions below mOffers.size() map to offers, and the
 * rest map to products by subtracting that count. Each holder fills its row from the model and
 * hides its divider on the last row. Each holder also reports edit and delete taps to one
 * OnActionClickedListener, giving an index into its own list. removeOffer and removeProduct change
 * the lists and notify the base adapter with the matching combined position.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CartAdapter extends BaseRecyclerViewAdapter {
    private static final int OFFER_VIEW_TYPE = 0;
    private static final int PRODUCT_VIEW_TYPE = 1;

    /**
     * Not null after setItems, and its size marks the boundary between the offer and product
     * sections.
     */
    private List<CartOffer> mOffers;
    private List<CartProduct> mProducts;
    private OnActionClickedListener mActionListener;

    public CartAdapter(List<CartOffer> offers, List<CartProduct> products) {
        setItems(offers, products);
    }

    @Override
    public int getBaseItemCount() {
        // Sum of both lists, so 2 offers and 3 products give 5.
        return mOffers.size() + mProducts.size();
    }

    @Override
    public int getBaseItemViewType(int position) {
        // With 2 offers, positions 0 and 1 are offers and position 2 onward are products.
        return position >= mOffers.size() ? PRODUCT_VIEW_TYPE : OFFER_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every view type other than PRODUCT_VIEW_TYPE gets the offer layout.
        if (viewType == PRODUCT_VIEW_TYPE) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_cart_product, parent, false);
            return new ProductHolder(view);
        }

        view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_cart_offer, parent, false);
        return new OfferHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The product index is the position minus the offer count, so with 2 offers, position 3
        // binds mProducts.get(1).
        if (position >= mOffers.size()) {
            ((ProductHolder) holder).bind(mProducts.get(position - mOffers.size()), position);
        } else {
            ((OfferHolder) holder).bind(mOffers.get(position), position);
        }
    }

    /**
     * A null list is replaced by an empty one, so the size calls elsewhere never meet null. The
     * given lists themselves are kept, so removeOffer and removeProduct change the caller's lists.
     * Nothing is notified here.
     */
    public void setItems(List<CartOffer> offers, List<CartProduct> products) {
        mOffers = offers;
        mProducts = products;

        if (mOffers == null) {
            mOffers = new ArrayList<>();
        }

        if (mProducts == null) {
            mProducts = new ArrayList<>();
        }
    }

    public void setOnActionClickedListener(OnActionClickedListener listener) {
        mActionListener = listener;
    }

    /**
     * Offers come first, so the offer index equals the combined position.
     */
    public void removeOffer(int position) {
        mOffers.remove(position);
        notifyDataRemoved(position);
    }

    public void removeProduct(int position) {
        mProducts.remove(position);
        // The product index is shifted by the offer count, so with 2 offers, removing product 1
        // notifies position 3.
        notifyDataRemoved(mOffers.size() + position);
    }

    public interface OnActionClickedListener {
        enum Action {
            EDIT, DELETE
        }

        /**
         * position and index carry the same list index. product is null for offer rows and offer
         * is null for product rows.
         */
        void onActionClicked(int position, int index, CartProduct product, CartOffer offer, Action action);
    }

    class OfferHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name) TextView mName;
        @BindView(R.id.price) TextView mPrice;
        @BindView(R.id.offer_logo) ImageView mOfferLogo;
        @BindView(R.id.products) ViewGroup mProducts;
        @BindView(R.id.divider) View mDivider;

        private Picasso mPicasso;

        OfferHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(CartOffer cartOffer, int position) {

            mName.setText(cartOffer.getOffer().getTitle());
            final Context context = mPrice.getContext();
            mPrice.setText(context.getString(R.string.price, Utils.formatNumber(cartOffer.getPrice(), "0.00")));

            if(mOfferLogo != null) {
                mPicasso = Picasso.with(mOfferLogo.getContext());
            }

            // Loads the logo URL and shows the placeholder while it loads. A null or blank URL
            // loads the placeholder drawable itself.
            if(cartOffer.getOffer().getLogo() != null && ! TextUtils.isEmpty(cartOffer.getOffer().getLogo().trim())) {
                mPicasso.load(cartOffer.getOffer().getLogo())
                        .placeholder(R.drawable.ic_offer_placeholder_32dp)
                        .into(mOfferLogo);
            } else {
                mPicasso.load(R.drawable.ic_offer_placeholder_32dp)
                        .into(mOfferLogo);
            }

            // Holders are reused, so rows from an earlier bind must be cleared or product names
            // would pile up.
            mProducts.removeAllViews();
            // Inflates one text row per product of the offer and adds it to mProducts in order.
            Observable
                    .from(cartOffer.getProducts())
                    .map(product -> {
                        TextView view = (TextView) LayoutInflater
                                .from(context)
                                .inflate(R.layout.list_item_cart_offer_product, mProducts, false);
                        view.setText(product.getName());
                        return view;
                    })
                    .subscribe(view -> mProducts.addView(view));

            // Compares the position with the total of both lists, so with 5 items only position 4
            // hides the divider.
            if (position == getBaseItemCount() - 1) {
                mDivider.setVisibility(View.GONE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
        }

        @OnClick({R.id.edit, R.id.delete})
        void onActionClick(View view) {
            // A negative adapter position means the holder is no longer tied to an item, so the
            // tap is ignored.
            if (mActionListener == null || getAdapterPosition() < 0) {
                return;
            }

            // Subtracts one when the base adapter shows a header, which turns the adapter position
            // into an offer index.
            int position = getAdapterPosition() - (hasHeaderView() ? 1 : 0);
            OnActionClickedListener.Action action;
            if (view.getId() == R.id.delete) {
                action = OnActionClickedListener.Action.DELETE;
            } else {
                action = OnActionClickedListener.Action.EDIT;
            }

            mActionListener.onActionClicked(position, position, null, mOffers.get(position), action);
        }
    }

    class ProductHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.quantity) TextView mQuantity;
        @BindView(R.id.name) TextView mName;
        @BindView(R.id.options) TextView mOptions;
        @BindView(R.id.price) TextView mPrice;
        @BindView(R.id.divider) View mDivider;

        ProductHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(CartProduct product, int position) {
            Resources resources = mQuantity.getResources();
            mQuantity.setText(resources.getString(R.string.cart_product_quantity, product.getQuantity()));
            mQuantity.setVisibility(View.VISIBLE);

            // Shows the product total with two decimals, placed into the price string.
            mPrice.setText(resources.getString(R.string.price, Utils.formatNumber(product.getTotal(), "0.00")));
            mPrice.setVisibility(View.VISIBLE);

            mName.setText(product.getName());

            // Maps each material id to its name, drops ids with no name, sorts the names
            // alphabetically and shows them separated by commas.
            if (product.hasMaterials()) {
                Observable
                        .from(product.getMaterials())
                        .map(id -> product.getMaterialNames().get(id))
                        .filter(s -> s != null)
                        .toSortedList(String::compareTo)
                        .subscribe(list -> {
                            mOptions.setText(TextUtils.join(", ", list));
                        });
                mOptions.setVisibility(View.VISIBLE);
            } else {
                mOptions.setVisibility(View.GONE);
            }

            if (position == getBaseItemCount() - 1) {
                mDivider.setVisibility(View.GONE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
        }

        @OnClick({R.id.edit, R.id.delete})
        void onActionClick(View view) {
            if (mActionListener == null || getAdapterPosition() < 0) {
                return;
            }

            // Also subtracts the offer count, so with a header and 2 offers, adapter position 4
            // becomes product index 1.
            int position = getAdapterPosition() - mOffers.size() - (hasHeaderView() ? 1 : 0);
            OnActionClickedListener.Action action;
            if (view.getId() == R.id.delete) {
                action = OnActionClickedListener.Action.DELETE;
            } else {
                action = OnActionClickedListener.Action.EDIT;
            }

            mActionListener.onActionClicked(position, position, mProducts.get(position), null, action);
        }
    }
}
