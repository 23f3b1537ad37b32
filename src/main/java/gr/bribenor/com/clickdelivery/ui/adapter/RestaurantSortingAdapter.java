/*
 * Supplies string options to a spinner, using one layout for the closed view and another for the
 * dropdown rows. Each kind of view is tagged, and a recycled view carrying the other tag is
 * re-inflated instead of reused, so the two layouts never mix.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clickdelivery.R;

import java.util.List;

public class RestaurantSortingAdapter extends BaseAdapter {

    private List<String> mItems;

    public RestaurantSortingAdapter(final List<String> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public String getItem(int position) {
        // Out-of-range positions, a null list or an empty list return null instead of throwing.
        return mItems != null && !mItems.isEmpty()
                && position >= 0 && position < mItems.size()
                ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
            convertView.setTag("NON_DROPDOWN");
        }

        ((TextView) convertView).setText(mItems.get(position));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if ((convertView == null) || !convertView.getTag().equals("DROPDOWN")) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
            convertView.setTag("DROPDOWN");
        }

        ((TextView) convertView).setText(mItems.get(position));
        return convertView;
    }

    public List<String> getItems() {
        return mItems;
    }

    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    public void setItems(List<String> items) {
        mItems = items;
    }
}
