/*
 * Fills the name TextView and radio RadioButton fields of an OfferTierItemListAdapter.Holder from
 * its item view, failing at once if either id is missing or of the wrong type. unbind clears those
 * fields and the held target, and a second unbind throws IllegalStateException.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class OfferTierItemListAdapter$Holder_ViewBinding implements Unbinder {

    private OfferTierItemListAdapter.Holder target;

    public OfferTierItemListAdapter$Holder_ViewBinding(final OfferTierItemListAdapter.Holder target,
                                                       final View  source)
    {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mRadio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'mRadio'", RadioButton.class);
    }

    @Override
    public void unbind() {
        final OfferTierItemListAdapter.Holder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any later unbind sees null and throws.
        this.target = null;

        target.mName = null;
        target.mRadio = null;
    }

}
