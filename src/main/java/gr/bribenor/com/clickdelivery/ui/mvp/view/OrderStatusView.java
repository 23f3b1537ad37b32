/*
 * Callbacks delivering an order status or signalling an authentication failure.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.OrderStatus;

public interface OrderStatusView {

    void onStatus(OrderStatus orderStatus);

    void onAuthError();
}
