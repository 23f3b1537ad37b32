/*
 * Callbacks for registration progress, success, or failure, each tagged with the registration
 * method.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest;

public interface RegisterView {

    /**
     * Has no MAGIC_LINK counterpart to LoginView.LoginType.
     */
    enum RegisterType {
        NORMAL,
        FACEBOOK,
        GOOGLE
    }

    /**
     * Notification on progress change
     * @param inProgress true if in progress, false otherwise
     */
    void onProgressChanged(boolean inProgress);

    void onRegisterSuccess(User user, UserStatistics userStatistics, RegisterType registerType);

    /**
     * The failed request comes back with the server error code and message, or with the throwable,
     * so the screen knows what was submitted.
     */
    void onRegisterError(RegisterRequest request, String errorCode, String errorMessage,
                         Throwable error, RegisterType registerType);


}
