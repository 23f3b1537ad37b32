/*
 * Declares miscellaneous Retrofit GETs: parseUDL for a path, rating answers for a requested set
 * size, provisioning, and one cuisine by name. The two "/v2" paths resolve from the host root, not
 * the base URL path.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.response.BasicResponse;
import gr.bribenor.com.clickdelivery.api.model.response.CuisineResponse;
import gr.bribenor.com.clickdelivery.api.model.response.RatingAnswersResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UDLResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MiscService {

	@GET("/v2/udl")
	Observable<UDLResponse> parseUDL(@Query("path") String path);

	@GET("restaurants/ratings/answers")
	Observable<RatingAnswersResponse> getRatingAnswers(@Query("set_size") int setSize);

	/**
	 * The provisioning reply is read as a plain BasicResponse.
	 */
	@GET("provisioning")
	Observable<BasicResponse> getProvisioning();

	@GET("/v2/cuisines/{cuisine}")
	Observable<CuisineResponse> getCuisine(@Path("cuisine") String cuisine);

}
