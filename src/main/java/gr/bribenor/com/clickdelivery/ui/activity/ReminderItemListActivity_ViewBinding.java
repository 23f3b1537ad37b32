/*
 * Binds ReminderItemListActivity's toolbar and recycler list, looking both up in the decor view or
 * a supplied root. unbind nulls them and the target, and a second call throws because the target
 * is already cleared.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class ReminderItemListActivity_ViewBinding implements Unbinder {
    private ReminderItemListActivity target;

    public ReminderItemListActivity_ViewBinding(ReminderItemListActivity reminderItemListActivity) {
        // The one-argument form uses the window's decor view as the root, so the content view must
        // be set before binding, as onCreate does.
        this(reminderItemListActivity, reminderItemListActivity.getWindow().getDecorView());
    }

    public ReminderItemListActivity_ViewBinding(ReminderItemListActivity reminderItemListActivity, View view) {
        this.target = reminderItemListActivity;
        reminderItemListActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Both lookups are required, so a layout missing either id fails with an error naming the
        // field.
        reminderItemListActivity.mList = Utils.findRequiredViewAsType(view, R.id.list, "field 'mList'", RecyclerView.class);
    }

    public void unbind() {
        ReminderItemListActivity reminderItemListActivity = this.target;
        if (reminderItemListActivity != null) {
            // The target is nulled before the fields so that a repeat call reaches the throw
            // below.
            this.target = null;
            reminderItemListActivity.mToolbar = null;
            reminderItemListActivity.mList = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
