/*
 * Looks up the address-add screen's views by id, stores them in the AddressAddFragment's fields,
 * and connects two click handlers. The constructor runs once per bound view tree. Each required
 * lookup throws if the id is missing or the view has the wrong type. The location button and the
 * confirm button get debounced listeners that call back into the fragment. unbind reverses all of
 * this and may run only once.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.ui.view.DelayAutoCompleteTextView;

public class AddressAddFragment_ViewBinding implements Unbinder {
  private AddressAddFragment target;

  /**
   * Keeps the location_fab view so unbind can detach its click listener.
   */
  private View view7f090193;

  /**
   * Keeps the confirm_address view for the same reason; it has no matching fragment field.
   */
  private View view7f090102;

  public AddressAddFragment_ViewBinding(final AddressAddFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchWrapper = Utils.findRequiredViewAsType(source, R.id.search_wrapper, "field 'mSearchWrapper'", ViewGroup.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", DelayAutoCompleteTextView.class);
    target.mSearchClose = Utils.findRequiredViewAsType(source, R.id.search_close, "field 'mSearchClose'", ImageButton.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mMapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mMapContainer'", FrameLayout.class);
    // Fetched as a plain View first so the same instance can be cast into the field, remembered
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.location_fab, "field 'mLocationFab' and method 'onLocationFABClick'");
    target.mLocationFab = Utils.castView(view, R.id.location_fab, "field 'mLocationFab'", FloatingActionButton.class);
    view7f090193 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onLocationFABClick is not fired
    // twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationFABClick();
      }
    });
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'mBottomSheet'", NestedScrollView.class);
    target.mAddressDescription = Utils.findRequiredViewAsType(source, R.id.address_description, "field 'mAddressDescription'", TextView.class);
    // Only a click handler is needed here, so the view is never cast or stored on the fragment.
    view = Utils.findRequiredView(source, R.id.confirm_address, "method 'onContinueClick'");
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddressAddFragment target = this.target;
    // A cleared target marks the bindings as released, so a second unbind fails loudly instead of
    // calling methods on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchWrapper = null;
    target.mSearch = null;
    target.mSearchClose = null;
    target.mProgress = null;
    target.mMapContainer = null;
    target.mLocationFab = null;
    target.mBottomSheet = null;
    target.mAddressDescription = null;

    // Removing the listeners drops the anonymous classes' references to the fragment as well as
    // the views.
    view7f090193.setOnClickListener(null);
    view7f090193 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
