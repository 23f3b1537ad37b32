/*
 * Callbacks for login progress, success with the user and statistics, or failure, each tagged with
 * the login method used.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;

public interface LoginView {

    void onProgressChanged(boolean inProgress);

    void onLoginSuccess(User user, UserStatistics userStatistics, LoginType loginType);

    void onLoginError(Throwable e, LoginType loginType);

    enum LoginType {
        NORMAL,
        FACEBOOK,
        GOOGLE,
        MAGIC_LINK;

        /**
         * FACEBOOK and GOOGLE get their own labels, while MAGIC_LINK and NORMAL fall through to
         * "Email". MAGIC_LINK.toString() therefore equals NORMAL.toString(), so use name() to tell
         * them apart.
         */
        @Override
        public String toString() {
            switch (this) {
                case FACEBOOK:
                    return "Facebook";
                case GOOGLE:
                    return "Google";
                case MAGIC_LINK:
                case NORMAL:
                default:
                    return "Email";
            }
        }
    }
}
