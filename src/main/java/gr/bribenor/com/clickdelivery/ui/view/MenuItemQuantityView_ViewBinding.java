/*
 * Connects MenuItemQuantityView's annotated fields and its click handler to views in its inflated
 * layout, and undoes that on unbind. The constructor finds each view by id and casts it to the
 * field type; Butter Knife's required lookups throw if a view is missing or has the wrong type.
 * Both buttons route to onButtonsClick through debouncing listeners. The two button views are
 * remembered so unbind can detach their listeners after nulling the target's fields.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MenuItemQuantityView_ViewBinding implements Unbinder {
    private MenuItemQuantityView target;

    /**
     * Held only so unbind can remove the click listeners; the increment button has no field on the
     * target.
     */
    private View view7f090221;
    private View view7f090222;

    public MenuItemQuantityView_ViewBinding(MenuItemQuantityView target) {
        // Uses the target as the search root. That fits the view inflating its layout into itself,
        // since inflate with attachToRoot returns the root.
        this(target, target);
    }

    public MenuItemQuantityView_ViewBinding(final MenuItemQuantityView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.quantity_decrement, "field 'mQuantityDecrement' and method 'onButtonsClick'");
        target.mQuantityDecrement = Utils.castView(view, R.id.quantity_decrement, "field 'mQuantityDecrement'", ImageButton.class);
        view7f090221 = view;
        // Butter Knife's debouncing listener drops a click that arrives while an earlier debounced
        // click is still pending on the main thread, so a burst of taps on either button may count
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonsClick(p0);
            }
        });
        target.mQuantityTextWrapper = Utils.findRequiredViewAsType(source, R.id.quantity_text_wrapper, "field 'mQuantityTextWrapper'", ViewGroup.class);
        target.mQuantityText = Utils.findRequiredViewAsType(source, R.id.quantity_text, "field 'mQuantityText'", TextView.class);
        target.mQuantitySubText = Utils.findRequiredViewAsType(source, R.id.quantity_sub_text, "field 'mQuantitySubText'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);

        // Bound only for its click method, so only the listener is set.
        view = Utils.findRequiredView(source, R.id.quantity_increment, "method 'onButtonsClick'");
        view7f090222 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonsClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MenuItemQuantityView target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mQuantityDecrement = null;
        target.mQuantityTextWrapper = null;
        target.mQuantityText = null;
        target.mQuantitySubText = null;
        target.mProgress = null;

        view7f090221.setOnClickListener(null);
        view7f090221 = null;
        view7f090222.setOnClickListener(null);
        view7f090222 = null;
    }
}
