/*
 * Shows a user's orders as one flat list, with a date label row inserted before each run of orders
 * from the same submission day. mItems mixes DateLabelItem and UserOrderItem entries. Each entry's
 * getType value picks the row layout in onCreateItemViewHolder, and the holders read mItems by
 * adapter position. Row taps and rate-button taps go to OnClickListener. updateOrder swaps an
 * order in place by matching its id.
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
import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;
import gr.bribenor.com.clickdelivery.ui.view.AvatarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class UserOrderListAdapter extends BaseRecyclerViewAdapter {
    /**
     * These view-type values are returned by the items' getType and matched in
     * onCreateItemViewHolder.
     */
    private static final int DATE_LABEL_VIEW_TYPE = 1;
    private static final int USER_ORDER_VIEW_TYPE = 2;
    /**
     * Day-level precision with the month name in the device locale. The same format both groups
     * the orders and checks them against the last row, so orders from one calendar day share a
     * label.
     */
    private final DateFormat mDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    private List<Item> mItems;
    private OnClickListener mClickListener;

    public UserOrderListAdapter(List<UserOrder> items) {
        setItems(items);
    }

    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    public void setItems(List<UserOrder> items) {
        // The list is replaced before the null check, so a null argument leaves the adapter with
        // no rows.
        mItems = new ArrayList<>();
        if (items == null) return;

        addItemsFromUserOrders(items);
        notifyDataSetChanged();
    }

    public void addItems(List<UserOrder> items) {
        if (items == null) return;
        // With no rows yet, setItems rebuilds everything so the first date label is created and
        // the whole list refreshes.
        if (mItems == null || mItems.isEmpty()) {
            setItems(items);
        } else {
            // The inserted count is measured after appending, because new date labels add extra
            // rows. For example, 10 rows plus 3 orders on two new days gives 5 inserted rows, from
            // 10 to 14.
            int offset = mItems.size();
            addItemsFromUserOrders(items);
            notifyDataRangeInserted(offset, mItems.size() - offset);
        }
    }

    private void addItemsFromUserOrders(List<UserOrder> orderList) {
        if (orderList == null) return;

        // Orders are grouped by formatted day. Each group may get a label and is then appended as
        // order rows.
        Observable.from(orderList)
                .groupBy(order -> mDateFormat.format(order.getSubmissionDate()))
                .subscribe(orderListForDate -> {
                    CharSequence formattedDate = orderListForDate.getKey();

                    // A group always appends at least one order after any label, so the last row
                    // is an order here. When a later page continues the last shown day, the
                    // formats match and no second label is added.
                    if (mItems.isEmpty()
                            || !formattedDate.equals(mDateFormat.format(((UserOrderItem) mItems.get(mItems.size() - 1)).getOrder().getSubmissionDate()))) {
                        mItems.add(new DateLabelItem(formattedDate)); // add date label if this is a new date
                    }
                    orderListForDate
                            .map(UserOrderItem::new)
                            .subscribe(item -> mItems.add(item));
                });
    }

    public void updateOrder(UserOrder order) {
        // Each row is paired with its index. Only order rows are searched, and only the first
        // whose id matches is updated. If no row matches, nothing is changed or notified.
        Observable.from(mItems)
                .compose(MapWithIndex.instance())
                .filter(indexedItem -> indexedItem.value() instanceof UserOrderItem)
                .takeFirst(indexedItem -> ((UserOrderItem) indexedItem.value()).getOrder().getId() == order.getId())
                .map(MapWithIndex.Indexed::index)
                .subscribe(index -> {
                    ((UserOrderItem) mItems.get(index)).setOrder(order);
                    // The index counts label rows too, so it is the adapter position of the
                    // changed row.
                    notifyDataChanged(index);
                });
    }

    @Override
    public int getBaseItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // The row's item decides its view type.
        return mItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == DATE_LABEL_VIEW_TYPE) {
            return new DateLabelViewHolder(inflater.inflate(R.layout.list_item_user_order_date_label, parent, false));
        } else if (viewType == USER_ORDER_VIEW_TYPE) {
            return new UserOrderViewHolder(inflater.inflate(R.layout.list_item_user_order, parent, false));
        }
        // A view type other than the two known values yields no holder.
        return null;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides which bind runs, matching the type chosen for that position.
        if (holder instanceof DateLabelViewHolder) {
            ((DateLabelViewHolder) holder).bind(position);
        } else if (holder instanceof UserOrderViewHolder) {
            ((UserOrderViewHolder) holder).bind(position);
        }
    }

    public interface OnClickListener {
        void onClick(UserOrder order);

        void onRateClick(UserOrder order);
    }

    abstract static class Item {
        abstract int getType();
    }

    public static class DateLabelItem extends Item {
        private CharSequence mText;

        public DateLabelItem(CharSequence text) {
            mText = text;
        }

        /**
         * This getter is private, but the enclosing class's holders can still call it.
         */
        private CharSequence getText() {
            return mText;
        }

        @Override
        int getType() {
            return DATE_LABEL_VIEW_TYPE;
        }
    }

    public static class UserOrderItem extends Item {
        private UserOrder mOrder;

        public UserOrderItem(UserOrder order) {
            mOrder = order;
        }

        public UserOrder getOrder() {
            return mOrder;
        }

        public void setOrder(UserOrder order) {
            mOrder = order;
        }

        @Override
        int getType() {
            return USER_ORDER_VIEW_TYPE;
        }
    }

    /**
     * This is an inner class, so it reads the adapter's mItems directly at the bound position.
     */
    class DateLabelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView mTextView;

        DateLabelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            mTextView.setText(((DateLabelItem) mItems.get(position)).getText());
        }
    }

    class UserOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.logo)
        AvatarView mLogo;
        @BindView(R.id.restaurant)
        TextView mRestaurant;
        @BindView(R.id.products)
        TextView mProducts;
        @BindView(R.id.rating_container)
        ViewGroup mRatingContainer;
        @BindView(R.id.rating)
        TextView mRating;
        @BindView(R.id.rating_bar)
        RatingBar mRatingBar;
        @BindView(R.id.rate_button)
        Button mRateButton;
        /**
         * Holds the order from the last bind, so both tap handlers report the order currently
         * shown by a recycled row.
         */
        private UserOrder mOrder;

        UserOrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

            // This handler calls the listener without checking it, so a listener must be set
            // before a rate button can be tapped.
            mRateButton.setOnClickListener(v -> {
                mClickListener.onRateClick(mOrder);
            });
        }

        public void bind(int position) {
            mOrder = ((UserOrderItem) mItems.get(position)).getOrder();

            mLogo.load(mOrder.getRestaurant().getLogo(), mOrder.getRestaurant().getName());
            mRestaurant.setText(mOrder.getRestaurant().getName());

            // Both the rating container and the rate button are set in every branch, so a recycled
            // row never keeps the previous order's state. The cases are: rated with a rating shows
            // the rating only, rated without one shows neither, unrated and rateable shows the
            // button only, and any other case shows neither.
            if (mOrder.isRated()) {
                if (mOrder.getRating() != null) {
                    // The overall rating is shown with one decimal and also drives the star bar.
                    mRating.setText(Utils.formatNumber(mOrder.getRating().getOverallDecimal(), "0.0"));
                    mRatingBar.setRating((float) mOrder.getRating().getOverallDecimal());
                    mRatingContainer.setVisibility(View.VISIBLE);
                } else {
                    mRatingContainer.setVisibility(View.GONE);
                }

                mRateButton.setVisibility(View.GONE);
            } else {
                if (mOrder.canBeRated()) {
                    mRateButton.setVisibility(View.VISIBLE);
                    mRatingContainer.setVisibility(View.GONE);
                } else {
                    mRateButton.setVisibility(View.GONE);
                    mRatingContainer.setVisibility(View.GONE);
                }
            }

            // At most the first three products are joined as "quantity x name". For example, (2,
            // Pizza), (1, Cola), (3, Water), (1, Salad) becomes "2 x Pizza, 1 x Cola, 3 x Water".
            if (!Utils.isEmpty(mOrder.getProducts())) {
                Observable.from(mOrder.getProducts())
                        .take(3)
                        .map(product -> product.getQuantity() + " x " + product.getName())
                        .reduce((p1, p2) -> p1 + ", " + p2)
                        .subscribe(products -> mProducts.setText(products));
            }
        }

        @Override
        public void onClick(View v) {
            // Row taps are dropped when no listener is set.
            if (mClickListener != null) {
                mClickListener.onClick(mOrder);
            }
        }
    }
}
