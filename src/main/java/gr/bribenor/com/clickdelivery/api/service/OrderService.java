/*
 * Declares Retrofit calls for the order flow. They validate and submit a Cart, validate a coupon
 * for a shop and payment method, and cancel, reorder or fetch status by order id. All of them emit
 * through RxJava Observables.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.response.CancelOrderResponse;
import gr.bribenor.com.clickdelivery.api.model.response.OrderStatusResponse;
import gr.bribenor.com.clickdelivery.api.model.response.OrderSubmitResponse;
import gr.bribenor.com.clickdelivery.api.model.response.OrderValidateResponse;
import gr.bribenor.com.clickdelivery.api.model.response.ReorderResponse;
import gr.bribenor.com.clickdelivery.api.model.response.ValidateCouponResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderService {

	@POST("order/validate")
	Observable<OrderValidateResponse> validateCart(@Body Cart cart);

    /**
     * Cancellation is a GET under the host-root "/v2" path, unlike the other calls here, which
     * resolve relative to the base URL.
     */
    @GET("/v2/order/{id}/cancel")
	Observable<CancelOrderResponse> cancelOrder(@Path("id") long id);

	@GET("order/reorder/{id}")
	Observable<ReorderResponse> getReorder(@Path("id") long id);

	/**
	 * shop_id is a primitive and always sent. A null coupon or payment string is dropped from the
	 * query by Retrofit.
	 */
	@GET("coupons/validate")
	Observable<ValidateCouponResponse> validateCoupon(
			@Query("coupon") String coupon,
			@Query("shop_id") long shopId,
			@Query("payment") String payment
	);

	@POST("order/submit")
	Observable<OrderSubmitResponse> submitOrder(@Body Cart cart);

	/**
	 * The id is a boxed Long, and Retrofit rejects a null path value with an
	 * IllegalArgumentException when the request is built.
	 */
	@GET("order/status/{id}")
	Observable<OrderStatusResponse> getOrderStatus(@Path("id") Long id);

}
