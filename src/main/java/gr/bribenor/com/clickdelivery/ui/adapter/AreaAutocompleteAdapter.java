/*
 * Backs a filterable suggestion list of areas, each labelled "name, city". AreaFilter does the
 * searching. performFiltering lowercases and trims the query, then keeps the areas whose
 * lowercased label contains it. publishResults puts that result into mAreas and notifies
 * observers. An empty query yields an empty list, so nothing is suggested until text is typed.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Area;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AreaAutocompleteAdapter extends BaseAdapter implements Filterable {

    private List<Area> mAreas;

    private Filter mFilter;

    public AreaAutocompleteAdapter(List<Area> areas) {
        mAreas = areas;
        // The filter captures the constructor's list as the source for every search; setAreas
        // changes only what is shown, not what is searched.
        mFilter = new AreaFilter(areas);
    }

    @Override
    public int getCount() {
        return (mAreas != null) ? mAreas.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return areaToString(getArea(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.autocomplete_item, parent, false);
        }

        ((TextView) convertView).setText(getItem(position));

        // The Area is kept as the view's tag, so code holding the row view can reach the model and
        // not just its label.
        convertView.setTag(getArea(position));

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public Area getArea(int position) {
        // Bounds come from getCount, so a null list or an out-of-range position yields null, and
        // getItem then yields "".
        return (position >= 0 && position < getCount()) ? mAreas.get(position) : null;
    }

    public void setAreas(List<Area> areas) {
        mAreas = areas;
    }

    private final class AreaFilter extends Filter {

        private List<Area> mOriginalAreas;
        private List<Area> mFilteredAreas;

        AreaFilter(List<Area> areas) {
            mOriginalAreas = areas;
            mFilteredAreas = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A new list is made and filled on every call. publishResults hands it to
            // setAreas, so the adapter shows this very list instance.
            mFilteredAreas = new ArrayList<>();

            FilterResults results = new FilterResults();

            CharSequence query = (constraint == null) ? "" : constraint;

            // For example, "  ATH " becomes "ath".
            String filter = query.toString().toLowerCase().trim();

            // An empty query leaves the fresh list empty, so results.count is 0.
            if (!TextUtils.isEmpty(filter)) {
                // With no scheduler this chain runs synchronously, and toList emits once, so
                // mFilteredAreas is full before results are set. "ath" matches "Athens Centre,
                // Athens" and also any area whose city contains "ath".
                Observable.from(mOriginalAreas)
                        .filter(area -> areaToString(area).toLowerCase().contains(filter))
                        .toList()
                        .subscribe(list -> mFilteredAreas.addAll(list));
            }

            results.values = mFilteredAreas;
            results.count = mFilteredAreas.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast relies on performFiltering always storing a List<Area> in results.values.
            setAreas((List<Area>) results.values);

            notifyDataSetChanged();
        }
    }

    private static String areaToString(Area area) {
        if (area == null) {
            return "";
        } else {
            // This one label format serves both display and matching, so a change here changes
            // which areas a query finds.
            return area.getName() + ", " + area.getCity();
        }
    }

}
