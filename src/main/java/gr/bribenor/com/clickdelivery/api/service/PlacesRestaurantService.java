/*
 * Declares Retrofit lookups of restaurants scoped by place_slug: a filtered list, and single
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

public interface PlacesRestaurantService {

	@GET("places/restaurants?mode=filter")
	Observable<RestaurantListResponse> getRestaurantList(
			@Query("place_slug") String placeSlug,
			@Query("sort") String sort,
			@Query("filters") String filters
	);

	@GET("places/restaurants/single")
	Observable<RestaurantResponse> getRestaurantByChainSlug(
			@Query("chain_slug") String restaurantSlug,
			@Query("place_slug") String placeSlug
	);

	@GET("places/restaurants/{id}")
	Observable<RestaurantResponse> getRestaurant(
			@Path("id") Long id,
			@Query("place_slug") String placeSlug
	);

	/**
	 * Shares its path with getRestaurantByChainSlug but sends "slug". Java picks it over the id
	 * overload by its String first parameter.
	 */
	@GET("places/restaurants/single")
	Observable<RestaurantResponse> getRestaurant(
			@Query("slug") String slug,
			@Query("place_slug") String placeSlug
	);
}
