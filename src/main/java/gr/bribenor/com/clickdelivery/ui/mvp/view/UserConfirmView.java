package gr.bribenor.com.clickdelivery.ui.mvp.view;

/**
 * Progress, authentication and failure each have a callback.
 */
public interface UserConfirmView {

    void onProgressChanged(boolean isInProgress);

    void onAuthenticated();

    /**
     * Errors carry an error code alongside the throwable.
     */
    void onError(String errorCode, Throwable error);
}
