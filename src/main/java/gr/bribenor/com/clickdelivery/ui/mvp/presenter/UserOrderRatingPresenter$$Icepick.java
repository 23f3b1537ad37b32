/*
 * Saves and restores UserOrderRatingPresenter's order id and its RatingRequest in a Bundle,
 * chaining to the BasePresenter counterpart after reading and before writing its own fields. The
 * RatingRequest goes through a ParcelerBundler registered under "mRatingRequest" in the static
 * block. The id is a plain long entry, and a null Bundle leaves the target unchanged.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.request.RatingRequest;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class UserOrderRatingPresenter$$Icepick<T extends UserOrderRatingPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H;

  static {
    BUNDLERS.put("mRatingRequest", new ParcelerBundler());
    H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserOrderRatingPresenter$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mOrderId = H.getLong(state, "mOrderId");
    target.mRatingRequest = (RatingRequest) H.getWithBundler(state, "mRatingRequest");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "mOrderId", target.mOrderId);
    H.putWithBundler(state, "mRatingRequest", target.mRatingRequest);
  }
}
