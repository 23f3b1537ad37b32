/*
 * Connects the accept button of the rating-success dialog to onAcceptClick through a debouncing
 * listener and removes that listener on unbind. The button reference is kept only so unbind can
 * reach it. Calling unbind twice throws because target is cleared on the first call.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RatingSuccessDialogFragment_ViewBinding implements Unbinder {
    private RatingSuccessDialogFragment target;

    private View acceptButtonView;

    public RatingSuccessDialogFragment_ViewBinding(final RatingSuccessDialogFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the inflated layout lacks the accept button; the string names the bound method
        // in that error.
        view = Utils.findRequiredView(source, R.id.accept_button, "method 'onAcceptClick'");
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
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        this.acceptButtonView.setOnClickListener(null);
        this.acceptButtonView = null;
    }
}
