/*
 * Connects CuisineFragment to its inflated layout: the constructor looks up nine views by id and
 * stores them in the fragment's fields, then makes the start-order button call
 * onStartOrderButtonClick. unbind reverses this, nulling every field and removing the click
 * listener, and may run only once.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class CuisineFragment_ViewBinding implements Unbinder {
  private CuisineFragment target;

  /**
   * Kept so unbind can remove the click listener from the same button.
   */
  private View startOrderButtonView;

  @UiThread
  public CuisineFragment_ViewBinding(final CuisineFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view is of another type.
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
    target.mCuisineTitle = Utils.findRequiredViewAsType(source, R.id.cuisine_title, "field 'mCuisineTitle'", TextView.class);
    target.mWelcomeMessage = Utils.findRequiredViewAsType(source, R.id.welcome_message, "field 'mWelcomeMessage'", TextView.class);
    target.mAddressesSpinner = Utils.findRequiredViewAsType(source, R.id.addresses_spinner, "field 'mAddressesSpinner'", AppCompatSpinner.class);
    target.mAddressesSpinnerWrapper = Utils.findRequiredViewAsType(source, R.id.addresses_spinner_wrapper, "field 'mAddressesSpinnerWrapper'", FrameLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.addresses_progress, "field 'mProgress'", ProgressWheel.class);
    target.mAddressesContainer = Utils.findRequiredViewAsType(source, R.id.addresses_container, "field 'mAddressesContainer'", FrameLayout.class);
    target.mCuisineRestaurantsTitle = Utils.findRequiredViewAsType(source, R.id.cuisine_restaurants_title, "field 'mCuisineRestaurantsTitle'", TextView.class);
    target.mCuisineRestaurantsList = Utils.findRequiredViewAsType(source, R.id.cuisine_restaurants_list, "field 'mCuisineRestaurantsList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.start_order_button, "method 'onStartOrderButtonClick'");
    startOrderButtonView = view;
    // The debouncing listener drops rapid repeated taps, so one burst of clicks posts a single
    // start-order event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartOrderButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CuisineFragment target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mCuisineTitle = null;
    target.mWelcomeMessage = null;
    target.mAddressesSpinner = null;
    target.mAddressesSpinnerWrapper = null;
    target.mProgress = null;
    target.mAddressesContainer = null;
    target.mCuisineRestaurantsTitle = null;
    target.mCuisineRestaurantsList = null;

    // Removing the listener drops the button's hold on the fragment through the anonymous class.
    startOrderButtonView.setOnClickListener(null);
    startOrderButtonView = null;
  }
}
