/*
 * Looks up the list, the top banner and its title in a UserRatingListFragment layout, stores them
 * in the fragment's fields and routes clicks on top_info_close to onTopInfoCloseClick. unbind
 * nulls those fields and detaches the listener. A second call to unbind throws because the target
 * is cleared first.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class UserRatingListFragment_ViewBinding implements Unbinder {

    private UserRatingListFragment target;

    /**
     * Kept only so unbind can remove the close button's click listener.
     */
    private View view7f0a02c9;

    public UserRatingListFragment_ViewBinding(final UserRatingListFragment target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        // The banner is bound as a plain View with no type check, since the fragment only changes
        // its visibility and translation.
        target.mTopInfo = Utils.findRequiredView(source, R.id.top_info, "field 'mTopInfo'");
        target.mTopInfoTitle = Utils.findRequiredViewAsType(source, R.id.top_info_title, "field 'mTopInfoTitle'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.top_info_close, "method 'onTopInfoCloseClick'");
        view7f0a02c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onTopInfoCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target before the fields makes any repeated call hit the IllegalStateException.
        UserRatingListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mTopInfo = null;
        target.mTopInfoTitle = null;

        view7f0a02c9.setOnClickListener(null);
        view7f0a02c9 = null;
    }
}
