/*
 * Declares Retrofit calls for stored payment methods. One group adds an account by nonce, deletes
 * by token, fetches a token for one-off payment, lists accounts and gets a vault ticket URL. The
 * other group gets a card ticket, deletes a card by token and lists cards. Every path starts with
 * "/", so all resolve from the host root instead of the base URL path.
 */
package gr.bribenor.com.clickdelivery.api.service;

import gr.bribenor.com.clickdelivery.api.model.response.BasicResponse;
import gr.bribenor.com.clickdelivery.api.model.response.CreditCardListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.CreditCardTicketResponse;
import gr.bribenor.com.clickdelivery.api.model.response.PayPalAccountFetchResponse;
import gr.bribenor.com.clickdelivery.api.model.response.PayPalTicketURLResponse;
import gr.bribenor.com.clickdelivery.api.model.response.PayPalTokenResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface PaymentService {

	@FormUrlEncoded
	@POST("/api/v1/ext/paypal/methods/add")
	Observable<BasicResponse> addPayPalAccountWithNonce(@Field("nonce") String nonce);

	@FormUrlEncoded
	@POST("/api/v1/ext/paypal/methods/delete")
	Observable<BasicResponse> deletePayPalAccount(@Field("token") String token);

	@GET("/api/v1/ext/braintree/token/")
	Observable<PayPalTokenResponse> getPayPalTokenForOneTimePayment();

	@GET("/api/v1/ext/paypal/methods/")
	Observable<PayPalAccountFetchResponse> getPayPalAccounts();

	/**
	 * Same path as addPayPalAccountWithNonce, but a GET that fetches a ticket URL instead of
	 * posting a nonce.
	 */
	@GET("/api/v1/ext/paypal/methods/add")
	Observable<PayPalTicketURLResponse> getPayPalTicketURLForVault();


	/**
	 * Like the vault call, the card-adding flow starts with a GET that returns a ticket, and the
	 * card itself is never sent here.
	 */
	@GET("/api/v1/ext/piraeus/methods/add")
	Observable<CreditCardTicketResponse> getCreditCardTicket();

	@FormUrlEncoded
	@POST("/api/v1/ext/piraeus/methods/delete")
	Observable<BasicResponse> deleteCreditCard(@Field("token") String token);

	@GET("/api/v1/ext/piraeus/methods/")
	Observable<CreditCardListResponse> getCreditCards();
}
