package com.dradatro.android.common.notification.googleNow;

import android.content.Context;

import com.google.android.now.NowAuthService;
import com.google.api.services.now.model.Card;
import com.dradatro.android.common.AppEnvironment;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.webservice.Webservice;

import java.io.IOException;
import java.util.Map;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GoogleNowCardSender
{
	/**
	 * Field names match the JSON keys of the token reply, so they must not be renamed.
	 */
	public class AccessTokenResponse
	{
		String access_token;
		long expires_in;
		String refresh_token;
		String token_type;
	}
	
	public interface accessTokenResponseCallBack
	{
		void onSuccess(String accessToken);
		void onFailure();
	}
	
	public class GoogleNowCardResponse
	{
		public Card card;
		public String cardId;
	}
	
	public static enum GoogleNowCardRequestType
	{
		upload, update, delete
	}

	private static final String GOOGLE_CARD_URL = "https://www.googleapis.com";
	private static final String TOKEN_REQUEST_URL = "https://hubs.example";
	private static final String TAG = GoogleNowCardSender.class.getName();
	
	/**
	 * Does the specified request type to the server. Available are (upload/update/delete)
	 * 
	 * @param type request type
	 * @param card the card to upload
	 * @param callback the retrofit callback
	 * @param token the access token
	 */
	public static void doCardRequest(GoogleNowCardRequestType type, Card card, Callback<GoogleNowCardResponse> callback, String token)
	{
		// Delete sends only the card id. Update and upload send the whole card, and update also
		// takes its id from the card.
		switch (type) {
		case update:
			updateCard(card, callback, token);
			break;

		case upload:
			uploadCard(card, callback, token);
			break;
			
		case delete:
			deleteCard(card.getCardId(), callback, token);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Upload a card to the google server
	 * 
	 * @param card the info card with its stuff
	 * @param callback the retrofit callback
	 * @param token the access token
	 */
	private static void uploadCard(final Card card, Callback<GoogleNowCardResponse> callback, final String token)
	{
		// The token is logged only as a placeholder so it never appears in the log.
		Logger.debug(TAG, "auth token: <hidden>");

		RequestInterceptor requestInterceptor = new RequestInterceptor()
		{
			@Override
			public void intercept(RequestInterceptor.RequestFacade request)
			{
				// Added on every request made through this adapter, so the token must be valid for
				// the whole call.
				request.a("Authorization", "Bearer " + token);
				request.a("Content-Type", "application/json");
			}
		};

		RestAdapter.Builder restAdapter = createRestAdapter()
				.a(GOOGLE_CARD_URL)
				.setRequestInterceptor(requestInterceptor);

		// Asynchronous: the result or error arrives only through the callback.
		restAdapter.build().create(GoogleNowHTTPRequestService.class).sendCard(card, callback);
	}

	/**
	 * Get all active cards that are on the store at this time
	 * 
	 * @param token the access token
	 */
	public static void getCards(final String token)
	{
		RequestInterceptor requestInterceptor = new RequestInterceptor()
		{

			@Override
			public void intercept(RequestInterceptor.RequestFacade request)
			{
				request.a("Authorization", "Bearer " + token);
			}

		};

		RestAdapter.Builder restAdapter = createRestAdapter()
				.a(GOOGLE_CARD_URL)
				.setRequestInterceptor(requestInterceptor);

		// Synchronous call whose Response is discarded, so it must not run on the main thread, and
		// the card data is never returned to the caller.
		restAdapter.build().create(GoogleNowHTTPRequestService.class).getCards();
	}

	/**
	 * Deletes the specified card
	 * 
	 * @param cardID the card id
	 * @param callback the retrofit callback
	 * @param token the access token
	 */
	private static void deleteCard(String cardID, Callback<GoogleNowCardResponse> callback, final String token)
	{
		RequestInterceptor requestInterceptor = new RequestInterceptor()
		{
			@Override
			public void intercept(RequestInterceptor.RequestFacade request)
			{
				request.a("Authorization", "Bearer " + token);
			}
		};
		
		RestAdapter.Builder restAdapter = createRestAdapter()
				.a(GOOGLE_CARD_URL)
				.setRequestInterceptor(requestInterceptor);

		restAdapter.build().create(GoogleNowHTTPRequestService.class).deleteCard(cardID, callback);
	}

	/**
	 * Updates a card on the google server
	 * 
	 * @param card the info card with its stuff
	 * @param callback the retrofit callback
	 * @param token the access token
	 */
	private static void updateCard(Card card, Callback<GoogleNowCardResponse> callback, final String token)
	{
		RequestInterceptor requestInterceptor = new RequestInterceptor()
		{
			@Override
			public void intercept(RequestInterceptor.RequestFacade request)
			{
				request.a("Authorization", "Bearer " + token);
				request.a("Content-Type", "application/json");
			}
		};

		RestAdapter.Builder restAdapter = createRestAdapter()
				.a(GOOGLE_CARD_URL)
				.setRequestInterceptor(requestInterceptor);

		restAdapter.build().create(GoogleNowHTTPRequestService.class).updateCard(card.getCardId(), card, callback);
	}

	/**
	 * Creates a rest adapter builder, with full logging in developer versions
	 * 
	 * @return the rest adapter builder
	 */
	private final static RestAdapter.Builder createRestAdapter()
	{
		RestAdapter.Builder builder = new RestAdapter.Builder();
		// Full request and response logging, headers included, is turned on only in developer
		// builds.
		if(AppEnvironment.getInstance().getConfiguration().isDeveloperVersion())
		{
			builder.setLogLevel(RestAdapter.LogLevel.FULL);
		}
		return builder;
	}

	public static void getAccessToken(final String accountName, Context context, final accessTokenResponseCallBack callback)
	{
		String authCode = null;
		try
		{
			// Blocking call, so this method must be called off the main thread.
			authCode = NowAuthService.getAuthCode(context, accountName);
			Logger.debug(TAG, "auth code: <hidden>");

		}
		catch (IOException e)
		{
			Logger.error(TAG, "Failed to retrieve access token", e);
			callback.onFailure();
			return;
		}
		catch (NowAuthService.UnauthorizedException e)
		{
			Logger.error(TAG, "Failed to retrieve access token", e);
			callback.onFailure();
			return;
		}
		catch (NowAuthService.TooManyRequestsException e)
		{
			Logger.error(TAG, "Failed to retrieve access token", e);
			callback.onFailure();
			return;
		}
		catch (NowAuthService.HaveTokenAlreadyException e)
		{
			Logger.error(TAG, "Failed to retrieve access token", e);
			callback.onSuccess(e.getAccessToken());
			return;
		}
		catch (NowAuthService.DisabledException e)
		{
			Logger.error(TAG, "Failed to retrieve access token", e);
			callback.onFailure();
			return;
		}
		
		// Headers are read once here, so every request made with this adapter reuses the same
		// X-Date and auth values.
		final Map<String, String> requestHeaders = Webservice.getRequestHeaders();
		RequestInterceptor requestInterceptor = new RequestInterceptor()
		{
			@Override
			public void intercept(RequestInterceptor.RequestFacade request)
			{
				request.a("X-App-Key", requestHeaders.get("X-App-Key"));
				request.a("X-App-Version", requestHeaders.get("X-App-Version"));
				request.a("X-Date", requestHeaders.get("X-Date"));
				request.a("X-Auth-Token", requestHeaders.get("X-Auth-Token"));
				request.a("Content-Type", "application/x-www-form-urlencoded");
			}
		};

		RestAdapter.Builder restAdapter = createRestAdapter()
				.a(TOKEN_REQUEST_URL)
				.setRequestInterceptor(requestInterceptor);
		
		// The auth code is exchanged for an access token. Only access_token is passed on; expiry
		// and refresh token are dropped.
		restAdapter.build().create(GoogleNowHTTPRequestService.class).getAccessToken(authCode, new Callback<GoogleNowCardSender.AccessTokenResponse>()
		{

			@Override
			public void success(AccessTokenResponse tokenResponse, Response response)
			{
				callback.onSuccess(tokenResponse.access_token);
				
			}

			@Override
			public void failure(RetrofitError error)
			{
				callback.onFailure();
				
			}
		});
	}
}
