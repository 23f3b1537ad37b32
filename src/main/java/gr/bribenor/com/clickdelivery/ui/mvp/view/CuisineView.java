/*
 * Callbacks for two independent loads, serving addresses and a cuisine, each with its own result,
 * error and progress callback. The address progress callback takes a boxed Boolean.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cuisine;

import java.util.List;

public interface CuisineView {

    void onAddresses(List<Address> servingAddresses);

    void onAddressesProgressChanged(Boolean inProgress);

    void onAddressesError(Throwable e);

    void onCuisine(Cuisine cuisine);

    void onCuisineError(Throwable e);

    void onCuisineProgressChanged(boolean inProgress);
}
