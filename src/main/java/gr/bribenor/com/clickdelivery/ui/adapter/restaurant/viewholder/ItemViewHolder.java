/*
 * Renders a regular menu item row: name, optional description, popular icon, price, optional
 * "from" label, and shortage and disabled styling. The constructor fixes the enabled flag and
 * installs a single-click handler that reports the item from the latest bind() to the listener
 * stored by the base class. Each visual property is set in both directions on every bind, so a
 * recycled holder does not keep styling from the previous item.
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

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.ui.view.OnSingleClickListener;

public class ItemViewHolder extends ViewHolder<MenuCategory.Item> {

    @BindView(R.id.restaurant_menu_item_wrapper)
    ViewGroup mWrapperView;

    @BindView(R.id.restaurant_menu_item_name)
    TextView mNameView;

    @BindView(R.id.restaurant_menu_item_description)
    TextView mDescriptionView;

    @BindView(R.id.restaurant_menu_item_price)
    TextView mPriceView;

    @Nullable
    @BindView(R.id.from_label)
    TextView mFromLabelView;

    @BindView(R.id.restaurant_menu_item_popular_item_icon)
    ImageView mPopularIconView;

    @BindView(R.id.restaurant_menu_item_image)
    ImageView mImageView;

    private MenuCategory.Item mItem;
    /**
     * Set once in the constructor; when false, text is drawn in the secondary colour even for
     * items in stock.
     */
    private boolean mIsEnabled;

    public ItemViewHolder(View itemView, boolean isEnabled) {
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
        final Context context = mWrapperView.getContext();

        mNameView.setText(mItem.getName());
        if (TextUtils.isEmpty(mItem.getDescription())) {
            mDescriptionView.setVisibility(View.GONE);
        } else {
            mDescriptionView.setText(mItem.getDescription());
            mDescriptionView.setVisibility(View.VISIBLE);
        }
        mPopularIconView.setVisibility(mItem.isPopularItem() ? View.VISIBLE : View.GONE);

        double price = mItem.getPrice();
        // A price of 0 or below hides the price view. For example, 0.0 hides it, while 2.5 is
        // formatted with the "0.00" pattern into the price string.
        if (price > 0) {
            mPriceView.setText(context.getString(R.string.price, Utils.formatNumber(price, "0.00")));
            mPriceView.setVisibility(View.VISIBLE);
        } else {
            mPriceView.setVisibility(View.GONE);
        }

        // The image view is hidden on every bind; nothing in this holder loads into it.
        mImageView.setVisibility(View.GONE);

        // OR-ing the strike-through flag adds it and AND-ing its complement removes it, leaving
        // other paint flags untouched. Both branches are needed so a recycled row does not keep
        // the strike from a shortage item.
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
        // Disabled holders and shortage items both fall back to the secondary colour for title,
        // price, description and the from label.
        if (!mIsEnabled || mItem.isInShortage()) {
            titleTextRes = descrTextRes = R.color.secondaryText;
        }
        mNameView.setTextColor(ContextCompat.getColor(context, titleTextRes));
        mPriceView.setTextColor(ContextCompat.getColor(context, titleTextRes));
        mDescriptionView.setTextColor(ContextCompat.getColor(context, descrTextRes));

        // The label takes the title colour and the same shortage strike-through as the name.
        if (mFromLabelView != null) {
            // hide "from" label  if the list item has price = 0 or doesn't have variations
            mFromLabelView.setVisibility(mItem.hasVariations() && price > 0 ? View.VISIBLE : View.GONE);
            mFromLabelView.setTextColor(ContextCompat.getColor(context, titleTextRes));
            if (mItem.isInShortage()) {
                mFromLabelView.setPaintFlags(mFromLabelView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mFromLabelView.setPaintFlags(mFromLabelView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // Applied after the background change, since setting a background drawable can replace the
        // view's padding with the drawable's own.
        final int padding = mWrapperView.getResources().getDimensionPixelSize(R.dimen.default_list_item_padding);
        mWrapperView.setPadding(padding, padding, padding, padding);

        // Only the wrapper's clickable state follows stock: shortage items set it to
        // non-clickable.
        mWrapperView.setClickable(!mItem.isInShortage());
    }

}
