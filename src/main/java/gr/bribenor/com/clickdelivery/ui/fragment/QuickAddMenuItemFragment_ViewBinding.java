/*
 * Binds the quick-add fragment's view fields to views looked up by id in a source hierarchy, and
 * routes taps on the add button to the fragment's onAddClick. The constructor fills every field
 * and attaches the click listener. unbind reverses both steps and may run only once per binding; a
 * second call throws. The add button is also kept in a field of its own so its listener can be
 * removed during unbind.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gr.bribenor.com.clickdelivery.ui.view.CartInfoPanelView;
import gr.bribenor.com.clickdelivery.ui.view.MenuItemQuantityView;

@SuppressWarnings("unchecked")
public class QuickAddMenuItemFragment_ViewBinding implements Unbinder {
    private QuickAddMenuItemFragment target;

    /**
     * Holds the add button apart from the fragment's mAddFab, because unbind nulls the fragment's
     * fields and still needs this reference to detach the click listener.
     */
    private View addFabView;

    public QuickAddMenuItemFragment_ViewBinding(final QuickAddMenuItemFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id fails at bind time, and the quoted field name is
        // used in the error message.
        target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", ViewGroup.class);
        target.mContentItemDetails = Utils.findRequiredViewAsType(source, R.id.content_item_details, "field 'mContentItemDetails'", ViewGroup.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        target.mQuantityView = Utils.findRequiredViewAsType(source, R.id.quantity_view, "field 'mQuantityView'", MenuItemQuantityView.class);
        target.mAdditionalInfoWrapper = Utils.findRequiredViewAsType(source, R.id.additional_info_wrapper, "field 'mAdditionalInfoWrapper'", LinearLayout.class);
        target.mCartInfoPanelView = Utils.findRequiredViewAsType(source, R.id.cart_info_panel, "field 'mCartInfoPanelView'", CartInfoPanelView.class);
        target.mAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.additional_info, "field 'mAdditionalInfo'", EditText.class);
        // The add button is found as a plain View first because it has two uses, the mAddFab field
        // and the click target, which is why its description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.add_fab, "field 'mAddFab' and method 'onAddClick'");
        target.mAddFab = Utils.castView(view, R.id.add_fab, "field 'mAddFab'", FloatingActionButton.class);
        addFabView = view;
        // The debouncing listener filters rapid repeated taps before they reach onAddClick. The
        // listener holds the final target, so it keeps a reference to the fragment until it is
        // removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddClick(clickedView);
            }
        });
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.quick_add_item_main_layout, "field 'mMainLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        QuickAddMenuItemFragment target = this.target;
        // A null target means unbind already ran. Nulling this.target next makes any later call
        // fail here instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentWrapper = null;
        target.mContentItemDetails = null;
        target.mImage = null;
        target.mDescription = null;
        target.mQuantityView = null;
        target.mAdditionalInfoWrapper = null;
        target.mCartInfoPanelView = null;
        target.mAdditionalInfo = null;
        target.mAddFab = null;
        target.mMainLayout = null;

        // Clearing the listener drops the view's reference to the fragment held by the anonymous
        // listener.
        addFabView.setOnClickListener(null);
        addFabView = null;
    }
}
