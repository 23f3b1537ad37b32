/*
 * Lists a restaurant's user ratings, one row per Rating. Each row shows a letter avatar, the
 * overall score and bar, quality, speed and service lines, the comment, the order date, and a
 * divider that is hidden on the last row. The constructor reads the avatar color array into
 * AVATAR_COLORS and creates a drawable cache of the same length, which getAvatarDrawable fills as
 * colors are first used. The list can be replaced or extended, but neither setRatings nor
 * addRatings calls a notify method.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Rating;
import gr.bribenor.com.clickdelivery.manager.CartManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RatingListAdapter extends BaseRecyclerViewAdapter {

    /**
     * One formatter is shared by all rows. It gives an unpadded day, the full month name and a
     * four-digit year in the device locale.
     */
    private final DateFormat mDateFormat;
    private final int[] AVATAR_COLORS;
    /**
     * A cache of oval avatar backgrounds with one slot per color. Each oval is created on first
     * use and shared by every row with the same color.
     */
    private final ShapeDrawable[] AVATAR_DRAWABLES;

    private List<Rating> mRatings;

    public RatingListAdapter(final Context context, final List<Rating> ratings) {
        mRatings = ratings;
        mDateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        final TypedArray avatarColors = context.getResources().obtainTypedArray(R.array.avatar_colors);
        AVATAR_COLORS = new int[avatarColors.length()];
        for (int i = 0; i < avatarColors.length(); i++) {
            // Undefined entries read as 0.
            AVATAR_COLORS[i] = avatarColors.getColor(i, 0);
        }
        // The cache is sized before recycle, because the TypedArray must not be read after it.
        // getAvatarDrawable needs at least one color here.
        AVATAR_DRAWABLES = new ShapeDrawable[avatarColors.length()];
        avatarColors.recycle();
    }

    @Override
    public int getBaseItemViewType(int position) {
        return 0;
    }

    @Override
    public int getBaseItemCount() {
        return (mRatings != null) ? mRatings.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_restaurant_rating, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and a null list leave the holder unchanged.
        if (mRatings != null && (position >= 0 && position < mRatings.size())) {
            ((ViewHolder) holder).bindHolder(position, mRatings.get(position));
        }
    }

    public List<Rating> getRatings() {
        // Returns the list itself, so changes the caller makes to it show up here.
        return mRatings;
    }

    public void setRatings(List<Rating> ratings) {
        mRatings = ratings;
    }

    public void addRatings(List<Rating> ratings) {
        // Appends to the current list, which must be non-null and modifiable.
        mRatings.addAll(ratings);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rating_avatar)
        TextView mRatingAvatar;
        @BindView(R.id.rating_name)
        TextView mRatingName;
        @BindView(R.id.rating)
        TextView mRating;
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

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        void bindHolder(int position, Rating rating) {
            final Context context = mRatingName.getContext();

            String name = rating.getFirstName();
            String avatar;
            // A missing first name shows as # for both the name and the avatar, and # also feeds
            // the color choice.
            if (TextUtils.isEmpty(name)) {
                name = "#";
                avatar = name;
            } else {
                // Otherwise the avatar is the first character of the first name.
                avatar = String.valueOf(rating.getFirstName().charAt(0));
            }
            mRatingAvatar.setText(avatar);
            mRatingAvatar.setBackground(getAvatarDrawable(context, name));

            mRatingName.setText(name);
            mRating.setText(Utils.formatNumber(rating.getOverallDecimal(), "0.0"));
            mRatingBar.setRating((float) rating.getOverallDecimal());
            mRatingQuality.setText(context.getString(R.string.user_rating_quality, rating.getQuality()));
            mRatingSpeed.setText(context.getString(R.string.user_rating_speed, rating.getDeliveryTime()));
            mRatingService.setText(context.getString(R.string.user_rating_service, rating.getService()));
            // Both branches set the text and the color, because a recycled row may have shown the
            // other case.
            if (TextUtils.isEmpty(rating.getComment())) {
                mRatingComment.setText(R.string.rating_no_comment);
                mRatingComment.setTextColor(ContextCompat.getColor(context, R.color.secondaryText));
            } else {
                mRatingComment.setText(rating.getComment());
                mRatingComment.setTextColor(ContextCompat.getColor(context, R.color.primaryText));
            }

            mRatingDate.setText(context.getString(R.string.user_rating_order_date, mDateFormat.format(rating.getCreated())));
            mRatingDate.setVisibility(View.VISIBLE);

            // Hide rating divider if last item
            CartManager.getInstance().getViewingRestaurant();
            // The divider is set only while binding, so it reflects the item count at that moment.
            // With 10 ratings, position 9 hides it.
            if (position == getBaseItemCount() - 1) {
                mDivider.setVisibility(View.GONE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
        }

        private Drawable getAvatarDrawable(final Context context, final String name) {

            // Determine the color
            int colorIndex = 0;
            // A name is hashed by summing the char codes of up to three leading characters. Anna
            // gives 65+110+110 = 285, which with 5 colors maps to index 0, and the same name
            // always gets the same color.
            if (!TextUtils.isEmpty(name)) {
                int sum = 0;
                // First three characters only
                for (int i = 0; i < Math.min(name.length(), 3); i++) {
                    sum += name.charAt(i);
                }
                colorIndex = sum % AVATAR_DRAWABLES.length;
            }

            // Each oval is sized to user_rating_avatar and built once per color index.
            if (AVATAR_DRAWABLES[colorIndex] == null) {
                int size = context.getResources().getDimensionPixelSize(R.dimen.user_rating_avatar);
                ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
                drawable.setIntrinsicHeight(size);
                drawable.setIntrinsicWidth(size);
                drawable.getPaint().setColor(AVATAR_COLORS[colorIndex]);

                AVATAR_DRAWABLES[colorIndex] = drawable;
            }

            return AVATAR_DRAWABLES[colorIndex];
        }
    }
}
