/*
 * Binds the tier-option dialog's title and list fields and routes its reject and accept buttons to
 * onRejectClick and onAcceptClick through debouncing listeners. The constructor needs a source
 * view that contains all four ids, and any missing one throws. unbind clears the fragment's fields
 * and then the button listeners, keeping the button views only until then, and throws if called a
 * second time.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TierOptionListDialogFragment_ViewBinding implements Unbinder {
    private TierOptionListDialogFragment target;

    private View rejectButtonView;

    private View acceptButtonView;

    public TierOptionListDialogFragment_ViewBinding(final TierOptionListDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mList = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.list, "field 'mList'", RecyclerView.class);
        // Only the click is bound for the buttons, so the fragment gets no field for them; the
        // view is kept here only for unbind.
        view = Utils.findRequiredView(source, com.clickdelivery.R.id.reject_button, "method 'onRejectClick'");
        rejectButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRejectClick();
            }
        });
        view = Utils.findRequiredView(source, com.clickdelivery.R.id.accept_button, "method 'onAcceptClick'");
        acceptButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAcceptClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Taken as a local before target is nulled, so the fragment's fields can still be cleared.
        TierOptionListDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        target.mTitle = null;
        target.mList = null;

        this.rejectButtonView.setOnClickListener(null);
        this.rejectButtonView = null;
        this.acceptButtonView.setOnClickListener(null);
        this.acceptButtonView = null;
    }
}
