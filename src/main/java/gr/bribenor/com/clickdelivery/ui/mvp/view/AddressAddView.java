/*
 * Callbacks for an add-address screen: address predictions or their error, a single address, a
 * general error, progress, and the result of saving.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Address;

import java.util.List;

public interface AddressAddView {

    void onFetchPredictionsFinished(List<Address> addresses);

    void onFetchPredictionsError(Throwable error);

    void onAddress(Address address);

    void onError(Throwable error);

    void onProgressChange(boolean inProgress);

    void onAddressSaveCompleted(Address address);

    void onAddressSaveError(Throwable error);
}
