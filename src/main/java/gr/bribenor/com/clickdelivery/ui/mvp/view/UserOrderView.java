/*
 * Callback interface with two independent flows, each with its own progress and error methods:
 * loading one user order, and a reorder delivered together with menu items keyed by string.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.Reorder;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;

import java.util.Map;

public interface UserOrderView {

    void onProgressChanged(boolean isInProgress);

    void onOrder(final UserOrder userOrder);

    void onError(final Throwable error);

    void onReorderProgressChanged(boolean isInProgress);

    void onReorder(Reorder reorder, Map<String, MenuItem> menuItems);

    void onReorderError(final Throwable error);
}
