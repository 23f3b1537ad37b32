/*
 * Wires the three answer buttons of the rate-us dialog to one handler on the fragment, and
 * detaches them again on unbind. The constructor looks up each button in the source view, keeps it
 * in a field, and sets a debouncing listener that passes the clicked view to onAnswerClick, so the
 * fragment tells the answers apart by the view it receives. unbind must follow the constructor
 * exactly once: it clears the target first, then removes each listener and drops the view
 * reference.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RateUsDialogFragment_ViewBinding implements Unbinder {
    private RateUsDialogFragment target;

    private View acceptButtonView;

    private View laterButtonView;

    private View neverButtonView;

    public RateUsDialogFragment_ViewBinding(final RateUsDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no view with this id, and the string names the
        // binding in that error.
        view = Utils.findRequiredView(source, R.id.accept_button, "method 'onAnswerClick'");
        acceptButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAnswerClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.later_button, "method 'onAnswerClick'");
        laterButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAnswerClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.never_button, "method 'onAnswerClick'");
        neverButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAnswerClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds target already null and throws, so unbind cannot be repeated.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        this.acceptButtonView.setOnClickListener(null);
        this.acceptButtonView = null;
        this.laterButtonView.setOnClickListener(null);
        this.laterButtonView = null;
        this.neverButtonView.setOnClickListener(null);
        this.neverButtonView = null;
    }
}
