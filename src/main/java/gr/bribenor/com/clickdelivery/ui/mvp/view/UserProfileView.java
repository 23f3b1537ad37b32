/*
 * Callback interface reporting progress, the saved name and phone values, or a coded error.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface UserProfileView {

    void onProgressChanged(boolean isInProgress);

    void onProfileSaved(String firstName, String lastName, String phoneNumber);

    void onError(String errorCode, Throwable error);
}
