package gr.bribenor.com.clickdelivery.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.ui.fragment.AddressAddFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * This class performs address autocomplete using the API.
 */
public class AddressAutocompleteApiAdapter extends BaseAdapter implements Filterable {

    private static final int ADDRESS_VIEW_TYPE = 0;
    private static final int FOOTER_VIEW_TYPE  = 1;

    /**
     * Returned for the last row. It cannot collide with positions, which are never negative.
     */
    public static final long FOOTER_VIEW_ID    = -1;
    private      List<Result>       mResults = new ArrayList<>();
    private      Filter             mFilter;
    private AddressAddFragment mFragment;

    /**
     * @param fragment the fragment containing this adapter. It is needed for
     *                 requesting API address predictions.
     */
    public AddressAutocompleteApiAdapter(AddressAddFragment fragment) {
        super();

        mFragment = fragment;
    }

    /**
     * Show addresses found from the API.
     *
     * @param addresses the addresses to show
     */
    public void setResultsFromAddress(List<Address> addresses) {
        // Replaces all results. A footer is always appended last, so an empty list shows only the
        // footer. A null list throws in the loop.
        mResults = new ArrayList<>();
        // add address results
        for (Address address : addresses) {
            mResults.add(new AddressResult(address));
        }
        // add footer
        mResults.add(new FooterResult());

        notifyDataSetChanged();
    }

    /**
     * @return total size of adapter
     */
    @Override
    public int getCount() {
        return mResults != null ? mResults.size() : 0;
    }

    /**
     * @param position the item position to get
     * @return the item at the specified position
     */
    @Override
    public String getItem(int position) {
        if (position >= 0 && position < this.getCount()) {
            if (mResults.get(position).getType() == Result.FOOTER) {
                return ""; // return empty string for footers
            } else {
                return ((AddressResult) mResults.get(position)).getAddress().getDescription();
            }
        } else {
            return null;
        }
    }

    /**
     * @param position the position of the {@link Address} item to get
     * @return the item's id
     */
    @Override
    public long getItemId(int position) {
        // Treats the last position as the footer, which relies on setResultsFromAddress always
        // appending it last.
        if (position == mResults.size() - 1) {
            // the footer
            return FOOTER_VIEW_ID;
        } else {
            return position;
        }
    }

    /**
     * @param position the position of the item for which the ViewType should be returned
     * @return the view type of the item
     */
    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions default to the address type.
        if (position >= 0 && position < this.getCount()) {
            return mResults.get(position).getType();
        } else {
            return ADDRESS_VIEW_TYPE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // Result.ADDRESS and FOOTER equal ADDRESS_VIEW_TYPE and FOOTER_VIEW_TYPE (0 and 1), so an
        // item's type is its view type. These must stay in step with getViewTypeCount.
        if (getItemViewType(position) == ADDRESS_VIEW_TYPE) {
            if (convertView == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.autocomplete_item, parent, false);
            } else {
                v = convertView;
            }
            // The cast assumes the root of autocomplete_item is a TextView.
            Address address = ((AddressResult) mResults.get(position)).getAddress();
            ((TextView) v).setText(
                    Html.fromHtml(address.getPresentableDescription(true, ",")));
            // The tag carries the Address so a click on the row can recover it.
            v.setTag(((AddressResult) mResults.get(position)).getAddress());
        } else {
            if (convertView == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.autocomplete_footer_address, parent, false);
            } else {
                v = convertView;
            }
        }

        return v;
    }

    /**
     * Filter that requests address predictions from the API.
     *
     * @return the filter of this adapter
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                private List<Address> apiPredictions;

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // An empty constraint leaves count at 0, so publishResults invalidates the
                    // data set.
                    if (!TextUtils.isEmpty(constraint)) {
                        // Retrieve the autocomplete results.
                        apiPredictions = getApiPredictions(constraint);

                        // Assign the data to the FilterResults
                        filterResults.values = apiPredictions;
                        filterResults.count = apiPredictions.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return mFilter;
    }

    /**
     * Always returns an empty list, so the filter's count is always 0. Rows change only through
     * setResultsFromAddress.
     */
    private List<Address> getApiPredictions(CharSequence constraint) {
        Log.e("AddressAutocomplApiAdp", "Starting autocomplete (api) query for: " + constraint);
        mFragment.getPresenter().fetchPredictions(constraint.toString());
        return new ArrayList<>();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two Result types, address and footer.
        return 2;
    }

    /**
     * The result item should either be an address or a footer.
     */
    private abstract class Result {
        static final int ADDRESS = 0;
        static final int FOOTER  = 1;

        private int mType;

        Result(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * The address result.
     */
    private class AddressResult extends Result {

        private Address mAddress;

        AddressResult(Address address) {
            super(Result.ADDRESS);

            mAddress = address;
        }

        public Address getAddress() {
            return mAddress;
        }
    }

    /**
     * The footer
     */
    private class FooterResult extends Result {

        FooterResult() {
            super(Result.FOOTER);
        }

    }


}
