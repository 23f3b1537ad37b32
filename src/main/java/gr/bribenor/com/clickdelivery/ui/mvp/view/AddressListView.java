/*
 * Callbacks delivering a list of addresses, a failure, or a progress change; HomeFragmentView
 * extends them.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Address;

import java.util.List;

public interface AddressListView {

    void onAddresses(List<Address> addresses);

    void onError(Throwable error);

    void onProgressChange(boolean inProgress);
}
