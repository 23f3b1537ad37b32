/*
 * Saves and restores CancelOrderView's current step and its two flags in a Bundle that wraps the
 * parent view state. Keys are prefixed by the helper with this class name. save stores the parent
 * state first and then the fields, and restore reads the fields before unwrapping the parent state
 * for super.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderView$$Icepick<T extends CancelOrderView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.view.CancelOrderView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    // state must be the Bundle produced by save; any other Parcelable fails this cast.
    Bundle bundle = (Bundle) state;
    target.mCurrentStep = (CancelOrderView.Step) H.getSerializable(bundle, "mCurrentStep");
    target.mIsUserCancelled = H.getBoolean(bundle, "mIsUserCancelled");
    target.mExpired = H.getBoolean(bundle, "mExpired");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    // The parent state is nested inside the bundle so restore can hand it back to the superclass
    // unchanged.
    Bundle bundle = H.putParent(super.save(target, state));
    H.putSerializable(bundle, "mCurrentStep", target.mCurrentStep);
    H.putBoolean(bundle, "mIsUserCancelled", target.mIsUserCancelled);
    H.putBoolean(bundle, "mExpired", target.mExpired);
    return bundle;
  }
}
