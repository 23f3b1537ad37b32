package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * @generated
 */
@SuppressWarnings("ALL")
public class RestaurantPresenter$$Icepick<T extends RestaurantPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  static {
    BUNDLERS.put("mCart", new ParcelerBundler());
    BUNDLERS.put("mFavoriteRequest", new ParcelerBundler());
  }
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.RestaurantPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mId = H.getBoxedLong(state, "mId");
    target.mSlug = H.getString(state, "mSlug");
    target.mBusinessSlug = H.getString(state, "mBusinessSlug");
    target.mLatitude = H.getString(state, "mLatitude");
    target.mLongitude = H.getString(state, "mLongitude");
    target.mIsChainModel = H.getBoxedBoolean(state, "mIsChainModel");
    target.mCart = (Cart) H.getWithBundler(state, "mCart");
    target.mFavRestaurantId = H.getLong(state, "mFavRestaurantId");
    target.mFavoriteRequest = (FavoriteRequest) H.getWithBundler(state, "mFavoriteRequest");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedLong(state, "mId", target.mId);
    H.putString(state, "mSlug", target.mSlug);
    H.putString(state, "mBusinessSlug", target.mBusinessSlug);
    H.putString(state, "mLatitude", target.mLatitude);
    H.putString(state, "mLongitude", target.mLongitude);
    H.putBoxedBoolean(state, "mIsChainModel", target.mIsChainModel);
    H.putWithBundler(state, "mCart", target.mCart);
    H.putLong(state, "mFavRestaurantId", target.mFavRestaurantId);
    H.putWithBundler(state, "mFavoriteRequest", target.mFavoriteRequest);
  }
}
