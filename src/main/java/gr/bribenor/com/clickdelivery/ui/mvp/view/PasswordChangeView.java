/*
 * Callbacks reporting password change progress, success, or an error code and throwable.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface PasswordChangeView {

    void onProgressChanged(boolean inProgress);

    void onPasswordChangeSuccess();

    void onPasswordChangeError(String errorCode, Throwable error);
}
