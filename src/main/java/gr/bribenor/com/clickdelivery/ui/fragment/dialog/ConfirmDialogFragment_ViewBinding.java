/*
 * Hooks ConfirmDialogFragment's accept and reject buttons to onAcceptClick and onRejectClick
 * through debouncing listeners, so rapid taps on either button within the debounce window run one
 * handler. unbind detaches both listeners and releases the views, and it may run only once.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class ConfirmDialogFragment_ViewBinding implements Unbinder {
    private gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment target;

    /**
     * The buttons are held only so unbind can remove their listeners; the fragment finds them
     * separately by id to set their text.
     */
    private View acceptButton;

    private View rejectButton;

    public ConfirmDialogFragment_ViewBinding(final gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.accept_button, "method 'onAcceptClick'");
        acceptButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAcceptClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.reject_button, "method 'onRejectClick'");
        rejectButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRejectClick();
            }
        });
    }

    @Override
    public void unbind() {
        gr.bribenor.com.clickdelivery.ui.fragment.dialog.ConfirmDialogFragment target = this.target;
        // A second unbind throws, since the first one cleared target; after that the listeners are
        // removed in the same order they were added.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        acceptButton.setOnClickListener(null);
        acceptButton = null;
        rejectButton.setOnClickListener(null);
        rejectButton = null;
    }
}
