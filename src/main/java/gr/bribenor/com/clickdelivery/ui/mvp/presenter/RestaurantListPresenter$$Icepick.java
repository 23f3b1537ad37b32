/*
 * Saves RestaurantListPresenter's nine @State fields into an Android Bundle and restores them,
 * keyed by field name, after handling the base presenter state. The coordinates are stored as
 * boxed Doubles so that an unset, null value survives a round trip; the sort, filters and slugs
 * are stored as Strings and the scope as a Serializable.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.Address;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RestaurantListPresenter$$Icepick<T extends RestaurantListPresenter> extends BasePresenter$$Icepick<T> {
  /**
   * Left empty, because no field here uses a custom bundler.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.RestaurantListPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so every field, including the base class ones, keeps
    // its current value.
    if (state == null) {
      return;
    }
    // Boxed getters keep a null coordinate as null, which the presenter's request() depends on
    // when it picks an endpoint.
    target.mLatitude = helper.getBoxedDouble(state, "mLatitude");
    target.mLongitude = helper.getBoxedDouble(state, "mLongitude");
    target.mSort = helper.getString(state, "mSort");
    target.mFilters = helper.getString(state, "mFilters");
    target.mAreaSlug = helper.getString(state, "mAreaSlug");
    target.mAddressSlug = helper.getString(state, "mAddressSlug");
    target.mScope = (Address.Scope) helper.getSerializable(state, "mScope");
    target.mPinataLatitude = helper.getBoxedDouble(state, "mPinataLatitude");
    target.mPinataLongitude = helper.getBoxedDouble(state, "mPinataLongitude");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putBoxedDouble(state, "mLatitude", target.mLatitude);
    helper.putBoxedDouble(state, "mLongitude", target.mLongitude);
    helper.putString(state, "mSort", target.mSort);
    helper.putString(state, "mFilters", target.mFilters);
    helper.putString(state, "mAreaSlug", target.mAreaSlug);
    helper.putString(state, "mAddressSlug", target.mAddressSlug);
    helper.putSerializable(state, "mScope", target.mScope);
    helper.putBoxedDouble(state, "mPinataLatitude", target.mPinataLatitude);
    helper.putBoxedDouble(state, "mPinataLongitude", target.mPinataLongitude);
  }
}
