/*
 * Adds profile-save success and error callbacks to the registration callbacks it extends.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.User;

public interface DateOfBirthView extends RegisterView {

    void onProfileSaved(User user);

    void onProfileSaveError(String errorCode, Throwable error);
}
