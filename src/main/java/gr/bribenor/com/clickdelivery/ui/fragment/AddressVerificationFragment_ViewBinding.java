/*
 * Fills the fragment's view fields from the inflated layout and wires clicks on the city field,
 * the area field and the submit button to the fragment's handlers. The constructor does all the
 * binding; unbind reverses it once, nulling the fields and removing the listeners. Every view
 * except the required-fields label must exist in the layout.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddressVerificationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private AddressVerificationFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener after the fragment's fields are
   * nulled.
   */
  private View view7f09008a;

  private View view7f090044;

  private View view7f0902cf;

  public AddressVerificationFragment_ViewBinding(final AddressVerificationFragment target,
      View source) {
    this.target = target;

    View view;
    // A required view that is missing throws, with this description naming the field and handler
    // it serves.
    view = Utils.findRequiredView(source, R.id.city, "field 'mCity' and method 'onCityClick'");
    target.mCity = Utils.castView(view, R.id.city, "field 'mCity'", TextInputEditText.class);
    view7f09008a = view;
    // Debouncing click listeners drop clicks that come right after one already handled, so a quick
    // double tap does not open two dialogs or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityClick();
      }
    });
    target.mCityLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'mCityLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.area, "field 'mArea' and method 'onAreaClick'");
    target.mArea = Utils.castView(view, R.id.area, "field 'mArea'", TextInputEditText.class);
    view7f090044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAreaClick();
      }
    });
    target.mAreaLayout = Utils.findRequiredViewAsType(source, R.id.area_layout, "field 'mAreaLayout'", TextInputLayout.class);
    target.mStreet = Utils.findRequiredViewAsType(source, R.id.street, "field 'mStreet'", TextInputEditText.class);
    target.mStreetLayout = Utils.findRequiredViewAsType(source, R.id.street_layout, "field 'mStreetLayout'", TextInputLayout.class);
    target.mStreetNo = Utils.findRequiredViewAsType(source, R.id.street_no, "field 'mStreetNo'", TextInputEditText.class);
    target.mStreetNoLayout = Utils.findRequiredViewAsType(source, R.id.street_no_layout, "field 'mStreetNoLayout'", TextInputLayout.class);
    target.mZip = Utils.findRequiredViewAsType(source, R.id.zip, "field 'mZip'", TextInputEditText.class);
    target.mZipLayout = Utils.findRequiredViewAsType(source, R.id.zip_layout, "field 'mZipLayout'", TextInputLayout.class);
    // Optional lookup: mRequiredFields is null when the layout has no required_fields view, rather
    // than throwing.
    target.mRequiredFields = Utils.findOptionalViewAsType(source, R.id.required_fields, "field 'mRequiredFields'", TextView.class);
    // The submit button has a click handler but no field, so only the listener is wired.
    view = Utils.findRequiredView(source, R.id.submit_fab, "method 'onSubmitFabClick'");
    view7f0902cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddressVerificationFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCity = null;
    target.mCityLayout = null;
    target.mArea = null;
    target.mAreaLayout = null;
    target.mStreet = null;
    target.mStreetLayout = null;
    target.mStreetNo = null;
    target.mStreetNoLayout = null;
    target.mZip = null;
    target.mZipLayout = null;
    target.mRequiredFields = null;

    // Removing the listeners drops the views' references to the fragment's click handlers.
    view7f09008a.setOnClickListener(null);
    view7f09008a = null;
    view7f090044.setOnClickListener(null);
    view7f090044 = null;
    view7f0902cf.setOnClickListener(null);
    view7f0902cf = null;
  }
}
