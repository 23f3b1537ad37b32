/*
 * Callbacks reporting password reminder progress, success, or an error code with a throwable.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface PasswordReminderView {

    void onPasswordReminderProgress(boolean inProgress);

    void onPasswordReminderSuccess();

    void onPasswordReminderError(String errorCode, Throwable error);
}
