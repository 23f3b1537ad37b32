/*
 * Keeps the three password fields entered for a password change in a Bundle across recreation, so
 * a restarted change request sends the same values.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PasswordChangePresenter$$Icepick<T extends PasswordChangePresenter> extends BasePresenter$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.PasswordChangePresenter$$Icepick.", BUNDLERS);
    /**
     * Null state skips the restore of these fields and of the base.
     */
    @Override public void restore(T target, Bundle state) {
        if (state == null) return;
        // These are plain strings, stored under prefixed keys like the other fields.
        target.mOldPassword = H.getString(state, "mOldPassword");
        target.mNewPassword = H.getString(state, "mNewPassword");
        target.mNewPasswordRepeat = H.getString(state, "mNewPasswordRepeat");
        super.restore(target, state);
    }
    @Override public void save(T target, Bundle state) {
        // Base presenter state is saved before these fields.
        super.save(target, state);
        H.putString(state, "mOldPassword", target.mOldPassword);
        H.putString(state, "mNewPassword", target.mNewPassword);
        H.putString(state, "mNewPasswordRepeat", target.mNewPasswordRepeat);
    }
}
