/*
 * Static client for the app's JSON web service. Most request methods work the same way: a
 * converter supplies the request object, buildRequest marshals it with Gson and joins baseUrl with
 * an ApiEndpoint path, and the resulting NetworkRequest goes on RequestQueue. An anonymous
 * ResponseCallback then parses the body with the same converter and passes the result or the error
 * to a ResultCallback2. init must run first, because it stores the application context,
 * initializes RequestQueue and sets the secret and base URL that every URL and auth token depends
 * on. buildHeaders reads app and device details once, caches them in deviceInfo, and on each call
 * adds a UTC timestamp and a SHA-1 token over app key, secret and timestamp. Session state is held
 * in static fields (user token, device token, licensing flags) and is shared by every caller.
 */
package com.dradatro.android.webservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationRequest;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import common.ApiEndpoint;
import common.DisplayUtils;
import common.Logger;
import app.login.MultipartRequest;
import app.login.NetworkRequest;
import common.QueuedRequest;
import app.login.RequestInfo;
import app.login.RequestQueue;
import app.login.RequestResponseConverter;
import app.login.ResponseCallback;
import app.login.ResultCallback2;

/**
 * Every member is static, so the fields below are shared by all callers in the process and keep
 * their values between requests.
 */
public final class Webservice {
    /**
     * Body status values that redeemPromoCode treats as failures. A parsed response whose
     * getStatusCode equals 1, 2 or 3 goes to onError with that value as the code, even though the
     * transport call succeeded.
     */
    static final Integer[] statusCodes = {1, 2, 3};
    /**
     * Created on first use by formatDate and reused afterwards.
     */
    private static DateFormat utcDateFormat = null;
    private static DateFormat dateFormat = null;
    /**
     * Cleared by the idle listener below once the queue reports it has nothing left to run.
     */
    private static QueuedRequest pendingRequest;
    private static boolean retryEnabled = true;
    /**
     * piracyWarning and licensed are read together in buildHeaders. The X-App-Info header is sent
     * only when piracyWarning is true and licensed is false, and with these defaults it is not
     * sent.
     */
    private static boolean piracyWarning = false;
    private static boolean licensed = true;
    /**
     * Created lazily by getSha1Digest. sha1Hex drives it through reset, update and digest while
     * holding the class lock, because the digest object keeps state between those calls.
     */
    private static MessageDigest sha1Digest = null;
    /**
     * Empty until buildHeaders fills it, first with the package name and then with the APP_KEY
     * manifest meta-data if that exists. It is also hashed into every X-Auth-Token.
     */
    private static String appKey = "";
    /**
     * Set by init. It is used only as part of the string that sha1Hex hashes into X-Auth-Token and
     * is never sent as a header itself.
     */
    private static String authSecret = "";
    /**
     * init sets this to null. It is sent as X-Device-Token only when it is non-null, and
     * reportAppEvent uses it as the udid when a request has none.
     */
    private static String deviceToken = "";
    /**
     * Filled by buildHeaders from the package's versionName, with anything from the first '@'
     * onward removed.
     */
    private static String appVersion = "";
    /**
     * Built once by buildHeaders and then reused for every later header set. It is volatile so
     * that a RequestInfo built on one thread is visible on others.
     */
    private static volatile RequestInfo deviceInfo = null;
    /**
     * Holds the application context taken from whatever context init receives, so the static field
     * does not keep a shorter-lived context such as an Activity.
     */
    private static Context appContext = null;
    /**
     * Prefix of every request URL. ApiEndpoint.buildPath output is appended to it as is, so it
     * stays empty, and URLs stay relative, until init runs.
     */
    private static String baseUrl = "";
    /**
     * null means no logged-in user. setUserToken turns an empty string into null, so this is
     * either null or non-empty.
     */
    private static String userToken = null;
    /**
     * Queue idle callback. When the queue reports idle, it takes any request parked in
     * pendingRequest out of the field.
     */
    private static final RequestQueue.QueueIdleListener requestCallback = new RequestQueue.QueueIdleListener() {
        @Override
        public final void onQueueIdle() {
            if (pendingRequest != null) {
                // The field is copied to a local before being cleared, so the pending request is
                // taken out exactly once.
                QueuedRequest pending = pendingRequest;
                pendingRequest = null;
            }
        }
    };
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static AtomicBoolean loggingOut = new AtomicBoolean(false);
    private static AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * Must run before any request or buildHeaders call. It stores the application context,
     * initializes RequestQueue with the given context, and records the secret and base URL.
     */
    public static void init(final Context context, final String url, final String appSecret) {
        try {

            // appKey and appVersion are read before RequestQueue.init and written back after it,
            // so both keep the values they had when init was entered.
            final String appKey = Webservice.appKey;
            final String appVersion = Webservice.appVersion;

            appContext = context.getApplicationContext();

            RequestQueue.init(context);

            Webservice.appKey = appKey;
            Webservice.appVersion = appVersion;

            Webservice.authSecret = appSecret;

            // Each init drops the device token. A token set earlier must be set again with
            // setDeviceToken, or buildHeaders leaves out X-Device-Token and reportAppEvent fills a
            // missing udid with null.
            Webservice.deviceToken = null;

            Webservice.baseUrl = url;
        } catch (IndexOutOfBoundsException e) {
            Logger.tag("WebService").error((Throwable) e, "WebService, initWs, indexoutOfBoundsEx");
        }
    }

