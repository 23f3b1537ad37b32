/*
 * Callbacks reporting progress, the address returned after saving, or a failure.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Address;

public interface AddressVerificationView {

    void onProgressChange(boolean inProgress);

    void onSaveCompleted(Address address);

    void onError(Throwable error);
}
