/*
 * Saves and restores the restaurant screen's loaded data and flags in a Bundle through Icepick.
 * The restaurant and its five lists go through the registered Parceler bundler, while the four
 * booleans and the selected tab category code use the helper's plain getters and setters. Save
 * runs the parent first and restore runs it last.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestaurantFragment$$Icepick<T extends RestaurantFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFragment$$Icepick.", BUNDLERS);
  static {
    // Each key here must match a name used with getWithBundler and putWithBundler below, because
    // the helper looks up the bundler by that name.
    BUNDLERS.put("mRestaurant", new ParcelerBundler());
    BUNDLERS.put("mPopularItems", new ParcelerBundler());
    BUNDLERS.put("mOffers", new ParcelerBundler());
    BUNDLERS.put("mCategories", new ParcelerBundler());
    BUNDLERS.put("mChainRestaurants", new ParcelerBundler());
    BUNDLERS.put("mSuggestedRestaurants", new ParcelerBundler());
  }
  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves every field as it was initialised and skips the parent's restore.
    if (state == null) return;
    // The lists come back as raw List, so their element types are not checked at this point.
    target.mRestaurant = (Restaurant) H.getWithBundler(state, "mRestaurant");
    target.mPopularItems = (List) H.getWithBundler(state, "mPopularItems");
    target.mOffers = (List) H.getWithBundler(state, "mOffers");
    target.mCategories = (List) H.getWithBundler(state, "mCategories");
    target.mChainRestaurants = (List) H.getWithBundler(state, "mChainRestaurants");
    target.mSuggestedRestaurants = (List) H.getWithBundler(state, "mSuggestedRestaurants");
    target.mDataLoadedOnce = H.getBoolean(state, "mDataLoadedOnce");
    target.mHasLoadError = H.getBoolean(state, "mHasLoadError");
    target.mStartedWithPinata = H.getBoolean(state, "mStartedWithPinata");
    target.mSocialProofPending = H.getBoolean(state, "mSocialProofPending");
    target.mSelectedTabCategoryCode = H.getString(state, "mSelectedTabCategoryCode");
    super.restore(target, state);
  }

  /**
   * Mirrors restore key for key; the key strings are the only link between the two methods.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mRestaurant", target.mRestaurant);
    H.putWithBundler(state, "mPopularItems", target.mPopularItems);
    H.putWithBundler(state, "mOffers", target.mOffers);
    H.putWithBundler(state, "mCategories", target.mCategories);
    H.putWithBundler(state, "mChainRestaurants", target.mChainRestaurants);
    H.putWithBundler(state, "mSuggestedRestaurants", target.mSuggestedRestaurants);
    H.putBoolean(state, "mDataLoadedOnce", target.mDataLoadedOnce);
    H.putBoolean(state, "mHasLoadError", target.mHasLoadError);
    H.putBoolean(state, "mStartedWithPinata", target.mStartedWithPinata);
    H.putBoolean(state, "mSocialProofPending", target.mSocialProofPending);
    H.putString(state, "mSelectedTabCategoryCode", target.mSelectedTabCategoryCode);
  }
}
