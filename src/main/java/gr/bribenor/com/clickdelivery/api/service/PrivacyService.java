/*
 * Reads and replaces the user's privacy profile at one host-root path. A GET fetches the profile,
 * and a POST with a UserPrivacyDataRequest body saves it; both emit UserPrivacyDataResponse.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.request.UserPrivacyDataRequest;
import gr.bribenor.com.clickdelivery.api.model.response.UserPrivacyDataResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface PrivacyService {

	@GET("/v2/privacy/profile/")
	Observable<UserPrivacyDataResponse> getPrivacyProfile();

	@POST("/v2/privacy/profile/")
	Observable<UserPrivacyDataResponse> setPrivacyProfile(@Body UserPrivacyDataRequest request);

}
