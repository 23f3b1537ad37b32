/*
 * Shows a list of text choices, one row per string, and filters them by typed text. The rows are
 * drawn from mFilteredItems. ChoiceFilter rebuilds that list from the full source list and swaps
 * it in when results are published. A tap on a row reports the string and its index within the
 * filtered list to the registered listener.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.Holder>
        implements Filterable {
    private List<String> mItems;
    private List<String> mFilteredItems;
    private OnChoiceSelectedListener mListener;
    private ChoiceFilter mFilter;

    public SingleChoiceAdapter(List<String> items) {
        mItems = items;
        // The shown rows are a separate list, so filtering replaces its own copy and never
        // touches the caller's list. The constructor needs a non-null list.
        mFilteredItems = new ArrayList<>();
        mFilteredItems.addAll(items);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The holder casts the inflated root to TextView, so this layout's root view must be a
        // TextView.
        View view = inflater.inflate(R.layout.list_item_dialog_single_choice, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The null check covers the gap before any list is assigned.
        return mFilteredItems != null ? mFilteredItems.size() : 0;
    }

    public void setOnChoiceSelectedListener(OnChoiceSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused after that.
        if (mFilter == null) mFilter = new ChoiceFilter();
        return mFilter;
    }

    public interface OnChoiceSelectedListener {
        void onChoiceSelected(String choice, int position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mView;
        /**
         * The bound index is kept so a tap can look up its text. The index refers to the filtered
         * list, so with source [a, b, c] filtered to "c", the reported position is 0.
         */
        private int mPosition;

        Holder(View itemView) {
            super(itemView);
            mView = (TextView) itemView;
            // The holder handles taps for its whole row.
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            mPosition = position;
            mView.setText(mFilteredItems.get(mPosition));
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (mListener != null) {
                mListener.onChoiceSelected(mFilteredItems.get(mPosition), mPosition);
            }
        }
    }

    private class ChoiceFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A fresh list per run, so each run starts again from the full source instead of
            // narrowing the previous result.
            final List<String> filtered = new ArrayList<>();
            FilterResults results = new FilterResults();

            if (constraint == null || constraint.length() == 0) {
                // no filter, add entire original list to results
                filtered.addAll(mItems);
            } else {
                // search filter pattern in original data
                final String pattern = Utils.removeDiacriticalMarks(constraint.toString().toLowerCase().trim());

                // Observable.from with no scheduler emits synchronously, so filtered is full
                // before it is stored in results below.
                Observable.from(mItems)
                        .filter(item -> Utils.removeDiacriticalMarks(item.trim().toLowerCase()).contains(pattern))
                        .toList()
                        .subscribe(items -> filtered.addAll(items));
            }

            // Results carry a new list that replaces the displayed rows when published.
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter calls publishResults on the main thread, so the displayed list is
            // swapped and refreshed there.
            mFilteredItems = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
