package gr.bribenor.com.clickdelivery.ui.mvp.view;

/**
 * Progress, authentication and failure each have a callback.
 */
public interface UserConfirmView {

    void onProgressChanged(boolean isInProgress);

    void onAuthenticated();

    /**
     * Errors carry a message alongside the throwable.
     */
    void onError(String message, Throwable error);
}
