/*
 * Declares Retrofit endpoints for a client's saved addresses, address predictions and lookup by
 * coordinates. Each returns an RxJava Observable that emits the parsed response. Paths beginning
 * with "/" resolve from the host root, while the rest resolve relative to the Retrofit base URL.
 * The three getAddressList overloads share one path and differ only in which query parameters they
 * add.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.response.AddressEncapsulatedListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.AddressResponse;
import gr.bribenor.com.clickdelivery.api.model.response.BasicResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AddressService {

	@GET("user/clients/address/")
	Observable<AddressListResponse> getAddressList();

	/**
	 * Retrofit leaves out a query parameter whose value is null, so a null restaurantId sends the
	 * same request as the no-argument form.
	 */
	@GET("user/clients/address/")
	Observable<AddressListResponse> getAddressList(@Query("restaurant_id") Long restaurantId);

	@GET("user/clients/address/")
	Observable<AddressListResponse> getAddressList(@Query("restaurant_id") Long restaurantId,
			@Query("lat") Double lat, @Query("lon") Double lon);

	@GET("/v2/location/places/")
	Observable<AddressEncapsulatedListResponse> getAddressPredictionsList(@Query("address") String address);

	@GET("user/clients/address/{id}")
	Observable<AddressResponse> getAddress(@Path("id") Long id);

	/**
	 * The Address is sent as the request body through the configured converter. cleanAddress and
	 * updateAddress send the same type to other paths.
	 */
	@POST("user/clients/address")
	Observable<AddressResponse> saveAddress(@Body Address address);

	@POST("user/clients/address/cleanup")
	Observable<AddressResponse> cleanAddress(@Body Address address);

	@POST("user/address/metadata")
	Observable<AddressResponse> updateAddress(@Body Address address);

	@GET("regions/clients/convert/place/")
	Observable<AddressResponse> convertPlaceToAddress(@Query("id") String id);

	@GET("/v2/location/reverseg/")
	Observable<AddressEncapsulatedListResponse> getAddressFromLatLon(@Query("latitude") Double latitude,
		@Query("longitude") Double longitude);

	/**
	 * Deletion is a GET on the address's delete path. The id is a primitive long, so it is always
	 * present.
	 */
	@GET("user/clients/address/{id}/delete")
	Observable<BasicResponse> deleteAddress(@Path("id") long addressId);
}
