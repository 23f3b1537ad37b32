package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * @generated
 */
@SuppressWarnings("ALL")
public class RestaurantRatingListPresenter$$Icepick<T extends RestaurantRatingListPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.RestaurantRatingListPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mRestaurantId = H.getLong(state, "mRestaurantId");
    target.mLimit = H.getInt(state, "mLimit");
    target.mOffset = H.getInt(state, "mOffset");
    target.mIsCommentsOnly = H.getBoolean(state, "mIsCommentsOnly");
    target.mIsChainMode = H.getBoolean(state, "mIsChainMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "mRestaurantId", target.mRestaurantId);
    H.putInt(state, "mLimit", target.mLimit);
    H.putInt(state, "mOffset", target.mOffset);
    H.putBoolean(state, "mIsCommentsOnly", target.mIsCommentsOnly);
    H.putBoolean(state, "mIsChainMode", target.mIsChainMode);
  }
}
