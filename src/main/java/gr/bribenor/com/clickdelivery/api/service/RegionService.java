/*
 * Declares one Retrofit GET that emits the list of cities from regions/clients.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.response.CityListResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface RegionService {

	@GET("regions/clients")
	Observable<CityListResponse> getCities();

}
