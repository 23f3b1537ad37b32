/*
 * Supplies a Spinner with one row per address plus one trailing footer row that only the dropdown
 * draws. getView and getDropDownView build address rows the same way. Each looks up the address by
 * position and starts from its plain description. If the address has a business or place friendly
 * name, it switches to the presentable description and shows an icon loaded through Picasso,
 * chosen by isBusiness; otherwise the icon is hidden. Recycled views are told apart by a string
 * tag, and the text is rendered as HTML.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.api.model.Address;

import java.util.Collections;
import java.util.List;

public class AddressSpinnerAdapter extends BaseAdapter {

    private List<Address> mAddresses;

    public AddressSpinnerAdapter(List<Address> addresses) {
        // A null list becomes an immutable empty list, so size calls never meet null; a non-null
        // list is held by reference, not copied.
        mAddresses = (addresses == null) ? Collections.emptyList() : addresses;
    }

    @Override
    public int getCount() {
        // One row more than there are addresses: the last position is the footer. For example, 3
        // addresses give 4 rows, and position 3 is the footer.
        return mAddresses.size() + 1;
    }

    @Override
    public Address getItem(int position) {
        // Gives null for the footer position, which equals size(), and for any index out of range;
        // callers turn null into empty text.
        return (position >= 0 && position < mAddresses.size()) ?
                mAddresses.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it carries the closed-state tag, because views tagged
        // for dropdown rows come from other layouts.
        if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.spinner_item_address, parent, false);
            convertView.setTag("NON_DROPDOWN");
        }

        Address address = getItem(position);

        // At the footer position the closed spinner shows empty text, and the icon is hidden.
        String description = (address != null) ? address.getDescription() : "";

        ImageView imageView = (ImageView) convertView.findViewById(R.id.address_icon);
        // If the layout has no icon view, only the text is set and the plain description is kept.
        if (imageView != null) {
            if (address != null && (address.hasBusinessFriendlyName() || address.hasPlaceFriendlyName())) {
                description = address.getPresentableDescription(true, ":");

                Picasso picasso = Picasso.with(parent.getContext());
                if (address.isBusiness()) {
                    picasso.load(R.drawable.ic_address_business).into(imageView);
                } else {
                    picasso.load(R.drawable.ic_address_place_small).into(imageView);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        ((TextView) convertView.findViewById(R.id.address_text_view))
                .setText(Html.fromHtml(description));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Positions below the address count get the address layout; the last position gets the
        // footer layout, which is inflated but not filled with data.
        if (position < mAddresses.size()) {
            if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN_ADDRESS")) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.spinner_dropdown_item_address, parent, false);
                convertView.setTag("DROPDOWN_ADDRESS");
            }

            Address address = getItem(position);

            String description = (address != null) ? address.getDescription() : "";

            TextView textView = (TextView) convertView.findViewById(R.id.address_text_view);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.address_icon);
            if (imageView != null) {
                if (address != null && (address.hasBusinessFriendlyName() || address.hasPlaceFriendlyName())) {
                    description = address.getPresentableDescription(true, ":");

                    Picasso picasso = Picasso.with(parent.getContext());
                    if (address.isBusiness()) {
                        picasso.load(R.drawable.ic_address_business).into(imageView);
                    } else {
                        picasso.load(R.drawable.ic_address_place_small).into(imageView);
                    }
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

            // Unlike the icon, the text view is not null-checked, so the dropdown address layout
            // must contain address_text_view.
            textView.setText(Html.fromHtml(description));
        } else if (convertView == null
                || !convertView.getTag().toString().equals("DROPDOWN_FOOTER")) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.spinner_dropdown_footer_address, parent, false);
            convertView.setTag("DROPDOWN_FOOTER");
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    public List<Address> getAddresses() {
        return mAddresses;
    }

    public boolean hasAddresses() {
        // After the constructor the list is never null, so this only tests for emptiness; the
        // footer row is not counted.
        return mAddresses != null && !mAddresses.isEmpty();
    }
}
