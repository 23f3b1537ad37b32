/*
 * Binds MenuItemListFragment's progress and list fields from an inflated view by id, failing if a
 * view is missing or of the wrong type. unbind nulls both fields so the fragment no longer holds
 * them.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MenuItemListFragment_ViewBinding implements Unbinder {
    private MenuItemListFragment target;

    public MenuItemListFragment_ViewBinding(MenuItemListFragment target, View source) {
        this.target = target;

        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MenuItemListFragment target = this.target;
        // unbind works once; a second call throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgress = null;
        target.mList = null;
    }
}
