/*
 * Binds RegionListFragment's search field and list fields to views by id, and nulls them on
 * unbind. unbind may run only once per binding.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

@SuppressWarnings("unchecked")
public class RegionListFragment_ViewBinding implements Unbinder {
    private RegionListFragment target;

    public RegionListFragment_ViewBinding(RegionListFragment target, View source) {
        this.target = target;

        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", AutoCompleteTextView.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RegionListFragment target = this.target;
        // Clearing this.target before nulling the fields makes a repeated unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearch = null;
        target.mList = null;
    }
}
