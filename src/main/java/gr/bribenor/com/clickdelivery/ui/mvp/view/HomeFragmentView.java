/*
 * Extends the address list callbacks with reorder-history results and single-reorder results, each
 * with its own progress and error callback.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.Reorder;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;

import java.util.List;
import java.util.Map;

public interface HomeFragmentView extends AddressListView {

    /**
     * The three address overrides repeat the inherited signatures without changing them.
     */
    @Override
    void onAddresses(List<Address> addresses);

    @Override
    void onError(Throwable error);

    @Override
    void onProgressChange(boolean inProgress);


    void onReorderHistory(List<UserOrder> orders);

    void onReorderHistoryProgressChange(boolean inProgress);

    void onReorderHistoryError(Throwable error);



    /**
     * The reorder arrives together with a String-keyed map of menu items.
     */
    void onReorder(Reorder reorder, Map<String, MenuItem> items);

    void onReorderProgressChanged(boolean inProgress);

    void onReorderError(Throwable e);
}
