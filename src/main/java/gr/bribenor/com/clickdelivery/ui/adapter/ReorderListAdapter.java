/*
 * Lists a user's past orders, one row per UserOrder, showing the restaurant logo and name, a short
 * product summary, the total and the rating state. The list can be swapped with setOrders, which
 * redraws every row. Button taps and row taps report an Action together with the order to a single
 * OnActionListener. Every position goes through the same Holder type.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;
import gr.bribenor.com.clickdelivery.ui.view.AvatarView;

import java.util.List;

import rx.Observable;

public class ReorderListAdapter extends BaseRecyclerViewAdapter {

    private List<UserOrder> mOrders;
    private OnActionListener mListener;

    public ReorderListAdapter() {
        // The adapter starts with no orders. getBaseItemCount treats null as empty until setOrders
        // supplies a list.
        this(null);
    }

    public ReorderListAdapter(List<UserOrder> orders) {
        mOrders = orders;
    }

    @Override
    public int getBaseItemCount() {
        // A null list counts as zero rows, which is why bind and onClick can range-check against
        // this count before indexing mOrders.
        return mOrders != null ? mOrders.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_order, parent, false));
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).bind(position);
    }

    public List<UserOrder> getOrders() {
        return mOrders;
    }

    public void setOrders(List<UserOrder> orders) {
        mOrders = orders;
        // A full refresh is used because the new list may differ from the old one in any way.
        notifyDataSetChanged();
    }

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // All rows share view type 1, so the viewType argument in onCreateItemViewHolder is
        // ignored.
        return 1;
    }

    public interface OnActionListener {
        void onClick(Action action, UserOrder order);
    }

    /**
     * The listener receives one of these with the order that was tapped.
     */
    public enum Action {
        REORDER, DETAILS, ADD_RATING
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.logo)
        AvatarView mLogo;
        @BindView(R.id.restaurant)
        TextView mRestaurant;
        @BindView(R.id.products)
        TextView mProducts;
        @BindView(R.id.total)
        TextView mTotal;
        @BindView(R.id.add_to_cart)
        Button mAddToCartButton;
        @BindView(R.id.add_rating)
        Button mAddRatingButton;
        @BindView(R.id.rating_container)
        ViewGroup mRatingContainer;
        @BindView(R.id.rating)
        TextView mRatingTextView;
        @BindView(R.id.rating_bar)
        RatingBar mRatingBar;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        void bind(int position) {
            // Out-of-range positions are ignored rather than throwing, including when mOrders is
            // null and the count is therefore zero.
            if (position < 0 || position >= getBaseItemCount()) {
                return;
            }

            UserOrder order = mOrders.get(position);
            mLogo.load(order.getRestaurant().getLogo(), order.getRestaurant().getName());
            mRestaurant.setText(order.getRestaurant().getName());

            // For example, products 2 x Pizza and 1 x Cola produce "2 x Pizza, 1 x Cola", and a
            // sixth or later product is dropped by take(5).
            if (!Utils.isEmpty(order.getProducts())) {
                // Show at most five products as "quantity x name", comma separated
                Observable.from(order.getProducts())
                        .take(5)
                        .map(product -> product.getQuantity() + " x " + product.getName())
                        .reduce((s, s1) -> s + ", " + s1)
                        .subscribe(mProducts::setText);
            }

            mTotal.setText(mTotal.getContext().getString(R.string.price,
                    Utils.formatNumber(order.getPrice(), "0.00")));

            // INVISIBLE rather than GONE keeps the button's space, so rows for open and closed
            // orders stay the same width.
            if (order.isOpen()) {
                mAddToCartButton.setVisibility(View.VISIBLE);
                mAddToCartButton.setOnClickListener(v -> mListener.onClick(Action.REORDER, order));
            } else {
                mAddToCartButton.setVisibility(View.INVISIBLE);
            }

            if (mAddRatingButton != null) {
                // The first case applies when the order is rated and has a rating: it shows the
                // stored overall score as text to one decimal and on the bar. The second case
                // applies when the order can still be rated: it offers the add-rating button
                // instead. If neither holds, both the button and the score are hidden.
                if (order.isRated() && order.getRating() != null) {
                    mAddRatingButton.setVisibility(View.GONE);
                    mRatingTextView.setText(Utils.formatNumber(order.getRating().getOverallDecimal(), "0.0"));
                    mRatingBar.setRating((float) order.getRating().getOverallDecimal());
                    mRatingContainer.setVisibility(View.VISIBLE);
                } else if (order.canBeRated()) {
                    mAddRatingButton.setVisibility(View.VISIBLE);
                    mAddRatingButton.setOnClickListener(v -> mListener.onClick(Action.ADD_RATING, order));
                    mRatingContainer.setVisibility(View.GONE);
                    mAddRatingButton.setVisibility(View.VISIBLE);
                } else {
                    mAddRatingButton.setVisibility(View.GONE);
                    mRatingContainer.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The holder's current adapter position is read at click time rather than stored
                // at bind time, so moves and removals since binding are respected. Values outside
                // the order count, such as a negative position, are ignored.
                int position = getAdapterPosition();
                if (position < 0 || position >= getBaseItemCount()) {
                    return;
                }

                UserOrder order = mOrders.get(position);
                if (order != null && order.isOpen()) {
                    mListener.onClick(Action.REORDER, order);
                }
            }
        }
    }
}