    /**
     * Formats with the pattern "yyyy.MM.dd HH:mm:ss" in UTC. Locale.US keeps the digits ASCII
     * whatever the device locale is, so the X-Date header and the hashed token string use the same
     * form on every device.
     */
    private static String formatDate(Date date) {
        if (utcDateFormat == null) {
            utcDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
            utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        return utcDateFormat.format(date);
    }

    public static String getUserToken() {
        return userToken;
    }

    /**
     * Both null and "" clear the session, so callers can log out by passing either one.
     */
    public static void setUserToken(String newToken) {
        if (newToken == null || newToken.equals("")) {
            userToken = null;
        } else {
            userToken = newToken;
        }
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes of src as lowercase hex, two characters per digest
     * byte. It returns "" when UTF-8 encoding is unavailable. The whole computation holds the
     * class lock because the shared digest object is stateful.
     */
    private static String sha1Hex(String src) {
        String result = null;
        synchronized (Webservice.class) {
            try {
                byte[] bytes = src.getBytes("UTF8");
                // The reset discards any partial input an earlier caller may have left, so the
                // digest covers only this string.
                getSha1Digest().reset();
                getSha1Digest().update(bytes);
                byte[] hashBytes = getSha1Digest().digest();
                if (hashBytes == null) {
                    return null;
                }

                // create Hex String
                StringBuffer hexString = new StringBuffer();
                // The inner loop writes the high nibble first and then the low one. For byte 0xA7
                // (stored as -89), >>> 4 on the sign-extended int gives 0x0FFFFFFA, the mask
                // leaves 10 and writes 'a', then the low nibble 7 writes '7', giving "a7".
                for (int i = 0; i < hashBytes.length; i++) {
                    int hex = (hashBytes[i] >>> 4) & 0x0F;
                    for (int j = 0; j < 2; j++) {
                        if (0 <= hex && hex <= 9) {
                            // Nibbles 0 to 9 map to '0' to '9' and 10 to 15 map to 'a' to 'f', so
                            // the output is always lowercase.
                            hexString.append((char) (hex + '0'));
                        } else {
                            hexString.append((char) (hex - 10 + 'a'));
                        }
                        hex = hashBytes[i] & 0x0F;
                    }
                }

                result = hexString.toString();
            } catch (UnsupportedEncodingException e) {
                Logger.tag("WebService").error((Throwable) e, "WebService::authToken, unsupportedEncodingEx");
                return "";
            }
        }
        return result;
    }

    /**
     * register user
     */
    public static void registerUser(final RequestResponseConverter<RegisterUserRequest,
            RegisterUserResponse> converter, final ResultCallback2 callback) {
        // A null converter returns without enqueuing anything and without calling callback, so the
        // caller gets no result at all.
        if (converter == null) {
            return;
        }

        // Only content-type is set. These requests do not carry the auth headers that buildHeaders
        // makes.
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(converter.getRequest(), ApiEndpoint.REGISTER_USER, null,
                "POST", headers, new ResponseCallback() {
            @Override
            public final void onSuccess(int statusCode, String response,
                                        Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").debug("registerUser::onSuccess");
                RegisterUserResponse registerUserResponse =
                        converter.parseResponse(response);

                // An empty or unparseable body becomes an error with the made-up code -9 instead
                // of a null result, so onResult always receives a non-null RegisterUserResponse.
                if (registerUserResponse == null) {
                    callback.onError(-9, new Exception("response is null or empty, " +
                            "or unmarshalling exception"), "response is null or empty, " +
                            "or unmarshalling exception");
                    return;
                }
                // Passes the HTTP status from the queue through unchanged, next to the parsed
                // response.
                callback.onResult(statusCode, registerUserResponse);
            }

            @Override
            public final void onFailure(int statusCode, Exception exception, String response,
                                        Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").error(exception, "registerUser::onError");
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * do login
     */
    public static void loginUser(final RequestResponseConverter<LoginUserRequest,
            LoginUserResponse> loginUserConverter, final RequestResponseConverter<LoginFacebookUserRequest,
            LoginUserResponse> loginFBConverter, final ResultCallback2 callback) {
        // The email/password converter wins. The Facebook converter is used only when the first
        // one is null, and if both are null nothing is sent and callback is never called.
        if (loginUserConverter != null) {
            final Hashtable<String, String> headers = new Hashtable<String, String>();
            headers.put("content-type", "application/json");
            RequestQueue.enqueue(buildRequest(loginUserConverter.getRequest(), ApiEndpoint.LOGIN_USER, null,
                    "POST", headers, new ResponseCallback() {

                @Override
                public void onFailure(int statusCode, Exception exception, String response,
                                      Hashtable<String, String> responseHeaders) {
                    Logger.tag("WebService").error(exception, "Login Failed!");
                    callback.onError(statusCode, exception, response);
                }

                @Override
                public void onSuccess(int statusCode, String response,
                                      Hashtable<String, String> responseHeaders) {
                    Logger.tag("WebService").debug("Login Succeed!");
                    // Unlike registerUser, there is no null check here, so onResult can receive
                    // null when the body is empty or cannot be parsed.
                    LoginUserResponse loginUserResponse = loginUserConverter.parseResponse(response);

                    callback.onResult(statusCode, loginUserResponse);
                }
            }));
        } else if (loginFBConverter != null) {
            final Hashtable<String, String> headers = new Hashtable<String, String>();
            headers.put("content-type", "application/json");
            RequestQueue.enqueue(buildRequest(loginFBConverter.getRequest(), ApiEndpoint.LOGIN_FACEBOOK_USER, null,
                    "POST", headers, new ResponseCallback() {

                @Override
                public void onFailure(int statusCode, Exception exception, String response,
                                      Hashtable<String, String> responseHeaders) {
                    Logger.tag("WebService").error(exception, "Login Failed!");
                    callback.onError(statusCode, exception, response);
                }

                @Override
                public void onSuccess(int statusCode, String response,
                                      Hashtable<String, String> responseHeaders) {
                    Logger.tag("WebService").debug("Login Succeed!");
                    LoginUserResponse loginFBResponse = loginFBConverter.parseResponse(response);

                    callback.onResult(statusCode, loginFBResponse);
                }
            }));
        }
    }

    /**
     * The provider decides the URL: getService is LOGIN_V2 for every provider, and
     * getServiceParameter adds its name as a path parameter. For example, GooglePlus gives
     * ApiEndpoint.buildPath(LOGIN_V2, {"google_plus"}).
     */
    public static void loginV2(final LoginV2Provider provider, final RequestResponseConverter<LoginV2Request,
            LoginV2Response> converter, final ResultCallback2 callback) {

        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(converter.getRequest(), provider.getService(), provider.getServiceParameter(),
                "POST", headers, new ResponseCallback() {
            @Override
            public final void onSuccess(int statusCode, String response,
                                        Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").debug("loginV2::onSuccess");
                LoginV2Response loginV2Response =
                        converter.parseResponse(response);

                // The same -9 convention as registerUser: a missing or unparseable body is
                // reported as an error, never as a null result.
                if (loginV2Response == null) {
                    callback.onError(-9, new Exception("response is null or empty, " +
                            "or unmarshalling exception"), "response is null or empty, " +
                            "or unmarshalling exception");
                    return;
                }
                callback.onResult(statusCode, loginV2Response);
            }

            @Override
            public final void onFailure(int statusCode, Exception exception, String response,
                                        Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").error(exception, "loginV2::onError");
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * get me
     */
    public static void fetchMe(final RequestResponseConverter<MeRequest, MeResponse> converter,
                               final ResultCallback2 callback) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // The request object is sent as a JSON body with POST, even though this call only fetches
        // data.
        RequestQueue.enqueue(buildRequest(converter
                .getRequest(), ApiEndpoint.USERS_ME, null, "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").debug("usersMe succeed");
                MeResponse meResponse = converter.parseResponse(response);
                // There is no null check, so a body that does not parse reaches onResult as null.
                callback.onResult(statusCode, meResponse);
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").error(exception, "usersMe failed");
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * resetPassword
     */
    public static void resetPassword(final RequestResponseConverter<ResetPasswordRequest,
            Void> converter, final ResultCallback2 callback) {
        // Sent as POST with the request as JSON.
        ApiEndpoint endpoint = ApiEndpoint.RESET_PASSWORD;

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(converter.getRequest(), endpoint, null,
                "POST", headers, new ResponseCallback() {
            @Override
            public void onFailure(int statusCode, Exception exception, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").error(exception, "Reset Password Failed!");

                callback.onError(statusCode, exception, response);
            }

            @Override
            public void onSuccess(int statusCode, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").debug("Reset Password Succeed!");

                // The endpoint returns nothing the converter uses (its response type is Void), so
                // success is reported with a null result and the body is ignored.
                callback.onResult(statusCode, null);
            }
        }));

    }

    /**
     * upload User Data
     */
    public static void uploadUserData(final RequestResponseConverter<UserData, Void> converter,

                                      final ResultCallback2 callback) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // getRequest is called twice, once for the JSON body and once for the id that fills the
        // USER_DATA path parameter, so the converter must return the same user each time.
        RequestQueue.enqueue(buildRequest(converter.getRequest(), ApiEndpoint.USER_DATA, new String[]{String.valueOf(converter.getRequest().getId())},
                "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").debug("uploadUserData, userData upload successfull");
                // Success carries no parsed data, only the status code.
                callback.onResult(statusCode, null);
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").error(exception, "uploadUserData, userData upload error");

                callback.onError(statusCode, exception, response);
            }
        }));
    }

    public static void fetchAppSettings(final RequestResponseConverter<Void,
            AppSettings> converter, final ResultCallback2 callback) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // Built directly rather than through buildRequest because this is a GET: the body is null
        // rather than "", and the converter has no request object (its request type is Void).
        RequestQueue.enqueue(new NetworkRequest(baseUrl + ApiEndpoint.buildPath(ApiEndpoint.APP_SETTINGS, null), "GET", headers, null, new ResponseCallback() {
            @Override
            public final void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").debug("getAppSettings::onSuccess");
                AppSettings appSettings = converter.parseResponse(response);
                // An empty or unparseable body goes to onError with code -9.
                if (appSettings == null) {
                    callback.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                } else {
                    callback.onResult(statusCode, converter.parseResponse(response));
                }
            }

            @Override
            public final void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").error(exception, "getAppSettings::onError");
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * do logout
     */
    public static void logout() {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        // The token is taken now, so the queued request ends this login even when the caller
        // clears the token right after.
        if (getUserToken() != null) {
            // Only logout adds an Authorization header in this class, in the form "Bearer "
            // followed by the token.
            headers.put("Authorization", "Bearer " + getUserToken());
        }
        final ApiEndpoint api = ApiEndpoint.LOGOUT;
        // The callback is fixed to null, so each outcome is only logged and nothing is reported
        // back to a caller.
        final ResultCallback2 callback = null;
        // A null request object makes buildRequest send an empty body.
        RequestQueue.enqueue(buildRequest(null, api, null, "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response,
                                  Hashtable<String, String> responseHeaders) {
                String message = "logout: onsuccess: " + statusCode + ", resp: " + response;
                Logger.tag("WebService").info(message);
                // The token is cleared only after the server confirms. On failure userToken keeps
                // its value, so the app still counts as logged in.
                setUserToken((String) null);
                if (callback != null) {
                    callback.onResult(statusCode, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response,
                                  Hashtable<String, String> responseHeaders) {
                String message = "logout: onError: " + statusCode + ", resp: " + response;
                Logger.tag("WebService").error(exception, message);
                if (callback != null) {
                    callback.onResult(statusCode, response);
                }
            }
        }));
    }

    public static void redeemPromoCode(final RequestResponseConverter<RedeemPromoCodeRequest,
            RedeemPromoCodeResponse> converter, final ResultCallback2 callback) {
        // The request is read once here and the same object is marshalled for the body.
        RedeemPromoCodeRequest request = converter.getRequest();

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(request,
                ApiEndpoint.REDEEM_PROMO_CODE, null, "POST", headers,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String response,
                                          Hashtable<String, String> responseHeaders) {
                        Logger.tag("WebService").debug("redeemPromo succeed");
                        RedeemPromoCodeResponse rpResponse = converter.parseResponse(response);
                        if (rpResponse == null) {
                            callback.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
                            return;
                        }

                        // The transport call can succeed while the body still says no. A status
                        // equal to any entry of statusCodes, for example 2, makes the call fail
                        // with onError(2, null, null), so error handlers must accept a null
                        // exception and a null body.
                        Integer status = rpResponse.getStatusCode();

                        if (status != null) {
                            // go through the error codes & fail the call if response has one.
                            for (Integer i : statusCodes) {
                                if (status.equals(i)) {
                                    callback.onError(i, null, null);
                                    return;
                                }
                            }
                        }

                        // A status of null, or one outside statusCodes, counts as success and is
                        // reported with the HTTP status.
                        callback.onResult(statusCode, rpResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Exception exception, String response,
                                          Hashtable<String, String> responseHeaders) {
                        Logger.tag("WebService").error(exception, "redeemPromo onError");

                        callback.onError(statusCode, exception, response);
                    }
                }));
    }

    public static void reportAppEvent(final RequestResponseConverter<ReportAppEventRequest, Void> converter,
                                      final ResultCallback2 callback) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");

        ReportAppEventRequest request = converter.getRequest();
        // A missing or empty udid is filled in from deviceToken before marshalling. This changes
        // the converter's request object, and the value can be null if no device token was set
        // after init.
        if (request.getUdid() == null || request.getUdid().length() <= 0) {
            request.setUdid(deviceToken);
        }

        RequestQueue.enqueue(buildRequest(request, ApiEndpoint.REPORT_APP_EVENT, null, "POST",
                headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").debug("reportAppEvent succeed!");
                // Only success or failure matters here; any response body is dropped.
                callback.onResult(statusCode, null);
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").error(exception, "reportAppEvent failed");
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * Uploads the avatar as a multipart request instead of JSON, so it skips buildRequest and
     * builds its URL itself. userId fills the USER_AVATAR path parameter.
     */
    public static void uploadAvatar(long userId, final RequestResponseConverter<UploadAvatarRequest,
            UploadAvatarResponse> converter, final ResultCallback2 callback) {

        Hashtable<String, String> headers = new Hashtable<String, String>();
        String urlPath = baseUrl + ApiEndpoint.buildPath(ApiEndpoint.USER_AVATAR, new String[]{String.valueOf(userId)});

        // Header and parameter tables are passed empty. The image is the only payload, sent as
        // "image/jpeg" under the part name "avatar".
        Hashtable<String, String> multipartParams = new Hashtable<String, String>();

        final MultipartRequest req = new MultipartRequest(urlPath,
                "image/jpeg",
                "avatar",
                headers,
                multipartParams,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, String response,
                                          Hashtable<String, String> responseHeaders) {
                        // There is no null check, so an unparseable body reaches onResult as null.
                        callback.onResult(statusCode, converter.parseResponse(response));
                    }

                    @Override
                    public void onFailure(int statusCode, Exception exception, String response,
                                          Hashtable<String, String> responseHeaders) {
                        callback.onError(statusCode, exception, response);
                    }
                },
                Uri.fromFile(converter.getRequest().getFile()));
        RequestQueue.enqueue(req);
    }

    /**
     * Builds a request with the request object marshalled to json; a runtime exception
     * thrown while marshalling is propagated.
     */
    private static NetworkRequest buildRequest(Object request,
                                               ApiEndpoint apiEndpoint, String[] params,
                                               String method, Hashtable<String, String> headers,
                                               ResponseCallback responseCallback) {
        // A null request object, as used by logout, disconnectMyFitnessPal and fetchServerInfo,
        // gives the empty string as the body.
        String requestBody = "";
        if (request != null) {
            // A new builder and Gson instance are made for each request, so no Gson configuration
            // is shared between calls.
            GsonBuilder builder = new GsonBuilder();
            // json without HTML escaping
            builder.disableHtmlEscaping();
            // Serializes through New Relic's Gson instrumentation wrapper around the configured
            // Gson instance.
            requestBody = GsonInstrumentation.toJson(builder.create(), request);
        }

        // The path is appended directly to baseUrl with no separator added, so whether there is a
        // slash between them depends on baseUrl and buildPath.
        String apiUri = baseUrl + ApiEndpoint.buildPath(apiEndpoint, params);
        return new NetworkRequest(apiUri, method, headers, requestBody, responseCallback);
    }

    /**
     * Returns null for null or "" input, and also when parsing throws, after logging. Callers
     * therefore cannot tell an empty body from a malformed one. It uses a default Gson.
     */
    public static <T> T parseJson(String src, Class<T> cls) {
        if (src == null || src.equals("")) {
            return null;
        } else {
            try {
                // A default Gson, unlike buildRequest's builder, which only changes output
                // escaping and so does not affect parsing.
                Gson gson = new Gson();
                T result = GsonInstrumentation.fromJson(gson, src, cls);

                return result;
            } catch (Exception e) {
                Logger.tag("WebService").error(e, "registerUser::onSuccess::JsonSyntaxEx");
                return null;
            }
        }
    }

    public static void checkUserExists(final RequestResponseConverter<CheckUserExistRequest,
            CheckUserExistResponse> converter, final ResultCallback2 callback) {

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(converter.getRequest(), ApiEndpoint.CHECK_USER_EXISTS, null,
                "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").debug("checkUserExists::onSuccess!");

                CheckUserExistResponse checkUserExistResponse =
                        converter.parseResponse(response);

                // A null parse result turns into the -9 error, so onResult always gets a non-null
                // CheckUserExistResponse.
                if (checkUserExistResponse == null) {
                    callback.onError(-9, new Exception("response is null or empty, " +
                            "or unmarshalling exception"), "response is null or empty, " +
                            "or unmarshalling exception");
                    return;
                }
                callback.onResult(statusCode, checkUserExistResponse);
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").error(exception, "checkUserExists::onError!");

                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * upload manual session
     */
    public static void uploadManualSession(final RequestResponseConverter<RunSessionUploadRequest,
            RunSessionUploadResponse> converter, final ResultCallback2 callback) {
        // A null converter is ignored without calling callback, the same as in registerUser.
        if (converter == null) {
            return;
        }

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(converter.getRequest(), ApiEndpoint.RUN_SESSION_UPLOAD, null,
                "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").debug("uploadManual::onSuccess!");

                RunSessionUploadResponse runSessionUploadResponse =
                        converter.parseResponse(response);

                // An empty or unparseable body is reported as error -9 rather than passed on as
                // null.
                if (runSessionUploadResponse == null) {
                    callback.onError(-9,
                            new Exception("response is null or empty, or unmarshalling exception"),
                            "response is null or empty, or unmarshalling exception");
                    return;
                }
                callback.onResult(-1, runSessionUploadResponse);
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response,
                                  Hashtable<String, String> responseHeaders) {
                Logger.tag("WebService").error(exception, "uploadManualSession::onError!");
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * Set whether requests of an unlicensed app are marked in the X-App-Info header
     * (false by default).
     */
    public static void setPiracyWarning(boolean piracyWarning) {
        Webservice.piracyWarning = piracyWarning;
    }

    /**
     * Read only by buildHeaders, together with piracyWarning, to decide whether X-App-Info is
     * sent.
     */
    public static void setLicensed(boolean licensed) {
        Webservice.licensed = licensed;
    }

    public static void setRetryEnabled(boolean enabled) {
        retryEnabled = enabled;
    }

    public static void connectMfp(final RequestResponseConverter<ConnectMfpRequest,
            ConnectMfpResponse> converter, final ResultCallback2 callback) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // Posts the MyFitnessPal link request. A body that does not parse reaches onResult as
        // null.
        RequestQueue.enqueue(buildRequest(converter.getRequest(), ApiEndpoint.CONNECT_MFP, null, "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                callback.onResult(statusCode, converter.parseResponse(response));
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * Links a partner account (the provider's login, sent with the user to connect) to the
     * logged-in user.
     */
    public static void connectPartner(final LoginV2Provider provider, final WebserviceRequest<LoginV2Request, LoginV2Response> request,
            final ResultCallback2 callback) {
        // The converter-typed parameter of loginV2 receives the request object given here, so
        // linking goes through the same LOGIN_V2/{provider} POST and the same -9 handling as a
        // login.
        loginV2(provider, request, callback);
    }

    /**
     * Removes the partner account's link from the logged-in user.
     */
    public static void disconnectPartner(final LoginV2Provider provider, final WebserviceRequest<Void, LoginV2Response> request,
            final ResultCallback2 callback) {
        // Delegates to logoutV2, so the link is removed with a DELETE on LOGIN_V2/{provider}. A
        // null provider does nothing.
        logoutV2(provider, request, callback);
    }

    /**
     * Removes the MyFitnessPal link (DELETE on the endpoint connectMfp posts to).
     */
    public static void disconnectMyFitnessPal(final ResultCallback2 callback) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // A null request object gives an empty body for the DELETE.
        RequestQueue.enqueue(buildRequest(null, ApiEndpoint.CONNECT_MFP, null, "DELETE", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                callback.onResult(statusCode, null);
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    public static void fetchServerInfo(final ResultCallback2 callback) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // POST with an empty body. Whatever the server returns is dropped, and success reports
        // only the status code with a null result.
        RequestQueue.enqueue(buildRequest(null, ApiEndpoint.SERVER_INFO, null, "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                callback.onResult(statusCode, null);
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    public static void fetchGamification(final RequestResponseConverter<GamificationRequest,
            GamificationResponse> converter, final ResultCallback2 callback) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // There is no null check on the parsed response, so onResult may receive null.
        RequestQueue.enqueue(buildRequest(converter.getRequest(), ApiEndpoint.GAMIFICATION, null, "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                callback.onResult(statusCode, converter.parseResponse(response));
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    public static void fetchLeaderboardLandingPage(final RequestResponseConverter<LeaderboardLandingPageStatisticsRequest,
            LeaderboardLandingPageStatisticsResponse> converter, String countryCode, final ResultCallback2 callback) {
        // A null converter returns silently and callback is never called.
        if (converter == null) {
            return;
        }

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // countryCode is the single path parameter of LEADERBOARD_LANDING_PAGE. It is passed as
        // is, including null.
        RequestQueue.enqueue(buildRequest(converter.getRequest(), ApiEndpoint.LEADERBOARD_LANDING_PAGE, new String[]{
                countryCode
        }, "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                callback.onResult(statusCode, converter.parseResponse(response));
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    public static void fetchLeaderboardStatistics(final RequestResponseConverter<LeaderboardStatisticsRequest,
            LeaderboardStatisticsResponse> converter, String id, String lid, final ResultCallback2 callback) {
        if (converter == null) {
            return;
        }

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // Order matters: id fills the first path parameter of LEADERBOARD_STATISTICS and lid the
        // second.
        RequestQueue.enqueue(buildRequest(converter.getRequest(), ApiEndpoint.LEADERBOARD_STATISTICS, new String[]{
                id, lid
        }, "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                callback.onResult(statusCode, converter.parseResponse(response));
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    public static void syncSession(final RequestResponseConverter<SyncSessionRequest,
            SyncSessionResponse> converter, final ResultCallback2 callback) {
        ApiEndpoint endpoint = ApiEndpoint.SYNC_SESSION;

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // Sends the session sync request. As with the other plain handlers here, a body that does
        // not parse reaches onResult as null.
        RequestQueue.enqueue(buildRequest(converter.getRequest(), endpoint, null,
                "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                callback.onResult(statusCode, converter.parseResponse(response));
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * The caller chooses the endpoint, so one handler serves every social-media post endpoint that
     * takes a CombinedSocialMediaRequest.
     */
    public static void postSocialMedia(final ApiEndpoint endpoint, final RequestResponseConverter<CombinedSocialMediaRequest,
            CombinedSocialMediaPostResponse> converter, final ResultCallback2 callback) {

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(converter.getRequest(), endpoint, null,
                "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                callback.onResult(statusCode, converter.parseResponse(response));
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * Creates the digest on first use. If the algorithm is unavailable, the failure is logged, the
     * field stays null, and the next call tries again.
     */
    private static MessageDigest getSha1Digest() {
        if (sha1Digest == null) {
            try {
                sha1Digest = MessageDigest.getInstance("SHA1");
            } catch (NoSuchAlgorithmException e) {
                Logger.tag("WebService").error((Throwable) e, "webservice::static, noSuchAlgorithmEx");
            }
        }
        return sha1Digest;
    }

    /**
     * null is allowed. It makes buildHeaders leave out X-Device-Token.
     */
    public static void setDeviceToken(String deviceToken) {
        Webservice.deviceToken = deviceToken;
    }

    public static String getDeviceToken() {
        return Webservice.deviceToken;
    }

    /**
     * Sends a DELETE to LOGIN_V2 with the provider's path parameter. A null provider returns
     * without sending, and callback may be null here because both handlers check it.
     */
    public static void logoutV2(final LoginV2Provider provider, final RequestResponseConverter<Void,
            LoginV2Response> converter, final ResultCallback2 callback) {
        if (provider == null) {
            return;
        }

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("content-type", "application/json");
        // A converter whose getRequest returns null makes buildRequest send an empty body.
        RequestQueue.enqueue(buildRequest(converter.getRequest(), provider.getService(), provider.getServiceParameter(), "DELETE",
                headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                if (callback != null) {
                    callback.onResult(statusCode, converter.parseResponse(response));
                }
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                if (callback != null) {
                    callback.onError(statusCode, exception, response);
                }
            }
        }));
    }

    public static void purchaseGold(final RequestResponseConverter<PurchaseGoldRequest,
            PurchaseGoldResponseV2> converter, final ResultCallback2 callback) {

        // The only request in this class that carries the buildHeaders set: device headers,
        // timestamp and auth token, plus content-type. buildHeaders needs init to have run so that
        // appContext is set.
        Hashtable<String, String> headers = buildHeaders();
        headers.put("content-type", "application/json");
        RequestQueue.enqueue(buildRequest(converter.getRequest(), ApiEndpoint.PURCHASE_GOLD, null,
                "POST", headers, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
                callback.onResult(statusCode, converter.parseResponse(response));
            }

            @Override
            public void onFailure(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
                callback.onError(statusCode, exception, response);
            }
        }));
    }

    /**
     * The first successful call resolves app key, version and device details into deviceInfo, and
     * later calls reuse it. Every call builds a new table with a fresh timestamp and token, so two
     * calls in different seconds give different X-Date and X-Auth-Token values.
     */
    public static Hashtable<String, String> buildHeaders() {
        if (deviceInfo == null) {
            try {
                // With no key configured, the package name becomes the app key.
                if (TextUtils.isEmpty(appKey)) {
                    appKey = appContext.getApplicationInfo().packageName;
                }

                if (TextUtils.isEmpty(appVersion)) {

                    // The version is looked up under appKey as a package name. A key that is not
                    // an installed package throws NameNotFoundException, which is caught below.
                    appVersion = appContext.getPackageManager().getPackageInfo(appKey, 128)
                            .versionName;
                }

                // Drops everything from the first '@', so "2.5.1@beta" is sent as "2.5.1".
                if (appVersion.contains("@")) {
                    appVersion = appVersion.substring(0, appVersion.indexOf("@"));
                }

                ApplicationInfo appInfo;
                // APP_KEY meta-data in the manifest, when present, overrides the package-name
                // default set above.
                appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    String key = appInfo.metaData.getString("APP_KEY");
                    if (key != null) {
                        appKey = key;
                    }
                }
                // Cuts the key at ".withSuffix", so "a.b.withSuffix.c" becomes "a.b". This runs on
                // a key from either source.
                if (appKey.contains(".withSuffix")) {
                    appKey = appKey.substring(0, appKey.indexOf(".withSuffix"));
                }
                // After this is cached, X-App-Key keeps using deviceInfo.appName, while
                // X-Auth-Token below reads the live appKey field, so later changes to appKey reach
                // only the token.
                deviceInfo = new RequestInfo(appKey,
                        appVersion,
                        DisplayUtils.getDeviceVendor(),
                        DisplayUtils.getDeviceName(),
                        DisplayUtils.getDeviceFirmware(), DisplayUtils.getScreenPixels(appContext), DisplayUtils.getCarrierInfo(appContext));
            } catch (PackageManager.NameNotFoundException e) {
                String message = "NameNotFoundException: " + e.getMessage();
                Logger.tag("WebService").info(message);
            }

        }

        // One Date feeds both X-Date and the hashed token, so both contain the same formatted
        // second and the token can be recomputed from the X-Date header.
        Date currentDate = new Date();

        final Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("X-App-Key", deviceInfo.appName);
        headers.put("X-App-Version", deviceInfo.appVersionName);
        headers.put("X-Date", formatDate(currentDate));
        // The hashed string is "--" + key + "--" + secret + "--" + date + "--". For example, key
        // "k", secret "s" and date "D" hash "--k--s--D--", and the result is 40 lowercase hex
        // characters.
        headers.put("X-Auth-Token", sha1Hex("--" + appKey + "--" + authSecret + "--" + formatDate
                (currentDate) + "--"));
        headers.put("X-Device-Vendor", deviceInfo.deviceVendor);
        headers.put("X-Device-Name", deviceInfo.deviceName);
        headers.put("X-Device-Firmware", deviceInfo.deviceFirmWare);

        String carrierInfoEntry = "";

        String[] carrierInfo = deviceInfo.carrierInfo;
        // Needs at least three entries: a name, then the MCC and MNC. {"Net","232","01"} gives
        // "Net;MCC=232;MNC=01" and {"Net","","01"} gives "Net;MNC=01". A null or shorter array
        // sends an empty X-Carrier.
        if (carrierInfo != null && carrierInfo.length >= 3) {
            StringBuilder sb = new StringBuilder();

            sb.append(carrierInfo[0]);
            if (carrierInfo[1].length() > 0) {
                sb.append(";MCC=");
                sb.append(carrierInfo[1]);
            }
            if (carrierInfo[2].length() > 0) {
                sb.append(";MNC=");
                sb.append(carrierInfo[2]);
            }
            carrierInfoEntry = sb.toString();
        }

        headers.put("X-Carrier", carrierInfoEntry);
        headers.put("X-Screen-Pixels", deviceInfo.screenPixels);


        Locale l = Locale.getDefault();
        // Built as lowercase language, a hyphen, then uppercase country, so a German/Austria
        // default locale gives "de-AT". A locale with no country gives a trailing hyphen, as in
        // "en-".
        headers.put("X-Locale", l.getLanguage().toLowerCase(Locale.US) + "-" + l.getCountry().toUpperCase(Locale.US));
        // Both flags must line up: the warning is enabled through setPiracyWarning and the app is
        // marked unlicensed through setLicensed(false).
        if (piracyWarning && !licensed) {
            headers.put("X-App-Info", "Cr4cked");
        }

        // Left out when no device token is set, which is the state straight after init.
        if (deviceToken != null) {
            headers.put("X-Device-Token", deviceToken);
        }

        return headers;
    }

    /**
     * Login providers for the v2 login, logout and partner-link calls. Each one maps to a path
     * segment under the same endpoint.
     */
    public enum LoginV2Provider {
        Dradatro, Facebook, Google, GooglePlus, Docomo, Garmin;

        /**
         * Every provider uses LOGIN_V2. The providers differ only in the path parameter below.
         */
        private ApiEndpoint getService() {
            return ApiEndpoint.LOGIN_V2;
        }

        /**
         * Returns a one-element array with the provider's path segment. The default branch, which
         * gives an array holding null, is reached only by a constant that has no case above.
         */
        private String[] getServiceParameter() {
            switch (this) {
                case Facebook:
                    return new String[]{"facebook"};
                case Google:
                    return new String[]{"google"};
                case GooglePlus:
                    return new String[]{"google_plus"};
                case Dradatro:
                    return new String[]{"dradatro"};
                case Docomo:
                    return new String[]{"docomo"};
                case Garmin:
                    return new String[]{"garmin"};
                default:
                    return new String[]{null};
            }
        }
    }
}
