/*
 * Declares the Retrofit endpoints the card sender binds to its rest adapters: create, list, delete
 * and update of cards on the card host, plus a form-encoded token exchange that the sender points
 * at a separate host.
 */
package com.dradatro.android.common.notification.googleNow;

import com.google.api.services.now.model.Card;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface GoogleNowHTTPRequestService
{

	@POST("/now/v1/users/me/cards")
	void sendCard(@Body Card card, Callback<GoogleNowCardSender.GoogleNowCardResponse> callback);

	/**
	 * Unlike the others this takes no callback, so Retrofit runs it synchronously and returns the
	 * raw response.
	 */
	@GET("/now/v1/users/me/cards")
	Response getCards();

	@DELETE("/now/v1/users/me/cards/{cardId}")
	void deleteCard(@Path("cardId") String cardID, Callback<GoogleNowCardSender.GoogleNowCardResponse> callback);

	/**
	 * The id fills the {cardId} path segment while the whole card goes in the body.
	 */
	@PUT("/now/v1/users/me/cards/{cardId}")
	void updateCard(@Path("cardId") String cardID, @Body Card card, Callback<GoogleNowCardSender.GoogleNowCardResponse> callback);

	/**
	 * The auth code is sent as the form field "code"; the sender passes the reply's access_token
	 * to its own callback.
	 */
	@FormUrlEncoded
	@POST("/v1/google_oauth2/o/oauth2/token")
	void getAccessToken(
			@Field("code") String authCode, Callback<GoogleNowCardSender.AccessTokenResponse> callback);
}
