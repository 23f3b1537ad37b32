/*
 * Copies CartActivity's @State fields into a Bundle and back so they survive the activity being
 * recreated. save writes each field under its own field name through a shared Injector.Helper,
 * whose keys are namespaced by the prefix string passed to it. restore reads the same keys back,
 * casting the three model fields that go through a bundler. Both methods chain to
 * BaseActivity$$Icepick so the parent class's fields are handled as well.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CartActivity$$Icepick<T extends CartActivity> extends BaseActivity$$Icepick<T> {
  /**
   * Only the three model-typed fields are registered here; each is written and read through
   * ParcelerBundler, keyed by its field name. The primitive fields use the helper's typed getters
   * and setters instead.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper HELPER;
  static {
    BUNDLERS.put("mUserStatistics", new ParcelerBundler());
    BUNDLERS.put("mValidatedCart", new ParcelerBundler());
    BUNDLERS.put("mSelectedPayPalAccount", new ParcelerBundler());
    HELPER = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.activity.CartActivity$$Icepick.", BUNDLERS);
  }
  @Override public void restore(T target, Bundle state) {
    // With no saved state nothing is read, so every field keeps the value it got from its
    // initializer in CartActivity.
    if (state == null) {
      return;
    }
    // Each key must match the one written in save exactly, or the field silently comes back as the
    // helper's default.
    target.mOrderId = HELPER.getLong(state, "mOrderId");
    target.mUserStatisticsRequested = HELPER.getBoolean(state, "mUserStatisticsRequested");
    target.mUserStatistics = (UserStatistics) HELPER.getWithBundler(state, "mUserStatistics");
    target.mSendButtonClicked = HELPER.getBoolean(state, "mSendButtonClicked");
    target.mOrderCanBeSubmitted = HELPER.getBoolean(state, "mOrderCanBeSubmitted");
    target.mValidatedCart = (ValidatedCart) HELPER.getWithBundler(state, "mValidatedCart");
    target.mPendingPayPalNonce = HELPER.getBoolean(state, "mPendingPayPalNonce");
    target.mIsPayPalVault = HELPER.getBoolean(state, "mIsPayPalVault");
    target.mPayPalNonceCreationInProgress = HELPER.getBoolean(state, "mPayPalNonceCreationInProgress");
    target.mSelectedPayPalAccount = (PayPalAccount) HELPER.getWithBundler(state, "mSelectedPayPalAccount");
    // The parent's fields are restored after this class's fields, while save stores the parent's
    // fields first.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putLong(state, "mOrderId", target.mOrderId);
    HELPER.putBoolean(state, "mUserStatisticsRequested", target.mUserStatisticsRequested);
    HELPER.putWithBundler(state, "mUserStatistics", target.mUserStatistics);
    HELPER.putBoolean(state, "mSendButtonClicked", target.mSendButtonClicked);
    HELPER.putBoolean(state, "mOrderCanBeSubmitted", target.mOrderCanBeSubmitted);
    HELPER.putWithBundler(state, "mValidatedCart", target.mValidatedCart);
    HELPER.putBoolean(state, "mPendingPayPalNonce", target.mPendingPayPalNonce);
    HELPER.putBoolean(state, "mIsPayPalVault", target.mIsPayPalVault);
    HELPER.putBoolean(state, "mPayPalNonceCreationInProgress", target.mPayPalNonceCreationInProgress);
    HELPER.putWithBundler(state, "mSelectedPayPalAccount", target.mSelectedPayPalAccount);
  }
}
