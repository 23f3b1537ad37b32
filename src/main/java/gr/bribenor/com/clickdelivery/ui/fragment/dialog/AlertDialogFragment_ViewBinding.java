/*
 * Hooks AlertDialogFragment's accept button to onAcceptClick through a debouncing listener, which
 * drops rapid repeat taps. unbind detaches that listener and releases the view.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class AlertDialogFragment_ViewBinding implements Unbinder {
    private gr.bribenor.com.clickdelivery.ui.fragment.dialog.AlertDialogFragment target;

    /**
     * Held only so unbind can remove the listener; the fragment finds the same view by id itself
     * to set its text.
     */
    private View acceptButton;

    public AlertDialogFragment_ViewBinding(final gr.bribenor.com.clickdelivery.ui.fragment.dialog.AlertDialogFragment target, View source) {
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
    }

    @Override
    public void unbind() {
        gr.bribenor.com.clickdelivery.ui.fragment.dialog.AlertDialogFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        acceptButton.setOnClickListener(null);
        acceptButton = null;
    }
}
