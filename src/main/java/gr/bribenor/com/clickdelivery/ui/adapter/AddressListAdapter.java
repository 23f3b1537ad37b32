/*
 * Shows saved addresses in a RecyclerView using the list_item_address row layout, with one
 * ViewHolder per row. bind() fills a row from the address at its position: details, a served or
 * not-served icon in serving mode, and an optional friendly-name badge. Row taps and popup-menu
 * choices are forwarded with the row's address and adapter position to the click and action
 * listeners, if they are set. Serving mode hides the actions menu and only lets served addresses
 * be clicked.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.api.model.Address;

import java.util.List;

public class AddressListAdapter extends SimpleRecyclerViewAdapter<Address, AddressListAdapter.ViewHolder> {

    /**
     * Codes passed to OnAddressActionListener.onAction to say which popup menu item was chosen.
     */
    public static final int ACTION_EDIT   = 1;
    public static final int ACTION_DELETE = 2;

    /**
     * Fixed at construction and applied to every row in bind() and onClick().
     */
    private final boolean                mIsInServingMode;
    private       OnAddressActionListener mActionListener;
    private       OnAddressClickListener mClickListener;

    public AddressListAdapter(List<Address> addresses, boolean inServingMode) {
        super(addresses, R.layout.list_item_address);
        mIsInServingMode = inServingMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AddressListAdapter.ViewHolder getItemViewHolder(View itemView) {
        return new AddressListAdapter.ViewHolder(itemView);
    }

    public void setOnAddressClickListener(OnAddressClickListener listener) {
        mClickListener = listener;
    }

    public void setOnAddressActionListener(OnAddressActionListener listener) {
        mActionListener = listener;
    }

    //**********************************************************************************************
    // VIEW HOLDER
    //**********************************************************************************************

    public class ViewHolder extends SimpleRecyclerViewAdapter.ViewHolder implements View.OnClickListener {

        @BindView(R.id.serves_icon)
        ImageView mServesIcon;

        @BindView(R.id.description)
        TextView mDescriptionView;

        @BindView(R.id.details)
        TextView mDetailsView;

        @BindView(R.id.actions)
        ImageButton mActionsButton;

        @BindView(R.id.address_list_item_icon)
        ImageView mAddressIcon;

        @BindView(R.id.address_list_item_friendly_name)
        TextView mFriendlyName;

        @BindView(R.id.address_list_item_friendly_name_view_container)
        ViewGroup mFriendlyNameContainer;

        /**
         * Set on each bind() call and read later by the click and menu handlers, so they act on
         * the address currently shown in this row.
         */
        protected Address mAddress;

        ViewHolder(View view) {
            super(view);
            // The views must be bound before mActionsButton is used just below.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);

            final ViewHolder holder = this;
            mActionsButton.setOnClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(view.getContext(), holder.mActionsButton);
                final MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.menu_address_action, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(item -> {
                    if (mActionListener != null) {
                        // Any menu item other than delete is reported as an edit.
                        // getAdapterPosition() can be RecyclerView.NO_POSITION if the row is no
                        // longer in the adapter.
                        mActionListener.onAction(holder.mAddress,
                                item.getItemId() == R.id.delete ? ACTION_DELETE : ACTION_EDIT, holder.getAdapterPosition());
                    }
                    return true;
                });
                popupMenu.show();
            });
        }

        @Override
        public void bind(final int position) {

            mAddress = getItems().get(position);

            mDescriptionView.setText(mAddress.getDescription());

            // Partial addresses have no floor or doorbell data, so the details line is hidden
            // rather than filled with empty values.
            if (!mAddress.isPartial()) {
                mDetailsView.setText(mDetailsView.getContext().getResources()
                        .getString(R.string.address_details, mAddress.getFloor(), mAddress.getDoorbellName()));
                mDetailsView.setVisibility(View.VISIBLE);
            } else {
                mDetailsView.setVisibility(View.GONE);
            }

            if (mIsInServingMode) {
                mServesIcon.setVisibility(View.VISIBLE);
                final Context context = mDescriptionView.getContext();
                // A null served flag is treated as not served: the row gets the cross icon and is
                // not clickable.
                if (mAddress.isServed() != null && mAddress.isServed()) {
                    mServesIcon.setImageResource(R.drawable.ic_check_circle_24dp);
                    mDescriptionView.setTextColor(ContextCompat.getColor(context, R.color.primaryText700));
                    itemView.setClickable(true);
                } else {
                    mServesIcon.setImageResource(R.drawable.ic_cross_circle_24dp);
                    mDescriptionView.setTextColor(ContextCompat.getColor(context, R.color.primaryText));
                    itemView.setClickable(false);
                }
                // The actions menu is hidden in serving mode, so rows can only be selected there,
                // not edited or deleted.
                mActionsButton.setVisibility(View.GONE);
            } else {
                mActionsButton.setVisibility(View.VISIBLE);
                mServesIcon.setVisibility(View.GONE);
                itemView.setClickable(true);
            }

            // These views are optional in the row layout, so the badge is set only when both of
            // them exist.
            if ((mFriendlyName != null) && (mFriendlyNameContainer != null)) {

                // Place is checked before business, so an address that qualifies as both shows the
                // place icon and colour.
                if (mAddress.isPlace() && mAddress.hasPlaceFriendlyName()) {
                    final Context context = mDescriptionView.getContext();
                    final Picasso picasso = Picasso.with(context);

                    if (mAddressIcon != null) {
                        picasso.load(R.drawable.ic_address_place_small).into(mAddressIcon);
                    }

                    mFriendlyName.setText(mAddress.getFriendlyName().toUpperCase());
                    mFriendlyName.setTextColor(context.getResources().getColor(R.color.placeAddressGrey));
                    mFriendlyNameContainer.setVisibility(View.VISIBLE);
                } else if (mAddress.isBusiness() && mAddress.hasBusinessFriendlyName()) {
                    final Context context = mDescriptionView.getContext();

                    final Picasso picasso = Picasso.with(context);

                    if (mAddressIcon != null) {
                        picasso.load(R.drawable.ic_address_business_blue).into(mAddressIcon);
                    }

                    mFriendlyName.setText(mAddress.getFriendlyName().toUpperCase());
                    mFriendlyName.setTextColor(context.getResources().getColor(R.color.businessAddressBlue));
                    mFriendlyNameContainer.setVisibility(View.VISIBLE);
                } else {
                    mFriendlyNameContainer.setVisibility(View.GONE);
                }

            }

        }

        @Override
        public void onClick(View view) {
            // Outside serving mode every tap is forwarded. In serving mode only rows whose address
            // is served reach the listener.
            if (mClickListener != null && (!mIsInServingMode || mAddress.isServed())) {
                mClickListener.onAddressClicked(mAddress, getAdapterPosition());
            }
        }

    }

    //**********************************************************************************************
    // LISTENERS
    //**********************************************************************************************

    public interface OnAddressClickListener {

        void onAddressClicked(Address address, int position);

    }

    public interface OnAddressActionListener {

        void onAction(Address address, int action, int position);

    }

}
