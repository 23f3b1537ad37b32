/*
 * Shows restaurants as rows with a circular logo and a name, through SimpleRecyclerViewAdapter and
 * the list_item_cuisine_restaurant layout. A tap on a row passes the restaurant at that position
 * to the listener set by setOnRestaurantSelectedListener, after checking the position.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.api.model.Cuisine;
import gr.bribenor.com.clickdelivery.ui.transform.CropCircleTransformation;

import java.util.List;

public class CuisineRestaurantListAdapter extends SimpleRecyclerViewAdapter<Cuisine.Restaurant, CuisineRestaurantListAdapter.Holder> {
    private OnRestaurantSelectedListener mListener;
    private Picasso mPicasso;

    public CuisineRestaurantListAdapter(List<Cuisine.Restaurant> items) {
        super(items, R.layout.list_item_cuisine_restaurant);
    }

    @Override
    protected Holder getItemViewHolder(View view) {
        return new Holder(view);
    }

    public void setOnRestaurantSelectedListener(OnRestaurantSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Created from the first holder's context on first use, then reused for every later bind.
     */
    private Picasso getPicasso(Context context) {
        if (mPicasso == null) {
            mPicasso = Picasso.with(context);
        }
        return mPicasso;
    }

    public interface OnRestaurantSelectedListener {
        void onRestaurantSelected(Cuisine.Restaurant restaurant);
    }

    public class Holder extends SimpleRecyclerViewAdapter.ViewHolder implements View.OnClickListener {
        @BindView(R.id.logo) ImageView mLogo;
        @BindView(butterknife.R.id.title) TextView mTitle;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            Cuisine.Restaurant restaurant = getItems().get(position);

            // The no_image drawable shows while the logo loads and stays if the load fails.
            getPicasso(mLogo.getContext())
                    .load(restaurant.getLogo())
                    // crop image in circle
                    .transform(CropCircleTransformation.getInstance())
                    .error(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(mLogo);

            mTitle.setText(restaurant.getName());
        }

        @Override
        public void onClick(View view) {
            if (mListener == null) {
                return;
            }

            int position = getAdapterPosition();
            // Ignores taps while the holder has no position, or when its position is past the end
            // of the current list.
            if (position < 0 || position >= getBaseItemCount()) {
                return;
            }

            Cuisine.Restaurant restaurant = getItems().get(position);
            // Null entries in the list are skipped rather than passed to the listener.
            if (restaurant != null) {
                mListener.onRestaurantSelected(restaurant);
            }
        }
    }
}
