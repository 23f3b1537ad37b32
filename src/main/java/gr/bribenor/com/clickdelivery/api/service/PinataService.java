/*
 * Declares Retrofit GETs that list offers near a latitude and longitude, and that accept or reject
 * one offer by id; accepting also sends a reservation code. Every parameter is a primitive, so
 * each query value is always sent.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.response.PinataAcceptResponse;
import gr.bribenor.com.clickdelivery.api.model.response.PinataRejectResponse;
import gr.bribenor.com.clickdelivery.api.model.response.PinataResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Pinata service API for redeeming them
 */
public interface PinataService {

	@GET("pinata/offer/list")
	Observable<PinataResponse> getOffers(@Query("lat") double lat, @Query("lon") double lon);

	@GET("pinata/offer/reject")
	Observable<PinataRejectResponse> rejectPinata(@Query("offer_id") long id);

	@GET("pinata/offer/accept")
	Observable<PinataAcceptResponse> acceptPinata(@Query("offer_id") long id, @Query("reservation_code") long reservationCode);

}
