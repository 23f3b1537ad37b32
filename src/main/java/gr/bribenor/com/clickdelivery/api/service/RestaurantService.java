/*
 * Declares Retrofit restaurant lookups whose paths fix version=3. They cover filtered lists by
 * coordinates or by slug, single restaurants by chain slug, id or slug with a location, and a
 * ratings list in extended mode.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.response.RatingListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.RestaurantResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RestaurantService {

    @GET("restaurants?mode=filter&version=3")
    Observable<RestaurantListResponse> getRestaurantList(
            @Query("latitude") double latitude,
            @Query("longitude") double longitude,
            @Query("sort") String sort,
            @Query("filters") String filters
    );

    /**
     * Differs from the coordinate overload only in parameter types; it sends "slug" and no
     * coordinates.
     */
    @GET("restaurants?mode=filter&version=3")
    Observable<RestaurantListResponse> getRestaurantList(
            @Query("slug") String placeSlug,
            @Query("sort") String sort,
            @Query("filters") String filters
    );

    /**
     * lat and lon are Strings, so callers format the coordinates, and a null value is left out of
     * the query.
     */
    @GET("restaurants/single?version=3")
    Observable<RestaurantResponse> getRestaurantByChainSlug(
            @Query("chain_slug") String restaurantSlug,
            @Query("lat") String latitude,
            @Query("lon") String longitude
    );

    @GET("restaurants/{id}?version=3")
    Observable<RestaurantResponse> getRestaurant(
            @Path("id") Long id,
            @Query("lat") String latitude,
            @Query("lon") String longitude
    );

    @GET("restaurants/single?version=3")
    Observable<RestaurantResponse> getRestaurant(
            @Query("slug") String slug,
            @Query("lat") String latitude,
            @Query("lon") String longitude
    );

    /**
     * limit and offset are primitives and always sent. The two booleans are written into the query
     * as "true" or "false".
     */
    @GET("restaurants/{id}/ratings?mode=extended")
    Observable<RatingListResponse> getRestaurantRatings(
            @Path("id") long restaurantId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("comment_only") boolean comments_only,
            @Query("chain_mode") boolean chain_mode
    );

}
