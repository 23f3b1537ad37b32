/*
 * Declares Retrofit lookups of restaurants scoped by business_slug: a filtered list, and single
 * restaurants by chain slug, numeric id or slug. The list path already carries mode=filter, and
 * Retrofit appends the declared query parameters after it.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.RestaurantResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface BusinessRestaurantService {

	@GET("business/restaurants?mode=filter")
	Observable<RestaurantListResponse> getRestaurantList(
			@Query("business_slug") String businessSlug,
			@Query("sort") String sort,
			@Query("filters") String filters
	);

	@GET("business/restaurants/single")
	Observable<RestaurantResponse> getRestaurantByChainSlug(
			@Query("chain_slug") String restaurantSlug,
			@Query("business_slug") String businessSlug
	);

	@GET("business/restaurants/{id}")
	Observable<RestaurantResponse> getRestaurant(
			@Path("id") Long id,
			@Query("business_slug") String businessSlug
	);

	/**
	 * Shares its path with getRestaurantByChainSlug but sends "slug" instead of "chain_slug". Java
	 * tells it apart from the id overload by the String versus Long first parameter.
	 */
	@GET("business/restaurants/single")
	Observable<RestaurantResponse> getRestaurant(
			@Query("slug") String slug,
			@Query("business_slug") String businessSlug
	);
}
