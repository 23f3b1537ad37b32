/*
 * Declares the user-account HTTP endpoints as a Retrofit interface, so callers never build
 * requests by hand. Retrofit generates the implementation, and each call returns an RxJava
 * Observable that carries the decoded response. Methods marked @FormUrlEncoded send their @Field
 * arguments as form fields. The others send a request object as the body, or send nothing beyond
 * path and query values. Relative paths resolve against the base URL configured on the Retrofit
 * instance.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest;
import gr.bribenor.com.clickdelivery.api.model.request.RatingRequest;
import gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest;
import gr.bribenor.com.clickdelivery.api.model.response.BasicResponse;
import gr.bribenor.com.clickdelivery.api.model.response.ExitPollResponse;
import gr.bribenor.com.clickdelivery.api.model.response.LoginResponse;
import gr.bribenor.com.clickdelivery.api.model.response.PasswordChangeResponse;
import gr.bribenor.com.clickdelivery.api.model.response.RatingExtendedListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.RegisterResponse;
import gr.bribenor.com.clickdelivery.api.model.response.ResetPasswordResponse;
import gr.bribenor.com.clickdelivery.api.model.response.SetRatingResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserFavoriteListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserFavoriteRestaurantListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserOrderListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserOrderResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserRecentOrderListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserStatisticsResponse;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {
    /**
     * The whole RegisterRequest becomes the request body, serialized by whatever converter the
     * Retrofit instance is built with.
     */
    @POST("user/register/")
    Observable<RegisterResponse> register(@Body RegisterRequest registerRequest);

    /**
     * Password login returns the same LoginResponse type as the Google, Facebook and magic-link
     * logins, so callers can handle every login path alike.
     */
    @FormUrlEncoded
    @POST("user/login/")
    Observable<LoginResponse> login(@Field("email") String email, @Field("password") String password);

    /**
     * The token from the provider's sign-in is forwarded unchanged under the access_token field.
     */
    @FormUrlEncoded
    @POST("user/login/google")
    Observable<LoginResponse> googleLogin(@Field("access_token") String authToken);

    @FormUrlEncoded
    @POST("user/login/facebook")
    Observable<LoginResponse> facebookLogin(@Field("access_token") String authToken);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * segment in the base URL, unlike the other endpoints.
     */
    @FormUrlEncoded
    @POST("/v2/magiclink")
    Observable<LoginResponse> magicLinkLogin(@Field("key") String magicLinkKey);

    @GET("user/logout/")
    Observable<BasicResponse> logout();

    @GET("user/account")
    Observable<UserResponse> getUser();

    @FormUrlEncoded
    @POST("user/account")
    Observable<BasicResponse> updateUser(@Field("first_name") String first_name, @Field("last_name") String last_name, @Field("cellphone") String cellphone);

    /**
     * The primitive updateDoB is always sent, as "true" or "false". This overload returns a
     * UserResponse rather than a BasicResponse.
     */
    @FormUrlEncoded
    @POST("user/account")
    Observable<UserResponse> updateUser(@Field("first_name") String first_name, @Field("last_name") String last_name,
            @Field("cellphone") String cellphone, @Field("date_of_birth") String dateOfBirth, @Field("update_dob") boolean updateDoB);

    @FormUrlEncoded
    @POST("user/account")
    Observable<UserResponse> updateUser(@Field("cellphone") String cellphone);

    /**
     * Paging uses limit and offset: limit 10 with offset 20 asks for items 21 to 30.
     */
    @GET("user/orders/ratings")
    Observable<RatingExtendedListResponse> getRatings(@Query("limit") int limit, @Query("offset") int offset);

    @GET("user/orders/history")
    Observable<UserOrderListResponse> getOrders(@Query("limit") int limit, @Query("offset") int offset);

    @GET("user/orders/history/{id}")
    Observable<UserOrderResponse> getOrder(@Path("id") long orderId);

    @POST("user/orders/{id}/rating")
    Observable<SetRatingResponse> setRating(@Path("id") long orderId, @Body RatingRequest ratingRequest);

    @GET("user/orders/recents")
    Observable<UserRecentOrderListResponse> getRecentOrders();

    /**
     * Uses the same endpoint as getRecentOrders with a shop_id filter. Because shopId is a
     * primitive long, the filter is always sent.
     */
    @GET("user/orders/recents")
    Observable<UserRecentOrderListResponse> getLastOrder(@Query("shop_id") long shopId);

    @POST("user/confirm")
    Observable<BasicResponse> confirmUser();

    @FormUrlEncoded
    @POST("user/reset_password")
    Observable<ResetPasswordResponse> sendResetPasswordEmail(@Field("email") String email);

    @FormUrlEncoded
    @POST("user/password/token")
    Observable<PasswordChangeResponse> resetPassword(@Field("token") String token, @Field("new_password") String newPassword);

    @GET("user/orders/favorites")
    Observable<UserFavoriteListResponse> getFavoriteOrders(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * The fixed mode=reorder query is kept, and Retrofit appends lat and lon after it. The boxed
     * Double arguments are left out of the URL when null.
     */
    @GET("user/orders/history?mode=reorder")
    Observable<UserOrderListResponse> getReorderHistory(@Query("lat") Double latitude, @Query("lon") Double longitude);

    /**
     * The version=3 query is fixed into the path, so the response shape is tied to that version.
     */
    @GET("user/restaurants/favorites?version=3")
    Observable<UserFavoriteRestaurantListResponse> getFavoriteRestaurants();

    @GET("user/statistics")
    Observable<UserStatisticsResponse> statistics();

    @FormUrlEncoded
    @POST("user/authenticate")
    Observable<BasicResponse> authenticateUser(@Field("key") String key);

    @GET("polls/exit")
    Observable<ExitPollResponse> getExitPoll();

    @FormUrlEncoded
    @POST("polls/exit")
    Observable<BasicResponse> sendExitPollResponse(@Field("order_id") long orderId, @Field("response") String response);

    @FormUrlEncoded
    @POST(value = "user/account/change_password")
    Observable<PasswordChangeResponse> changePassword(@Field("old_password") String oldPassword,
            @Field("password") String password, @Field("password_repeat") String passwordRepeat);

    /**
     * The restaurant id goes into the URL, while the FavoriteRequest body carries the favourite
     * setting.
     */
    @POST("user/restaurants/{id}/favorite")
    Observable<BasicResponse>  setFavoriteRestaurant(@Path("id") long restaurantId, @Body FavoriteRequest favoriteRequest);

    @POST("user/orders/{id}/favorite")
    Observable<BasicResponse>  setFavoriteOrder(@Path("id") long order_id, @Body FavoriteRequest favoriteRequest);
}
