/*
 * Saves and restores the email address for a password reset in a Bundle on top of the base
 * presenter's state, so a restarted reset request targets the same address.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PasswordReminderPresenter$$Icepick<T extends PasswordReminderPresenter> extends BasePresenter$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.PasswordReminderPresenter$$Icepick.", BUNDLERS);
    @Override public void restore(T target, Bundle state) {
        if (state == null) return;
        // The address is read only when the bundle is non-null, after which the base restores its
        // own state.
        target.mResetPasswordEmail = H.getString(state, "mResetPasswordEmail");
        super.restore(target, state);
    }
    @Override public void save(T target, Bundle state) {
        // Base state is saved first.
        super.save(target, state);
        H.putString(state, "mResetPasswordEmail", target.mResetPasswordEmail);
    }
}
