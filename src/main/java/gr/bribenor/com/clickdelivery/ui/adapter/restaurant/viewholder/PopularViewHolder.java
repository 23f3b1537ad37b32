/*
 * Renders a popular menu item. Name, optional description and price are always updated. The
 * picture, shortage and disabled styling, "from" label, padding and clickability are applied only
 * when the item carries popular-item data. The picture is loaded through Picasso, cropped to 200
 * by 200 with rounded corners, and greyed for disabled holders or shortage items. A single-click
 * handler set up in the constructor reports the item from the latest bind() to the listener stored
 * by the base class.
 */
package gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.ui.transform.GrayscaleTransformation;
import gr.bribenor.com.clickdelivery.ui.view.OnSingleClickListener;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PopularViewHolder extends ViewHolder<MenuCategory.Item> {

    @BindView(R.id.popular_list_item_wrapper)
    ViewGroup mWrapperView;

    @BindView(R.id.popular_list_item_name)
    TextView mNameView;

    @BindView(R.id.popular_list_item_price)
    TextView mPriceView;

    @BindView(R.id.popular_list_item_description)
    TextView mDescriptionView;

    @Nullable
    @BindView(R.id.from_label)
    TextView mFromLabelView;

    @BindView(R.id.popular_list_item_image)
    ImageView mImageView;

    private MenuCategory.Item mItem;
    /**
     * Fixed at construction; when false, text and picture are greyed for every item this holder
     * shows.
     */
    private final boolean mIsEnabled;

    public PopularViewHolder(View itemView, boolean isEnabled) {
        super(itemView);

        mIsEnabled = isEnabled;

        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(final View v) {
                if (mSelectedListener != null) {
                    mSelectedListener.onMenuItemSelected(mItem);
                }
            }
        });
    }

    @Override
    public void bind(MenuCategory.Item item, int position) {
        mItem = item;
        final Context context = mNameView.getContext();

        Picasso p = Picasso.with(context);

        mNameView.setText(mItem.getName());

        if (TextUtils.isEmpty(mItem.getDescription())) {
            mDescriptionView.setVisibility(View.GONE);
        } else {
            mDescriptionView.setText(mItem.getDescription());
            mDescriptionView.setVisibility(View.VISIBLE);
        }

        double price = mItem.getPrice();
        // A price of 0 hides the view; 3.0, for example, is shown, formatted with the "0.00"
        // pattern.
        if (price > 0) {
            mPriceView.setText(context.getString(R.string.price, Utils.formatNumber(price, "0.00")));
            mPriceView.setVisibility(View.VISIBLE);
        } else {
            mPriceView.setVisibility(View.GONE);
        }

        // Without popular-item data this whole block is skipped. The image, colours,
        // strike-through, from label, padding and clickability are then not touched in this bind.
        if(mItem.getPopularItem() != null) {
            // A missing URL is passed as null rather than an empty string, and the placeholder
            // drawable is set on the request.
            RequestCreator requestCreator = p.load(!TextUtils.isEmpty(mItem.getPopularItem().getUrl()) ? mItem.getPopularItem().getUrl(): null )
                    .centerCrop()
                    .resize(200, 200)
                    .transform(new RoundedCornersTransformation(6,0))
                    .error(R.drawable.ic_popular_item_placeholder)
                    .placeholder(R.drawable.ic_popular_item_placeholder);

            // Strike-through is added with OR and removed with AND of the complement, so other
            // paint flags survive. Both branches are required because holders are recycled between
            // stocked and shortage items.
            if (mItem.isInShortage()) {
                mWrapperView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                mNameView.setPaintFlags(mNameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mPriceView.setPaintFlags(mPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mDescriptionView.setPaintFlags(mDescriptionView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mWrapperView.setBackgroundResource(R.drawable.list_item_default_selector);
                mNameView.setPaintFlags(mNameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                mPriceView.setPaintFlags(mPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                mDescriptionView.setPaintFlags(mDescriptionView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

            int titleTextRes = R.color.primaryText700;
            int descrTextRes = R.color.primaryText;
            // Greyscale is attached here and takes effect only because into() is called
            // afterwards; calling into() above this check would load the colour picture.
            if (!mIsEnabled || mItem.isInShortage()) {
                titleTextRes = descrTextRes = R.color.secondaryText;
                requestCreator.transform(GrayscaleTransformation.getInstance());
            }

            // Starts the load; the popular-item placeholder shows while loading and also on
            // failure.
            requestCreator.into(mImageView);

            mNameView.setTextColor(ContextCompat.getColor(context, titleTextRes));
            mPriceView.setTextColor(ContextCompat.getColor(context, titleTextRes));
            mDescriptionView.setTextColor(ContextCompat.getColor(context, descrTextRes));

            // The label takes the title colour and mirrors the name's shortage strike-through.
            if (mFromLabelView != null) {
                // hide "from" label  if the list item has price = 0 or doesn't have variations
                mFromLabelView.setVisibility(mItem.hasVariations() && price > 0 ? View.VISIBLE : View.GONE) ;
                mFromLabelView.setTextColor(ContextCompat.getColor(context,titleTextRes));
                if(mItem.isInShortage()){
                    mFromLabelView.setPaintFlags(mFromLabelView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else {
                    mFromLabelView.setPaintFlags(mFromLabelView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            // Reapplied after the background change, since setting a background drawable can
            // replace the view's padding with the drawable's own.
            final int padding = mWrapperView.getResources().getDimensionPixelSize(R.dimen.default_list_item_padding);
            mWrapperView.setPadding(padding, padding, padding, padding);

            // Only the wrapper's clickable state changes; shortage items make it non-clickable.
            mWrapperView.setClickable(!mItem.isInShortage());
        }
    }

}
