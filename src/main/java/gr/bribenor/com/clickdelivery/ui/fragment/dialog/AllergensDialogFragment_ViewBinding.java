/*
 * Binds AllergensDialogFragment's views when constructed and undoes the binding on unbind, which
 * may run only once. Both click targets use debouncing listeners, so a quick double tap triggers
 * one handler call. The two views are kept in fields only so unbind can detach their listeners.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

/**
 * The contact TextView is both the mRestaurantNumber field and the click target for onContactClick.
 * The allergens-info view only carries a click handler.
 */
public class AllergensDialogFragment_ViewBinding implements Unbinder {
    private gr.bribenor.com.clickdelivery.ui.fragment.dialog.AllergensDialogFragment target;

    private View contactView;

    private View allergensInfoView;

    public AllergensDialogFragment_ViewBinding(final gr.bribenor.com.clickdelivery.ui.fragment.dialog.AllergensDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.allergens_dialog_contact, "field 'mRestaurantNumber' and method 'onContactClick'");
        // castView checks that the found view is a TextView, throwing with the field name
        // otherwise, before storing it on the fragment.
        target.mRestaurantNumber = Utils.castView(view, R.id.allergens_dialog_contact, "field 'mRestaurantNumber'", TextView.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed on because onContactClick takes its Context to start
                // the dialer.
                target.onContactClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.allergens_dialog_allergens_info, "method 'onAllergensInfoClick'");
        allergensInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAllergensInfoClick();
            }
        });
    }

    @Override
    public void unbind() {
        gr.bribenor.com.clickdelivery.ui.fragment.dialog.AllergensDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's field is cleared as well as the listeners, so the fragment keeps no view
        // after its view is gone.
        target.mRestaurantNumber = null;

        contactView.setOnClickListener(null);
        contactView = null;
        allergensInfoView.setOnClickListener(null);
        allergensInfoView = null;
    }
}
