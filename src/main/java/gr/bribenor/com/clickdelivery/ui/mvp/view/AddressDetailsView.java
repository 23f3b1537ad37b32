/*
 * Callbacks reporting the saved address, a failure, or a change in progress.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Address;

public interface AddressDetailsView {

    void onAddressSaved(Address address);

    void onError(Throwable error);

    void onProgressChanged(boolean inProgress);
}
