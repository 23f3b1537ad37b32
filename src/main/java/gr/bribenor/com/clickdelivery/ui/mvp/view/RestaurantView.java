/*
 * Callback interface with two separate progress and error channels: one for loading a restaurant
 * response, another for validating a cart, whose error also carries a message.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;
import gr.bribenor.com.clickdelivery.api.model.response.RestaurantResponse;

public interface RestaurantView {

    void onProgressChanged(boolean isInProgress);

    void onValidateProgress(boolean isInProgress);

    void onRestaurantLoad(RestaurantResponse response);

    void onValidatedCart(ValidatedCart cart);

    void onRestaurantError(Throwable error);

    void onValidateError(String message, Throwable error);
}
