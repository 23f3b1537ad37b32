/*
 * Connects the view fields of an address list row holder to views found by id in the row, and
 * clears them again on unbind. The constructor fills every field; unbind() sets them back to null
 * and may run only once.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class AddressListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressListAdapter.ViewHolder target;

  public AddressListAdapter$ViewHolder_ViewBinding(AddressListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The required lookups throw if the view is missing or has another type. The last three
    // lookups are optional and leave the field null, which is why the adapter checks those fields
    // for null.
    target.mServesIcon = Utils.findRequiredViewAsType(source, R.id.serves_icon, "field 'mServesIcon'", ImageView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionView'", TextView.class);
    target.mDetailsView = Utils.findRequiredViewAsType(source, R.id.details, "field 'mDetailsView'", TextView.class);
    target.mActionsButton = Utils.findRequiredViewAsType(source, R.id.actions, "field 'mActionsButton'", ImageButton.class);
    target.mAddressIcon = Utils.findOptionalViewAsType(source, R.id.address_list_item_icon, "field 'mAddressIcon'", ImageView.class);
    target.mFriendlyName = Utils.findOptionalViewAsType(source, R.id.address_list_item_friendly_name, "field 'mFriendlyName'", TextView.class);
    target.mFriendlyNameContainer = Utils.findOptionalViewAsType(source, R.id.address_list_item_friendly_name_view_container, "field 'mFriendlyNameContainer'", ViewGroup.class);
  }

  /**
   * The target is cleared first, so a second call fails with the IllegalStateException instead of
   * silently doing nothing.
   */
  @Override
  public void unbind() {
    AddressListAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mServesIcon = null;
    target.mDescriptionView = null;
    target.mDetailsView = null;
    target.mActionsButton = null;
    target.mAddressIcon = null;
    target.mFriendlyName = null;
    target.mFriendlyNameContainer = null;
  }
}
