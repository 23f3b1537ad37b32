/*
 * Persists DateOfBirthPresenter's first name, last name, cellphone and date of birth in a Bundle
 * as strings and restores them. It chains to the RegisterPresenter handler rather than the
 * BasePresenter one, so the parent's saved fields are handled too. save writes the parent's
 * entries first and restore reads its own first. A null Bundle changes nothing.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DateOfBirthPresenter$$Icepick<T extends DateOfBirthPresenter> extends RegisterPresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.DateOfBirthPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mFirstName = H.getString(state, "mFirstName");
    target.mLastName = H.getString(state, "mLastName");
    target.mCellphone = H.getString(state, "mCellphone");
    target.mDateOfBirth = H.getString(state, "mDateOfBirth");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mFirstName", target.mFirstName);
    H.putString(state, "mLastName", target.mLastName);
    H.putString(state, "mCellphone", target.mCellphone);
    H.putString(state, "mDateOfBirth", target.mDateOfBirth);
  }
}
