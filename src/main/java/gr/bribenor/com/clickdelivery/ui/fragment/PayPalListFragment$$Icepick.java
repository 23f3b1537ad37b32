/*
 * Saves and restores the four @State fields of PayPalListFragment in a Bundle, under keys that H
 * prefixes with the class name. The account list and the new account go through ParcelerBundler,
 * and the two flags are stored as plain booleans. save writes the parent's state before its own
 * fields, while restore reads its own fields before handing on to the parent.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayPalListFragment$$Icepick<T extends PayPalListFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H;
  static {
    BUNDLERS.put("mAccounts", new ParcelerBundler());
    BUNDLERS.put("mNewAccount", new ParcelerBundler());
    H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.PayPalListFragment$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, as on a first creation, so the fields keep their
    // declared defaults and the parent's restore is skipped as well.
    if (state == null) {
      return;
    }
    target.mAccounts = (List) H.getWithBundler(state, "mAccounts");
    target.mNewAccount = (PayPalAccount) H.getWithBundler(state, "mNewAccount");
    target.mSaveAccount = H.getBoolean(state, "mSaveAccount");
    target.mWaitingForNonce = H.getBoolean(state, "mWaitingForNonce");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mAccounts", target.mAccounts);
    H.putWithBundler(state, "mNewAccount", target.mNewAccount);
    H.putBoolean(state, "mSaveAccount", target.mSaveAccount);
    H.putBoolean(state, "mWaitingForNonce", target.mWaitingForNonce);
  }
}
