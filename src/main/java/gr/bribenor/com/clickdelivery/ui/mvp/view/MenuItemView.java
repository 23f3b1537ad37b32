/*
 * Callbacks for a menu item screen, with separate progress and error callbacks for loading the
 * item and for calculating its price and its price without discount.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.MenuItem;

public interface MenuItemView {

    void onProgressChange(boolean inProgress);

    void onPriceProgressChange(boolean inProgress);

    void onMenuItem(MenuItem menuItem);

    void onPriceCalculated(double price, double priceWithoutDiscount, boolean addToCart);

    void onError(Throwable error);

    void onPriceError(Throwable error);
}
