/*
 * Declares Retrofit calls that fetch one menu item of a restaurant by item code, optionally tied
 * to an offer line, and that price a list of cart products for a shop.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.response.CalculatePriceResponse;
import gr.bribenor.com.clickdelivery.api.model.response.MenuItemResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MenuItemService {

	@GET("restaurants/menuitem")
	Observable<MenuItemResponse> getMenuItem(@Query("restaurant_id") long restaurantId, @Query("item_code") String itemCode);

	/**
	 * offer_line is a primitive long, so this overload always sends it, while the two-argument
	 * form leaves it out.
	 */
	@GET("restaurants/menuitem")
	Observable<MenuItemResponse> getMenuItem(@Query("restaurant_id") long restaurantId, @Query("item_code") String itemCode, @Query("offer_line") long offerLine);


	/**
	 * The whole list is sent as one request body through the configured converter, with the shop
	 * id in the path.
	 */
	@POST("cart/product/price/{id}")
	Observable<CalculatePriceResponse> calculatePrice(@Path("id") long shopId, @Body List<CartProduct> cartProducts);

}
