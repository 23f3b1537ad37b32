/*
 * Callback interface receiving a progress flag, a list of user orders, or a Throwable on failure.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.UserOrder;

import java.util.List;

public interface UserOrderListView {

    void onProgressChanged(final boolean isInProgress);

    void onOrders(final List<UserOrder> orders);

    void onError(final Throwable error);
}
