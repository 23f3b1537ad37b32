/*
 * Assigns the single-choice dialog's title, search field and list from the inflated layout, and
 * nulls them again on unbind. No click listeners are bound here; selection handling lives in the
 * dialog's adapter. Lookups throw when an id is missing or the view has the wrong class, and a
 * second unbind throws.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleChoiceDialog_ViewBinding implements Unbinder {
    private SingleChoiceDialog target;

    public SingleChoiceDialog_ViewBinding(SingleChoiceDialog target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.search, "field 'mSearchView'", EditText.class);
        target.mList = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.list, "field 'mList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The local copy keeps the fragment reachable so its fields can be cleared after target is
        // nulled.
        SingleChoiceDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        target.mTitleView = null;
        target.mSearchView = null;
        target.mList = null;
    }
}
