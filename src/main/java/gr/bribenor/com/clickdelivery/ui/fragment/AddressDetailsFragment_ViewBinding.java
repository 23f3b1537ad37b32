/*
 * Stores the address-details views in AddressDetailsFragment's fields by id and clears them again
 * in unbind. The six input views are required, so a missing id or wrong type throws during
 * construction. required_fields is looked up optionally, so mRequiredFields may be null when the
 * layout lacks it. unbind nulls every field and throws if called a second time.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddressDetailsFragment_ViewBinding implements Unbinder {
  private AddressDetailsFragment target;

  public AddressDetailsFragment_ViewBinding(AddressDetailsFragment target, View source) {
    this.target = target;

    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextInputEditText.class);
    target.mFloor = Utils.findRequiredViewAsType(source, R.id.floor, "field 'mFloor'", TextInputEditText.class);
    target.mFloorLayout = Utils.findRequiredViewAsType(source, R.id.floor_layout, "field 'mFloorLayout'", TextInputLayout.class);
    target.mDoorbell = Utils.findRequiredViewAsType(source, R.id.doorbell, "field 'mDoorbell'", TextInputEditText.class);
    target.mDoorbellLayout = Utils.findRequiredViewAsType(source, R.id.doorbell_layout, "field 'mDoorbellLayout'", TextInputLayout.class);
    target.mDirections = Utils.findRequiredViewAsType(source, R.id.directions, "field 'mDirections'", TextInputEditText.class);
    // An optional lookup yields null instead of throwing when the layout has no required_fields
    // view.
    target.mRequiredFields = Utils.findOptionalViewAsType(source, R.id.required_fields, "field 'mRequiredFields'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressDetailsFragment target = this.target;
    // A null target means unbind already ran, so the second call fails instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mFloor = null;
    target.mFloorLayout = null;
    target.mDoorbell = null;
    target.mDoorbellLayout = null;
    target.mDirections = null;
    target.mRequiredFields = null;
  }
}
