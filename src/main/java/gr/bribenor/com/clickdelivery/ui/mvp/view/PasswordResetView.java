/*
 * Callbacks reporting password reset progress, success, or an error code and throwable.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface PasswordResetView {

    void onProgressChanged(boolean inProgress);

    void onPasswordResetSuccess();

    void onPasswordResetError(String errorCode, Throwable error);
}
