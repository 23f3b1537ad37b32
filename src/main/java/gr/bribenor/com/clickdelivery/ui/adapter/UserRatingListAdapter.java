/*
 * Shows a user's restaurant ratings as a list, one row per RatingExtended, using the parent
 * adapter's item list and row layout. Each Holder binds its views in its constructor, and bind
 * fills them from the item at a position. The overflow button appears only for editable ratings;
 * its popup reports ACTION_EDIT to the action listener. A long press reports the row's item to the
 * long-click listener. Both listeners are optional and read at event time, so they can be set
 * after rows already exist.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.RatingExtended;
import gr.bribenor.com.clickdelivery.ui.view.AvatarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class UserRatingListAdapter extends SimpleRecyclerViewAdapter<RatingExtended, UserRatingListAdapter.Holder> {

    /**
     * The only action id ever sent to OnRatingActionListener; every popup menu choice reports this
     * value.
     */
    public static final int ACTION_EDIT = 1;

    /**
     * Renders the day without a leading zero, the abbreviated month name in the device's default
     * locale at construction time, and a four-digit year. One instance is shared by all rows.
     */
    private DateFormat mDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    private OnRatingActionListener mActionListener;
    private OnLongClickListener mOnLongClickListener;

    public UserRatingListAdapter(List<RatingExtended> items) {
        super(items, R.layout.list_item_user_rating);
    }

    public void setOnRatingsActionListener(OnRatingActionListener listener) {
        mActionListener = listener;
    }

    @Override
    protected Holder getItemViewHolder(View view) {
        return new Holder(view);
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    public interface OnRatingActionListener {
        /**
         * actionId is ACTION_EDIT for whichever popup item was chosen.
         */
        void onAction(RatingExtended item, int actionId);
    }

    public interface OnLongClickListener {
        void onLongClick(RatingExtended item);
    }

    class Holder extends ViewHolder implements View.OnLongClickListener {

        @BindView(R.id.rating_logo)
        AvatarView mRatingLogo;

        @BindView(R.id.rating_name)
        TextView mRatingName;

        @BindView(R.id.rating)
        TextView mRatingTextView;

        @BindView(R.id.rating_bar)
        RatingBar mRatingBar;

        @BindView(R.id.rating_quality)
        TextView mRatingQuality;

        @BindView(R.id.rating_speed)
        TextView mRatingSpeed;

        @BindView(R.id.rating_service)
        TextView mRatingService;

        @BindView(R.id.rating_comment)
        TextView mRatingComment;

        @BindView(R.id.rating_date)
        TextView mRatingDate;

        @BindView(R.id.rating_divider)
        View mDivider;

        @BindView(R.id.rating_actions)
        ImageButton mActionsButton;

        public Holder(View itemView) {
            super(itemView);

            // Must run before mActionsButton is used below, because the field is null until
            // binding.
            ButterKnife.bind(this, itemView);

            itemView.setClickable(true);
            itemView.setOnLongClickListener(this);

            // A new popup is built and anchored to the button on every tap.
            mActionsButton.setOnClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(itemView.getContext(), mActionsButton);
                popupMenu.getMenuInflater().inflate(R.menu.menu_rating_action, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(item -> {
                    // The position is read when a menu item is chosen, not when the popup opened.
                    // The range check skips a row with no position (-1) and positions past the end
                    // of the items.
                    int position = getAdapterPosition();
                    if (mActionListener != null && position >= 0 && position < getBaseItemCount()) {
                        mActionListener.onAction(getItems().get(position), ACTION_EDIT);
                    }
                    // The menu click counts as handled even when no listener is set.
                    return true;
                });
                popupMenu.show();
            });
        }

        @Override
        public void bind(int position) {
            RatingExtended item = getItems().get(position);

            // GONE removes the button's space as well, so the popup can be opened only from
            // editable rows.
            mActionsButton.setVisibility(item.isEditable() ? View.VISIBLE : View.GONE);

            Context context = mRatingName.getContext();
            RatingExtended.Restaurant restaurant = item.getRestaurant();
            // A missing restaurant sends null logo and name to the avatar and sets null text on
            // the name view.
            mRatingLogo.load(restaurant != null ? restaurant.getLogo() : null, restaurant != null ? restaurant.getName() : null);
            mRatingName.setText(restaurant != null ? restaurant.getName() : null);
            mRatingTextView.setText(Utils.formatNumber(item.getOverallDecimal(), "0.0"));
            // The same overall value drives both the one-decimal text and the stars, cast to float
            // for the RatingBar.
            mRatingBar.setRating((float) item.getOverallDecimal());
            mRatingQuality.setText(context.getString(R.string.user_rating_quality, item.getQuality()));
            mRatingSpeed.setText(context.getString(R.string.user_rating_speed, item.getDeliveryTime()));
            mRatingService.setText(context.getString(R.string.user_rating_service, item.getService()));

            // Both a null and an empty comment show the placeholder in the secondary text color.
            // Both branches set the color, because recycled rows keep the last color set.
            if (TextUtils.isEmpty(item.getComment())) {
                mRatingComment.setText(R.string.user_rating_no_comment);
                mRatingComment.setTextColor(ContextCompat.getColor(context, R.color.secondaryText));
            } else {
                mRatingComment.setText(item.getComment());
                mRatingComment.setTextColor(ContextCompat.getColor(context, R.color.primaryText));
            }

            mRatingDate.setText(context.getString(R.string.user_rating_order_date, mDateFormat.format(item.getCreated())));
            // Set every time, because recycled rows keep whatever visibility they had before.
            mRatingDate.setVisibility(View.VISIBLE);

            // With 5 items, positions 0 to 3 show the divider and position 4 hides it. The else
            // branch resets rows recycled from earlier positions.
            if (position < getBaseItemCount() - 1) {
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener, the long press goes unhandled. With one, it is consumed even when
            // the position is out of range.
            if (mOnLongClickListener != null) {
                int position = getAdapterPosition();
                if (position >= 0 && position < getBaseItemCount()) {
                    mOnLongClickListener.onLongClick(getItems().get(position));
                }
                return true;
            }
            return false;
        }
    }
}
