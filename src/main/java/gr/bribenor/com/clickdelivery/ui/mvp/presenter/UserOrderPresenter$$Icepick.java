/*
 * Saves and restores UserOrderPresenter's three ids and its FavoriteRequest in a Bundle, chaining
 * to the BasePresenter counterpart. The ids are stored as plain long entries. The request object
 * goes through a ParcelerBundler registered under its field name. restore is skipped on a null
 * Bundle.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class UserOrderPresenter$$Icepick<T extends UserOrderPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H;

  static {
    // Registers the bundler under the same key that save and restore use for mFavoriteRequest,
    // before the helper is built from the map.
    BUNDLERS.put("mFavoriteRequest", new ParcelerBundler());
    H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserOrderPresenter$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mOrderId = H.getLong(state, "mOrderId");
    target.mReorderId = H.getLong(state, "mReorderId");
    target.mFavoriteOrderId = H.getLong(state, "mFavoriteOrderId");
    target.mFavoriteRequest = (FavoriteRequest) H.getWithBundler(state, "mFavoriteRequest");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "mOrderId", target.mOrderId);
    H.putLong(state, "mReorderId", target.mReorderId);
    H.putLong(state, "mFavoriteOrderId", target.mFavoriteOrderId);
    H.putWithBundler(state, "mFavoriteRequest", target.mFavoriteRequest);
  }
}
